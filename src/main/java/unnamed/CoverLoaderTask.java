/*
 * Background job for one cover page. It takes the publication from the page's tag, loads its cover
 * bitmap and caches it under the publication ID. It then posts a CoverImageUpdateTask to the view,
 * so the image is swapped in on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import hu.renritec.core.data.Publication;

import java.lang.ref.WeakReference;

class CoverLoaderTask implements Runnable
{
    final CoverPagerAdapter owner;
    private final WeakReference<View> viewRef;
    private final Publication publication;

    public CoverLoaderTask(CoverPagerAdapter owner, View view)
    {
        this.owner = owner;
        // The view is held weakly so a queued load does not keep a removed page alive; postBitmap
        // skips the update once the view is gone.
        this.viewRef = new WeakReference<>(view);
        // The tag must already hold the Publication, which CoverPagerAdapter.instantiateItem sets
        // before it creates this task.
        this.publication = (Publication) view.getTag();
    }

    @Override
    public void run()
    {
        if (viewRef != null && owner.bitmapCache != null)
        {
            Bitmap coverBitmap;
            try
            {
                coverBitmap = PublicationStore.coverBitmap(owner.context, publication.getId(), ImageSource.COVER);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A failed load caches nothing and posts nothing, so the progress bar stays on the
                // page.
                return;
            }

            // the cache does not accept null values
            if (coverBitmap != null)
            {
                owner.bitmapCache.put(publication.getId(), coverBitmap);
            }
            postBitmap(coverBitmap, publication);
        }
    }

    private void postBitmap(Bitmap bitmap, Publication publication)
    {
        if (bitmap != null)
        {
            View view = viewRef.get();
            if (view != null)
            {
                view.post(new CoverImageUpdateTask(this, bitmap, publication, view));
            }
        }
    }
}
