/*
 * Animation listener that acts as soon as the bottom panel's show animation starts. It makes the
 * panel, its thumbnail list, page seek bar and page number visible, so they are drawn while moving
 * in. The repeat and end callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import hu.renritec.reader.activity.ReaderActivity;

public class ShowBottomPanelAnimationListener implements Animation.AnimationListener {
    final ReaderActivity activity;

    public ShowBottomPanelAnimationListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ReaderActivity.getBottomPanel(this.activity).setVisibility(View.VISIBLE);
        // The mode button is shown only while reflow is enabled.
        if(!ReaderActivity.isReflowDisabled(this.activity))
            ReaderActivity.getBottomModeButton(this.activity).setVisibility(View.VISIBLE);
        ReaderActivity.getThumbnailList(this.activity).setVisibility(View.VISIBLE);
        ReaderActivity.getPageSeekBar(this.activity).setVisibility(View.VISIBLE);
        ReaderActivity.getPageNumberView(this.activity).setVisibility(View.VISIBLE);
        ReaderActivity.getBottomPanel(this.activity).invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
