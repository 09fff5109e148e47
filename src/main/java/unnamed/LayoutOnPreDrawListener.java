package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Adjusts the label margins once the item view has been laid out, right before it is drawn
 */
class LayoutOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final View pageView;
    private final PageViewHolder holder;
    private final int imageWidth;
    final OverviewPageAdapter adapter;

    LayoutOnPreDrawListener(OverviewPageAdapter adapter, View pageView, PageViewHolder holder, int imageWidth) {
        this.adapter = adapter;
        this.pageView = pageView;
        this.holder = holder;
        this.imageWidth = imageWidth;
    }

    @Override
    public boolean onPreDraw() {
        // only needed once
        pageView.getViewTreeObserver().removeOnPreDrawListener(this);
        adapter.updateLabelMargins(holder, imageWidth);
        pageView.requestLayout();
        return false;
    }
}
