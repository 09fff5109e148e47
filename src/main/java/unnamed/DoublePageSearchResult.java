/*
 * A search hit that also carries match rectangles for the following page of a spread;
 * secondPageHits may be null.
 */
package unnamed;

import android.graphics.RectF;

public class DoublePageSearchResult extends SearchHit {
    public final RectF[] secondPageHits;

    DoublePageSearchResult(String text, int pageNumber,
                           RectF[] hits, RectF[] secondPageHits) {
        super(text, pageNumber, hits);
        this.secondPageHits = secondPageHits;
    }
}
