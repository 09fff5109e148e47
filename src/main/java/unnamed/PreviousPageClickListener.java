package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class PreviousPageClickListener implements View.OnClickListener {
    final ReaderActivity activity;

    public PreviousPageClickListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReaderActivity.goToPageOf(activity, -1);
    }
}
