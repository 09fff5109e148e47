/*
 * Forwards every touch event on a view to a GestureDetector and reports the detector's result as
 * whether the touch was consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener
{
    private final GestureDetector detector;

    GestureTouchListener(GestureDetector detector)
    {
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return detector.onTouchEvent(event);
    }
}
