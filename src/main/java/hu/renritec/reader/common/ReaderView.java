/*
 * Keeps the adapter's views for the current index and its two neighbours in a SparseArray, and
 * parks views that leave that window for reuse. Touches go first to a ScaleGestureDetector and
 * then to a GestureDetector. Their callbacks only change the shared current, scale, xPos and yPos
 * fields and request a layout. onLayout then drops far views and measures and places the current
 * item and its neighbours. Subclasses hook in through the protected on-methods and use mayShowView
 * to decide which indices may be shown.
 */
package hu.renritec.reader.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Shows one adapter item at a time (with its neighbours beside it while dragging). A horizontal swipe or fling
 * moves to the next or previous item, a pinch or double tap zooms the current item up to the max scale, and a
 * tap goes to the item's form widgets and links, else to onTapMainDocArea. In reflow mode the items are text
 * views as wide as this view that scroll vertically and do not zoom.
 */
public abstract class ReaderView extends AdapterView<Adapter> {
    /**
     * Pixels between an item and a neighbour waiting beside it.
     */
    private static final int GAP = 20;

    private Adapter adapter;
    /**
     * Maps adapter index to live child; after a layout only current-1 to current+1 remain.
     */
    private final SparseArray<View> childViews = new SparseArray<View>();
    /**
     * Views removed by onLayout, handed back to the adapter as convertView, last in first out.
     */
    private final ArrayList<View> recycled = new ArrayList<View>();
    private int current;
    private boolean reflow;
    /**
     * Zoom of the current item, kept between 1 and maxScale by zoomTo; neighbours are always laid
     * out at their unscaled measured size.
     */
    private float scale = 1.0f;
    private float maxScale = 5.0f;
    // top-left corner of the current item; horizontally unclamped while a finger is down
    private int xPos, yPos;
    /**
     * dragging is true from DOWN until UP or CANCEL; flung records that a fling already changed
     * the item during that gesture.
     */
    private boolean dragging, flung;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public ReaderView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new Gestures());
        scaleDetector = new ScaleGestureDetector(context, new Gestures());
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Clamps the old index into the new range; with an empty adapter, min gives -1 and max
        // turns it into 0.
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        // The old children and recycled views came from the previous adapter, so none of them are
        // reused.
        clearRemainingReflowViews();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return getDisplayedView();
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    public View getDisplayedView() {
        return childViews.get(current);
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    /**
     * Moves to item i unless mayShowView refuses it, in which case wantedToShowForbiddenView is called.
     */
    public void setDisplayedViewIndex(int i) {
        if (adapter == null || i < 0 || i >= adapter.getCount()) {
            return;
        }
        if (!mayShowView(i)) {
            wantedToShowForbiddenView();
        } else {
            current = i;
            scale = 1.0f;
            xPos = yPos = 0;
            onMoveToChild(i);
        }
        // Layout is requested even when the index is refused, so a dragged item snaps back into
        // place.
        requestLayout();
    }

    /**
     * Children are not rebuilt; child() measures them for the new mode on the next layout.
     */
    public void refresh(boolean reflow) {
        this.reflow = reflow;
        scale = 1.0f;
        xPos = yPos = 0;
        requestLayout();
    }

    public void clearRemainingReflowViews() {
        // Also empties recycled, so no view built for the previous mode is passed back as a
        // convertView.
        removeAllViewsInLayout();
        childViews.clear();
        recycled.clear();
    }

    public void resetupChildren() {
        for (int k = 0; k < childViews.size(); k++) {
            onChildSetup(childViews.keyAt(k), childViews.valueAt(k));
        }
    }

    protected void onChildSetup(int i, View v) {
    }

    protected void onMoveToChild(int i) {
    }

    protected void onTapMainDocArea() {
    }

    protected void onDocMotion() {
    }

    protected void onHit(Hit item) {
    }

    protected boolean mayShowView(int index) {
        return true;
    }

    protected void wantedToShowForbiddenView() {
    }

    /**
     * Target of an internal link; items are pages here.
     */
    protected void goToLinkPage(int page) {
        setDisplayedViewIndex(page);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = true;
            flung = false;
        }
        // The scale detector runs first so that isInProgress is up to date when onScroll and
        // onFling check it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // A fling has already moved to a neighbour and reset xPos, so settle would judge a
            // position that no longer applies.
            if (!flung) {
                settle();
            }
            // Needed so onLayout, with dragging now false, clamps xPos back inside the view.
            requestLayout();
        }
        return true;
    }

    /**
     * After a drag: an item pulled more than a quarter of the width past its edge gives way to its neighbour.
     */
    private void settle() {
        View v = getDisplayedView();
        if (v == null) {
            return;
        }
        int w = getWidth();
        int cw = (int) (v.getMeasuredWidth() * scale);
        // Example: with width 1000 and an 800-wide item at scale 1, (w-cw)/2 is 100. An xPos above
        // 350 then shows the previous item and one below -150 the next. Zoomed to 2000 wide, the
        // thresholds become 250 and -1250.
        if (xPos > Math.max(0, (w - cw) / 2) + w / 4) {
            setDisplayedViewIndex(current - 1);
        } else if (xPos < Math.min(w - cw, (w - cw) / 2) - w / 4) {
            setDisplayedViewIndex(current + 1);
        }
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        if (reflow) {
            return;
        }
        // Example: going from scale 1 to 2 with focusX 300 and xPos 0 gives xPos = 300 - 300*2 =
        // -300, so the content point under the finger stays at x 300.
        newScale = Math.max(1.0f, Math.min(newScale, maxScale));
        float factor = newScale / scale;
        xPos = (int) (focusX - (focusX - xPos) * factor);
        yPos = (int) (focusY - (focusY - yPos) * factor);
        scale = newScale;
        requestLayout();
    }

    private void tap(float x, float y) {
        View v = getDisplayedView();
        if (v instanceof IPageView) {
            IPageView pageView = (IPageView) v;
            // Widgets and annotations take precedence over links, and links over the plain tap.
            Hit hit = pageView.passClickEvent(x, y);
            if (hit != Hit.Nothing) {
                onHit(hit);
                return;
            }
            LinkInfo link = pageView.hitLink(x, y);
            if (link instanceof LinkInfoInternal) {
                goToLinkPage(((LinkInfoInternal) link).pageNumber);
                return;
            }
            if (link instanceof LinkInfoExternal) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((LinkInfoExternal) link).url)));
                return;
            }
        }
        onTapMainDocArea();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Runs backwards because removeAt shifts the entries after it.
        for (int k = childViews.size() - 1; k >= 0; k--) {
            int i = childViews.keyAt(k);
            if (i < current - 1 || i > current + 1) {
                removeViewInLayout(childViews.valueAt(k));
                recycled.add(childViews.valueAt(k));
                childViews.removeAt(k);
            }
        }
        int w = getWidth(), h = getHeight();
        View cur = child(current);
        int cw = (int) (cur.getMeasuredWidth() * scale), ch = (int) (cur.getMeasuredHeight() * scale);
        // While dragging, the item may be pulled past its edges so settle can see how far it went;
        // vertically it is always kept in bounds.
        if (!dragging) {
            xPos = clamp(xPos, cw, w);
        }
        yPos = clamp(yPos, ch, h);
        cur.layout(xPos, yPos, xPos + cw, yPos + ch);

        // neighbours wait beyond the screen's edges, also beside an item narrower than the screen
        int gap = GAP + Math.max(0, (w - cw) / 2);
        View prev = current > 0 && mayShowView(current - 1) ? child(current - 1) : null;
        if (prev != null) {
            // Neighbours are centred vertically when shorter than the view, and top-aligned at 0
            // otherwise.
            int y = clamp(0, prev.getMeasuredHeight(), h);
            prev.layout(xPos - gap - prev.getMeasuredWidth(), y, xPos - gap, y + prev.getMeasuredHeight());
        }
        View next = current < adapter.getCount() - 1 && mayShowView(current + 1) ? child(current + 1) : null;
        if (next != null) {
            int y = clamp(0, next.getMeasuredHeight(), h);
            next.layout(xPos + cw + gap, y, xPos + cw + gap + next.getMeasuredWidth(), y + next.getMeasuredHeight());
        }
        invalidate();
    }

    /**
     * Position of an item edge: centred when the item is smaller than the view, else kept inside.
     */
    private static int clamp(int pos, int size, int available) {
        // Example: size 800 in 1000 gives 100. Size 2000 in 1000 keeps pos between -1000 and 0, so
        // -1500 becomes -1000 and 200 becomes 0.
        return size <= available ? (available - size) / 2 : Math.max(available - size, Math.min(0, pos));
    }

    private View child(int i) {
        View v = childViews.get(i);
        // Only views not yet in childViews are taken from recycled and passed through
        // onChildSetup.
        if (v == null) {
            View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
            v = adapter.getView(i, convertView, this);
            LayoutParams params = v.getLayoutParams();
            // Passing true to addViewInLayout avoids a new layout request from inside onLayout.
            addViewInLayout(v, 0, params != null ? params : generateDefaultLayoutParams(), true);
            childViews.put(i, v);
            onChildSetup(i, v);
        }
        // Measured on every call: in reflow mode to exactly this view's width with a free height,
        // otherwise at the natural size in both directions.
        if (reflow) {
            v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } else {
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return v;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // GestureDetector needs true from onDown to report the scroll, fling and taps that
            // follow.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!scaleDetector.isInProgress()) {
                // distanceX is the previous position minus the new one, so it is subtracted to
                // make the item follow the finger.
                xPos -= (int) distanceX;
                yPos -= (int) distanceY;
                onDocMotion();
                requestLayout();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            View v = getDisplayedView();
            // Mostly vertical flings are left to scrolling.
            if (v == null || scaleDetector.isInProgress() || Math.abs(velocityX) < Math.abs(velocityY)) {
                return false;
            }
            // only an item whose edge is already in view gives way to its neighbour
            if (velocityX < 0 && xPos + (int) (v.getMeasuredWidth() * scale) <= getWidth()) {
                flung = true;
                setDisplayedViewIndex(current + 1);
            } else if (velocityX > 0 && xPos >= 0) {
                flung = true;
                setDisplayedViewIndex(current - 1);
            }
            return flung;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            tap(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Any zoom returns to 1; otherwise the item zooms to 2 around the tap.
            zoomTo(scale > 1.0f ? 1.0f : 2.0f, e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
