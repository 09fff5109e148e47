/*
 * Posted by PublicationDetailFragment. It sets the container's height from the text area width and
 * matches the purchase button's width to the subscribe button.
 */
package unnamed;

import android.util.TypedValue;
import android.view.ViewGroup;

class ResizeLayoutRunnable implements Runnable {
    final PublicationDetailFragment fragment;
    private final ViewGroup sourceGroup;
    private final ViewGroup targetGroup;

    ResizeLayoutRunnable(final PublicationDetailFragment fragment, final ViewGroup sourceGroup, final ViewGroup targetGroup) {
        this.fragment = fragment;
        this.sourceGroup = sourceGroup;
        this.targetGroup = targetGroup;
    }

    @Override
    public void run() {
        // Example: a source width of 400 gives a width of 540. With a 96 px subscribe button, a 60
        // px title, and 25 dp equal to 50 px at density 2, the height becomes 746.
        float imageRatio = 1.35f;
        int height = 0;

        int parentWidth = sourceGroup.getWidth();
        int width = (int) (parentWidth * imageRatio);

        height += fragment.subscribeButton.getHeight();
        height += fragment.titleView.getHeight();
        height += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, fragment.context.getResources().getDisplayMetrics());

        height += width;
        ViewGroup.LayoutParams layoutParams = targetGroup.getLayoutParams();
        layoutParams.height = height;
        targetGroup.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams params = fragment.purchaseButton.getLayoutParams();
        params.width = fragment.subscribeButton.getWidth();
        fragment.purchaseButton.setLayoutParams(params);
    }
}
