package unnamed;

public final class LayoutRes {
    public static final int activity_bookmarks = R.layout.activity_bookmarks;
    public static final int activity_overview = R.layout.activity_overview;
}
