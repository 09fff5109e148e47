/*
 * Click listener that, on every click, toggles reflow mode of the given reader by calling
 * ReaderActivity.toggleReflowOf.
 */
package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class TopModeButtonListener implements View.OnClickListener {

    final ReaderActivity readerActivity;

    public TopModeButtonListener(ReaderActivity readerActivity) {
        this.readerActivity = readerActivity;
    }

    @Override
    public void onClick(View v) {
        ReaderActivity.toggleReflowOf(readerActivity);
    }
}
