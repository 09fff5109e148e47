package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class HideProgressRunnable implements Runnable {
    final ReaderActivity activity;

    public HideProgressRunnable(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ReaderActivity.getMessageView(this.activity).setVisibility(View.INVISIBLE);
    }
}
