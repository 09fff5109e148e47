/*
 * When run, makes the reader's message view invisible; INVISIBLE keeps its layout space, unlike
 * GONE.
 */
package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class HideMessageRunnable implements Runnable {
    final ReaderActivity activity;

    public HideMessageRunnable(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ReaderActivity.getMessageView(this.activity).setVisibility(View.INVISIBLE);
    }
}
