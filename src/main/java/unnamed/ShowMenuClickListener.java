package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class ShowMenuClickListener implements View.OnClickListener {
    final ReaderActivity activity;

    public ShowMenuClickListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReaderActivity.toggleReflowOf(this.activity);
    }
}
