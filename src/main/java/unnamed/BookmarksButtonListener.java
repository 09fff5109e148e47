/*
 * A click opens the BOOKMARK panel type as a sub-activity of the given ReaderActivity, through
 * startSubActivityOf; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class BookmarksButtonListener implements View.OnClickListener {

    final ReaderActivity readerActivity;

    public BookmarksButtonListener(ReaderActivity readerActivity) {
        this.readerActivity = readerActivity;
    }

    @Override
    public void onClick(View v) {
        ReaderActivity.startSubActivityOf(readerActivity, ReaderPanelType.BOOKMARK);
    }
}
