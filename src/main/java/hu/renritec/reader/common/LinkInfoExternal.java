/*
 * Holds a link area with its URL; when the area is tapped, ReaderView opens the URL with an
 * ACTION_VIEW intent.
 */
package hu.renritec.reader.common;

import android.graphics.RectF;

/**
 * A link to a URL.
 */
public class LinkInfoExternal extends LinkInfo {
    public final String url;

    public LinkInfoExternal(RectF rect, String url) {
        super(rect);
        this.url = url;
    }
}
