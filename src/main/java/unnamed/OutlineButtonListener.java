/*
 * A click moves the reader to the page getOutlinePage reports for the activity, through
 * goToPageOf; the view is ignored.
 */
package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class OutlineButtonListener implements View.OnClickListener {
    final ReaderActivity activity;

    public OutlineButtonListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReaderActivity.goToPageOf(activity, ReaderActivity.getOutlinePage(activity));
    }
}
