package hu.renritec.reader.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewAnimator;

/**
 * ViewAnimator that reports the start and end of every touch on it to a follower, without consuming the touch.
 */
public class InterceptedViewAnimator extends ViewAnimator {
    private ITouchInterceptionFollower follower;

    public InterceptedViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchInterceptionFollower(ITouchInterceptionFollower follower) {
        this.follower = follower;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // not in onInterceptTouchEvent: a child that disallows interception (a dragged seek bar) would hide its UP
        InterceptedRelativeLayout.report(follower, event);
        return super.dispatchTouchEvent(event);
    }
}
