package hu.renritec.reader.common;

import android.graphics.RectF;

/**
 * A link to a page of the same document (zero-based page index).
 */
public class LinkInfoInternal extends LinkInfo {
    public final int pageNumber;

    public LinkInfoInternal(RectF rect, int pageNumber) {
        super(rect);
        this.pageNumber = pageNumber;
    }
}
