package hu.renritec.reader.common;

import android.graphics.RectF;

/**
 * A link area of a page, in PDF points with the origin at the top left.
 */
public abstract class LinkInfo {
    public final RectF rect;

    protected LinkInfo(RectF rect) {
        this.rect = rect;
    }
}
