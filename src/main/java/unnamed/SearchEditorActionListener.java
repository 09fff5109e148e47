/*
 * Runs a search with argument 1 when the keyboard's Done action is sent from the search field.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import hu.renritec.reader.activity.ReaderActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ReaderActivity activity;

    public SearchEditorActionListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE)
            ReaderActivity.runSearchOf(this.activity, 1);
        // Returning false leaves the action unconsumed, so the default handling for it still runs.
        return false;
    }
}
