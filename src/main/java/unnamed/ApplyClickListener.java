package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class ApplyClickListener implements View.OnClickListener {
    final ReaderActivity activity;

    public ApplyClickListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReaderActivity.goToPageStatic(activity, ReaderActivity.getOutlinePage(activity));
    }
}
