/*
 * When run, hides the reader's buttons through setButtonsShownOf, but only if areButtonsShown says
 * they are shown.
 */
package unnamed;

import hu.renritec.reader.activity.ReaderActivity;

public class HideBarsRunnable implements Runnable {
    final ReaderActivity activity;

    public HideBarsRunnable(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(ReaderActivity.areButtonsShown(this.activity))
            ReaderActivity.setButtonsShownOf(this.activity, false);
    }
}
