/*
 * On click, asks the reader activity's static helper to start its overview sub-activity for the
 * OVERVIEW panel.
 */
package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class OverviewButtonListener implements View.OnClickListener {
    final ReaderActivity activity;

    public OverviewButtonListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReaderActivity.startSubActivityOf(this.activity, ReaderPanelType.OVERVIEW);
    }
}
