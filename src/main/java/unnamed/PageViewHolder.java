package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Sub-views and state of one overview item view
 */
class PageViewHolder {

    public FrameLayout container;
    /**
     * Number of the left page, shown together with the rendered image
     */
    public TextView leftLabel;
    /**
     * Number of the right page, shown together with the rendered image
     */
    public TextView rightLabel;
    /**
     * should be instantly visible first, then hide before showing the rendered image
     */
    public ProgressBar progressBar;

    public ImageView pageImage;

    public int pageIndex;

    public PageAlignment alignment;

    /**
     * To be able to calibrate layout in post-layout listener
     */
    public int itemWidth;

    public int itemHeight;
}
