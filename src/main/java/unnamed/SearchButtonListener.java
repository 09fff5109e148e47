/*
 * Click listener that switches the given reader into search mode by passing it, with true, to
 * ReaderActivity.setSearchModeOf.
 */
package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class SearchButtonListener implements View.OnClickListener {

    final ReaderActivity readerActivity;

    public SearchButtonListener(ReaderActivity readerActivity) {
        this.readerActivity = readerActivity;
    }

    @Override
    public void onClick(View v) {
        ReaderActivity.setSearchModeOf(readerActivity, true);
    }
}
