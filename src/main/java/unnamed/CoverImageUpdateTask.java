/*
 * Runnable posted to a cover page's view that puts the loaded cover into that page. It builds the
 * ImageView through the adapter, makes a tap open the publication details, and redraws the frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import hu.renritec.core.data.Publication;

class CoverImageUpdateTask implements Runnable
{
    final CoverLoaderTask owner;
    private final Bitmap bitmap;
    private final Publication publication;
    private final View view;

    CoverImageUpdateTask(CoverLoaderTask owner, Bitmap bitmap, Publication publication, View view)
    {
        this.owner = owner;
        this.bitmap = bitmap;
        this.publication = publication;
        this.view = view;
    }

    @Override
    public void run()
    {
        // The frame is cleared before the image goes in at index 0, which drops the loading
        // progress bar and leaves the image as the only child; the view must be the FrameLayout
        // that CoverPagerAdapter creates.
        ImageView imageView = owner.owner.createImageView(bitmap);
        UiUtils.setOnTapListener(owner.owner.context, imageView, new PublicationDetailsClickListener(owner.owner, publication));
        ((FrameLayout) view).removeAllViews();
        ((FrameLayout) view).addView(imageView, 0);
        view.invalidate();
    }
}
