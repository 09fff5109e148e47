/*
 * Draws overlays on top of a rendered spread: search hits, link highlights, the text selection, a
 * drawing rectangle and freehand ink. Every shape is stored in page coordinates and scaled to the
 * view's current size. Shapes on the second page are first shifted right by that page's offset.
 * The shared paint is reset to fill at each draw because later steps switch it to stroke.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import hu.renritec.reader.common.LinkInfo;
import hu.renritec.reader.doublepage.DoublePageView;

import java.util.ArrayList;
import java.util.Iterator;

public class OverlayView extends View {

    final DoublePageView view;
    /**
     * Shared with the line highlighters, which draw with whatever colour this view set last.
     */
    final Paint paint = new Paint();

    public OverlayView(DoublePageView view, Context context) {
        super(context);
        this.view = view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // Maps page units to pixels at the current size; for example, mSourceScale 2, width 500
        // and mSize.x 1000 give a scale of 1.
        final float scale = view.mSourceScale * (float)getWidth()/(float)view.mSize.x;
        // Hits and links are skipped while the view is blank.
        if (!view.mIsBlank && view.mSearchBoxes != null) {
            paint.setColor(-2145029460);
            for (RectF rect : view.mSearchBoxes) {
                canvas.drawRect(rect.left * scale, rect.top * scale,
                        rect.right * scale, rect.bottom * scale,
                        paint);
            }
        }
        // Second page
        if (!view.mIsBlank && view.secondPageSearchBoxes != null) {
            paint.setColor(-2145029460);
            for (RectF rect : view.secondPageSearchBoxes) {
                // Second-page rects are relative to that page, so the offset is added before
                // scaling.
                canvas.drawRect((rect.left + view.mSecondPageOffset.x) * scale, rect.top * scale,
                        (rect.right + view.mSecondPageOffset.x) * scale, rect.bottom * scale,
                        paint);
            }
        }
        if (!view.mIsBlank && view.highlightLinks &&
                view.mLinks != null) {
            paint.setColor(548172325);
            for (LinkInfo link : view.mLinks) {
                canvas.drawRect(link.rect.left * scale, link.rect.top * scale,
                        link.rect.right * scale, link.rect.bottom * scale, paint);
            }
        }
        // Second page
        if (!view.mIsBlank && view.highlightLinks &&
                view.mSecondPageLinks != null) {
            paint.setColor(548172325);
            for (LinkInfo link : view.mSecondPageLinks) {
                canvas.drawRect((link.rect.left + view.mSecondPageOffset.x) * scale, link.rect.top * scale,
                        (link.rect.right + view.mSecondPageOffset.x) * scale, link.rect.bottom * scale, paint);
            }
        }
        // Each highlighter draws one rect per selected line, in the colour set here.
        if (view.mTextSelectionRect != null) {
            paint.setColor(-2145029460);
            // A selection ending before the second page's offset lies on the first page
            if (view.mTextSelectionRect.right <= view.mSecondPageOffset.x) {
                if (view.mText != null) {
                    view.processSelectedText(new LeftLineHighlighter(this, canvas, scale));
                }
            } else if (view.mSecondPageText != null) {
                view.processSecondPageSelectedText(new RightLineHighlighter(this, canvas, scale));
            }
        }
        if (view.mDrawingRect != null) {
            // Stroke style outlines the rectangle and stays set for the ink path below.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(-12303105);
            canvas.drawRect(view.mDrawingRect.left * scale, view.mDrawingRect.top * scale,
                    view.mDrawingRect.right * scale, view.mDrawingRect.bottom * scale,
                    paint);
        }
        if (view.mDraw != null) {
            Path path = new Path();
            for (ArrayList<PointF> arc : view.mDraw) {
                // Arcs with fewer than two points draw nothing.
                if (arc.size() >= 2) {
                    Iterator<PointF> iterator = arc.iterator();
                    PointF p = iterator.next();
                    float mX = p.x * scale, mY = p.y * scale;
                    path.moveTo(mX, mY);
                    while (iterator.hasNext()) {
                        p = iterator.next();
                        float x = p.x * scale, y = p.y * scale;
                        // Each point becomes a control point, and the curve ends midway to the
                        // next point. At scale 1, the points (0,0), (10,0), (20,10) give
                        // moveTo(0,0), quadTo(0,0,5,0), quadTo(10,0,15,5) and finally
                        // lineTo(20,10).
                        path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                        mX = x;
                        mY = y;
                    }
                    path.lineTo(mX, mY);
                }
            }
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
            // The width scales with zoom, so ink keeps its size relative to the page.
            paint.setStrokeWidth(10.0F * scale);
            paint.setColor(-65536);
            canvas.drawPath(path, paint);
        }
    }
}
