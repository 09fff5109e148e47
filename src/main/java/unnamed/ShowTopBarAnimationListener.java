/*
 * Animation listener that makes the reader's top bar animator visible when its show animation
 * starts, so the bar is drawn while it moves in; the other callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import hu.renritec.reader.activity.ReaderActivity;

public class ShowTopBarAnimationListener implements Animation.AnimationListener {
    final ReaderActivity activity;

    public ShowTopBarAnimationListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ReaderActivity.getTopBarAnimator(this.activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
