package hu.renritec.reader.common;

import android.graphics.RectF;

/**
 * A page view shown by ReaderView: answers taps (form widgets, annotations, links) and shows search boxes.
 * Coordinates are those of the ReaderView the page view is laid out in.
 */
public interface IPageView {
    Hit passClickEvent(float x, float y);

    LinkInfo hitLink(float x, float y);

    void setSearchBoxes(RectF[] searchBoxes);

    void deselectAnnotation();
}
