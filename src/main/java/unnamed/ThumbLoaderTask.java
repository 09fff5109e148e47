/*
 * Background job that loads one publication's image of the given type and stores it in the
 * adapter's shared thumbnail cache. It then hands the image to a ViewBitmapUpdater, run on the UI
 * thread through the owning Activity.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import hu.renritec.core.data.Publication;

class ThumbLoaderTask implements Runnable
{
    final PublicationThumbAdapter owner;
    ThumbViewHolder holder;
    Publication publication;
    private ImageSource imageType;

    public ThumbLoaderTask(PublicationThumbAdapter owner, ThumbViewHolder holder, Publication publication, ImageSource imageType)
    {
        this.owner = owner;
        this.holder = holder;
        this.publication = publication;
        this.imageType = imageType;
    }

    @Override
    public void run()
    {
        if (holder != null)
        {
            try
            {
                Bitmap bitmap = PublicationStore.coverBitmap(owner.context, publication.getId(), imageType);
                // A null bitmap is neither cached nor shown. owner.context must be an Activity, or
                // the cast fails and is only logged below.
                if (bitmap != null)
                {
                    PublicationThumbAdapter.thumbCache.put(publication.getId(), bitmap);
                    ((Activity) owner.context).runOnUiThread(new ViewBitmapUpdater(this, bitmap));
                }
            }
            catch (Exception e)
            {
                owner.logger.warning(e);
            }
        }
    }
}
