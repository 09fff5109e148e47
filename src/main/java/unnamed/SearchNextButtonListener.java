/*
 * Click listener that asks the given reader to search onward by calling ReaderActivity.runSearchOf
 * with direction +1.
 */
package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class SearchNextButtonListener implements View.OnClickListener {
    final ReaderActivity activity;

    public SearchNextButtonListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReaderActivity.runSearchOf(activity, +1);
    }
}
