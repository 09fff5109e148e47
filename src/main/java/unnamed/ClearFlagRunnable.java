package unnamed;

import hu.renritec.reader.activity.ReaderActivity;

public class ClearFlagRunnable implements Runnable {
    final ReaderActivity activity;

    public ClearFlagRunnable(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(ReaderActivity.areButtonsShown(this.activity))
            ReaderActivity.setButtonsShownOf(this.activity, false);
    }
}
