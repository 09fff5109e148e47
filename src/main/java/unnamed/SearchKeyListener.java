/*
 * Runs a search with argument 1 when Enter goes down in the search view; key-up events are
 * skipped, so one press searches once.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class SearchKeyListener implements View.OnKeyListener {
    final ReaderActivity activity;

    public SearchKeyListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
            ReaderActivity.runSearchOf(this.activity, 1);
        // False leaves the key unconsumed for other handlers.
        return false;
    }
}
