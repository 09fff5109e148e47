/*
 * A click toggles reflow on the given ReaderActivity through toggleReflowOf; the clicked view is
 * ignored.
 */
package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class BottomModeButtonListener implements View.OnClickListener {
    final ReaderActivity activity;

    public BottomModeButtonListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReaderActivity.toggleReflowOf(this.activity);
    }
}
