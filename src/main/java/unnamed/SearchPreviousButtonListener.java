/*
 * Click listener that asks the given reader to search backward by calling
 * ReaderActivity.runSearchOf with direction -1.
 */
package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class SearchPreviousButtonListener implements View.OnClickListener {
    final ReaderActivity activity;

    public SearchPreviousButtonListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReaderActivity.runSearchOf(activity, -1);
    }
}
