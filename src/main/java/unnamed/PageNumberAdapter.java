/*
 * Adapter for the list of bookmarked pages. Each row is a centered white TextView showing the
 * one-based page number plus a localized suffix, and it is tagged with the zero-based page so that
 * a click handler can read it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists the page numbers provided by a BookmarkList
 */
public class PageNumberAdapter extends BaseAdapter {

    private final Context context;
    private final String pageSuffix;
    private final int padding;
    private final BookmarkList pageProvider;

    public PageNumberAdapter(Context context, BookmarkList pageProvider) {
        this.context = context;
        this.pageProvider = pageProvider;
        this.pageSuffix = this.context.getString(R.string.pageSuffix);
        final float density = context.getResources().getDisplayMetrics().density;
        // Converts 10 dp to pixels, rounded to the nearest pixel; at density 1.5 this is (int)
        // 15.5 = 15.
        padding = (int) (10.0f * density + 0.5f);
    }

    @Override
    public int getCount() {
        return pageProvider.getBookmarkCount();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {
        TextView textView;
        // A recycled row keeps its styling from creation, so only its text and tag change.
        if (v != null) {
            textView = (TextView) v;
        } else {
            textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            textView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            textView.setTextColor(Color.argb(255, 255, 255, 255));
            textView.setPadding(0, padding, 0, padding);
            textView.setGravity(Gravity.CENTER);
        }
        int pageNum = pageProvider.getBookmark(i);
        // Bookmarks are zero-based, so page 0 is shown as 1 followed by the suffix.
        textView.setText(String.valueOf(pageNum + 1) + pageSuffix);
        // The tag holds the zero-based page, not the row position.
        textView.setTag(pageNum);
        return textView;
    }
}
