/*
 * Closes the reader activity by calling finish when the attached view is clicked.
 */
package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class FinishClickListener implements View.OnClickListener {
    final ReaderActivity activity;

    public FinishClickListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
