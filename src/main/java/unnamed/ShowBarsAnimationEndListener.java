package unnamed;

import android.view.View;
import android.view.animation.Animation;

import hu.renritec.reader.activity.ReaderActivity;

public class ShowBarsAnimationEndListener implements Animation.AnimationListener {
    final ReaderActivity activity;

    public ShowBarsAnimationEndListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ReaderActivity.getBarsView(this.activity).setVisibility(View.VISIBLE);
        if(!ReaderActivity.isOptionalBarHidden(this.activity))
            ReaderActivity.getOptionalBarView(this.activity).setVisibility(View.VISIBLE);
        ReaderActivity.getThumbnailList(this.activity).setVisibility(View.VISIBLE);
        ReaderActivity.getTopBarView(this.activity).setVisibility(View.VISIBLE);
        ReaderActivity.getBottomBarView(this.activity).setVisibility(View.VISIBLE);
        ReaderActivity.getBarsView(this.activity).invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
