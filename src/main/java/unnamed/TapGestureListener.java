/*
 * Turns gesture detection into a click: a single tap calls the stored click listener with the
 * stored image view, while scroll, fling, long press and show-press are ignored.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class TapGestureListener implements GestureDetector.OnGestureListener
{
    private final View.OnClickListener listener;
    private final ImageView view;

    TapGestureListener(View.OnClickListener listener, ImageView view)
    {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        // The listener gets the image view given at construction, not a view from the event.
        listener.onClick(view);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {}

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // GestureDetector reports the rest of a gesture only when onDown returns true, so
        // onSingleTapUp depends on this.
        return true;
    }
}
