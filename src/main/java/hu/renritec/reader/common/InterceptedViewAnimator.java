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
    public boolean onInterceptTouchEvent(MotionEvent event) {
        InterceptedRelativeLayout.report(follower, event);
        return false;
    }
}
