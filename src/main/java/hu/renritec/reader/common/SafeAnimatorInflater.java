package hu.renritec.reader.common;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

/**
 * Loads an animator resource and plays it once on a view, which is visible while it plays and invisible after.
 */
public class SafeAnimatorInflater {

    public SafeAnimatorInflater(Context context, int animatorRes, final View view) {
        Animator animator = AnimatorInflater.loadAnimator(context, animatorRes);
        animator.setTarget(view);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }
}
