package unnamed;

import android.view.View;

import hu.renritec.reader.activity.ReaderActivity;

public class BookmarkClickListener2 implements View.OnClickListener {

    final ReaderActivity readerActivity;

    public BookmarkClickListener2(ReaderActivity readerActivity) {
        this.readerActivity = readerActivity;
    }

    @Override
    public void onClick(View v) {
        ReaderActivity.startSubActivityOf(readerActivity, ReaderPanelType.BOOKMARK);
    }
}
