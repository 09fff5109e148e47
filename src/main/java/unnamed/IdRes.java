package unnamed;

public final class IdRes {
    public static final int bookmarks_list = R.id.bookmarks_list;
    public static final int bookmarks_btnaddbookmark = R.id.bookmarks_btnaddbookmark;
    public static final int overview_content = R.id.overview_content;
}
