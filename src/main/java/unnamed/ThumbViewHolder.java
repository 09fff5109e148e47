/*
 * Keeps one thumbnail item's views so that PublicationThumbAdapter can rebind a recycled view
 * without looking them up again.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ThumbViewHolder
{
    public ImageView image;
    public TextView title;
    public FrameLayout root;
    public LinearLayout content;
}
