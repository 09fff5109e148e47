package unnamed;

import android.graphics.RectF;

/**
 * A search result: the text searched for, the page it was found on and its boxes there. The static holder keeps
 * the current result, whose boxes the page views highlight.
 */
public class SearchHit {
    private static SearchHit current;

    public final String text;
    public final int pageNumber;
    public final RectF[] searchBoxes;

    public SearchHit(String text, int pageNumber, RectF[] searchBoxes) {
        this.text = text;
        this.pageNumber = pageNumber;
        this.searchBoxes = searchBoxes;
    }

    public static SearchHit get() {
        return current;
    }

    public static void set(SearchHit hit) {
        current = hit;
    }
}
