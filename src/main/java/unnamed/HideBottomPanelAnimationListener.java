/*
 * Finishes hiding the reader's bottom panel once its animation ends, so the views stay visible
 * while it plays; the start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import hu.renritec.reader.activity.ReaderActivity;

public class HideBottomPanelAnimationListener implements Animation.AnimationListener {
    final ReaderActivity activity;

    public HideBottomPanelAnimationListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The mode button is touched only when reflow is enabled.
        if(!ReaderActivity.isReflowDisabled(this.activity))
            ReaderActivity.getBottomModeButton(this.activity).setVisibility(View.INVISIBLE);
        // INVISIBLE keeps each view's layout space; invalidate then asks the panel to redraw.
        ReaderActivity.getThumbnailList(this.activity).setVisibility(View.INVISIBLE);
        ReaderActivity.getPageSeekBar(this.activity).setVisibility(View.INVISIBLE);
        ReaderActivity.getPageNumberView(this.activity).setVisibility(View.INVISIBLE);
        ReaderActivity.getBottomPanel(this.activity).setVisibility(View.INVISIBLE);
        ReaderActivity.getBottomPanel(this.activity).invalidate();
    }
}
