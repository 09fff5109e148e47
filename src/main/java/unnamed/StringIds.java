package unnamed;

public final class StringIds {
    public static final int bookmarks = R.string.bookmarks;
    public static final int removebookmark = R.string.removebookmark;
    public static final int pageSuffix = R.string.pageSuffix;
    public static final int tableofcontent = R.string.tableofcontent;
    public static final int tableofcontent_processing = R.string.tableofcontent_processing;
    public static final int restartTitle = R.string.restartTitle;
    public static final int restartMessage = R.string.restartMessage;
    public static final int restartButton = R.string.restartButton;
    public static final int cancel = R.string.cancel;
    public static final int okay = R.string.okay;
    public static final int yes = R.string.yes;
    public static final int no = R.string.no;
    public static final int textNotFound = R.string.textNotFound;
    public static final int noFurtherOccurrences = R.string.noFurtherOccurrences;
    public static final int dismiss = R.string.dismiss;
    public static final int searching = R.string.searching;
}
