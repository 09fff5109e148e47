package hu.renritec.reader.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the start and end of every touch on it to a follower, without consuming the touch.
 */
public class InterceptedRelativeLayout extends RelativeLayout {
    private ITouchInterceptionFollower follower;

    public InterceptedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchInterceptionFollower(ITouchInterceptionFollower follower) {
        this.follower = follower;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // not in onInterceptTouchEvent: a child that disallows interception (a dragged seek bar) would hide its UP
        report(follower, event);
        return super.dispatchTouchEvent(event);
    }

    static void report(ITouchInterceptionFollower follower, MotionEvent event) {
        if (follower == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                follower.touchStarted();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                follower.touchEnded();
                break;
        }
    }
}
