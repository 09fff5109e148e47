/*
 * Horizontal adapter list whose scroll position is an item index plus that item's left offset.
 * Drags and flings both end in shift: a fling runs through an OverScroller that computeScroll
 * polls each frame. shift moves the index and offset and asks for a layout. onLayout then calls
 * fill, which binds, measures and places views from that position up to the right edge, keeps
 * views that are still on screen and recycles the rest. Widths recorded in fill are what shift
 * uses to step back over items.
 */
package hu.renritec.reader.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Horizontal list: lays out the visible adapter items side by side at the sizes their LayoutParams give,
 * scrolls and flings sideways, and reports a tap on an item to the OnItemClickListener.
 */
public class TwoWayView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    // first visible item and the x of its left edge (0 or less)
    private int first, firstLeft;
    /**
     * Measured width of each position laid out so far; shift reads these to step between items,
     * and widths.size() - 1 is the last index it will advance to.
     */
    private final SparseIntArray widths = new SparseIntArray();
    /**
     * Views on screen keyed by adapter position; fill builds a fresh map on every pass.
     */
    private SparseArray<View> active = new SparseArray<View>();
    /**
     * Views taken off screen, handed back to the adapter as convertView, last in first out.
     */
    private final ArrayList<View> recycled = new ArrayList<View>();
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    /**
     * Scroller x at the previous frame, so each frame shifts only by the change since then.
     */
    private int lastFlingX;

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new Gestures());
        scroller = new OverScroller(context);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Positions from the old adapter no longer match, so the position, widths and every view
        // are dropped.
        first = firstLeft = 0;
        widths.clear();
        active.clear();
        recycled.clear();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Moves the content left by dx pixels (right for negative dx), stopping at both ends.
     */
    private void shift(int dx) {
        // Lowering firstLeft moves content left. E.g. first=2, firstLeft=-30, dx=-50 gives
        // firstLeft=20, so the loop steps back to item 1; with width 100, firstLeft becomes -80.
        firstLeft -= dx;
        while (firstLeft > 0 && first > 0) {
            first--;
            firstLeft -= widths.get(first);
        }
        // Clamps at the start: item 0 can't begin to the right of the left edge.
        if (first == 0 && firstLeft > 0) {
            firstLeft = 0;
        }
        // Steps forward past items that end at or left of the view's left edge, but never past the
        // last recorded width; a gap left at the right end is closed by onLayout.
        while (first < widths.size() - 1 && firstLeft + widths.get(first) <= 0) {
            firstLeft += widths.get(first);
            first++;
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter == null) {
            return;
        }
        int right = fill();
        // If the content ends short of the right edge and some of it lies off the left, shift by
        // the negative gap. E.g. right=900 in a 1080 wide view gives shift(-180); shift stops at
        // item 0, so a short list stays left-aligned.
        if (right < getWidth() && (first > 0 || firstLeft < 0)) {
            // the last item ends inside the view: move the content back to close the gap
            shift(right - getWidth());
            // Lay out again from the corrected position.
            fill();
        }
    }

    /**
     * Lays out the items from the first visible one to the right edge; returns the right edge of the last one.
     */
    private int fill() {
        // Views from the last pass; any position not reached in this pass stays in old and is
        // recycled below.
        SparseArray<View> old = active;
        active = new SparseArray<View>();
        int left = firstLeft;
        // Stops at the adapter's end or once the next item would start at or beyond the right
        // edge.
        for (int pos = first; pos < adapter.getCount() && left < getWidth(); pos++) {
            View v = old.get(pos);
            if (v != null) {
                old.remove(pos);
            } else {
                // Only positions without a view go to the adapter; reused views keep their
                // binding.
                v = adapter.getView(pos, recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1), this);
                // The last argument suppresses a new layout request, since this already runs
                // inside layout.
                addViewInLayout(v, -1, v.getLayoutParams() != null ? v.getLayoutParams() : generateDefaultLayoutParams(), true);
            }
            ViewGroup.LayoutParams params = v.getLayoutParams();
            // Items are sized exactly to their LayoutParams width and height, read as pixel sizes.
            v.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
            v.layout(left, 0, left + v.getMeasuredWidth(), v.getMeasuredHeight());
            // Recorded so shift can step over this item later.
            widths.put(pos, v.getMeasuredWidth());
            active.put(pos, v);
            left += v.getMeasuredWidth();
        }
        for (int k = 0; k < old.size(); k++) {
            removeViewInLayout(old.valueAt(k));
            recycled.add(old.valueAt(k));
        }
        return left;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // The event is always consumed so the detector sees the whole gesture after onDown.
        return true;
    }

    @Override
    public void computeScroll() {
        // True while a fling runs; each frame applies the scroller's movement since the last frame
        // and asks for another frame.
        if (scroller.computeScrollOffset()) {
            shift(scroller.getCurrX() - lastFlingX);
            lastFlingX = scroller.getCurrX();
            postInvalidateOnAnimation();
        }
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops a running fling so the finger takes over.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left, which is the direction shift moves
            // content for positive dx.
            shift((int) distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastFlingX = 0;
            // The fling runs from 0 with unbounded limits, because shift does the clamping.
            // Velocity is negated so a leftward swipe makes x rise, which shift reads as moving
            // content left.
            scroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Only on-screen views are tested, by x alone; the position and adapter id come from
            // the active map.
            for (int k = 0; k < active.size(); k++) {
                View v = active.valueAt(k);
                if (e.getX() >= v.getLeft() && e.getX() < v.getRight()) {
                    performItemClick(v, active.keyAt(k), adapter.getItemId(active.keyAt(k)));
                    return true;
                }
            }
            // Taps between or past items are not consumed.
            return false;
        }
    }
}
