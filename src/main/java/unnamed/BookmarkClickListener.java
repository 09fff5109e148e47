/*
 * Adds a bookmark for the activity's current page number when clicked.
 */
package unnamed;

import android.view.View;

import hu.renritec.reader.activity.BookmarkActivity;

public class BookmarkClickListener implements View.OnClickListener {
    final BookmarkActivity activity;

    public BookmarkClickListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BookmarkActivity.getBookmarks(this.activity).addBookmark(BookmarkActivity.getPageNum(this.activity));
        // Runs after the add so the list redraws with the new entry.
        BookmarkActivity.getAdapter(this.activity).notifyDataSetChanged();
    }
}
