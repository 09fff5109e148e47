package unnamed;

import android.graphics.Bitmap;

/**
 * This runnable updates the view with the bitmap generated for the
 * publication.
 */

class ViewBitmapUpdater implements Runnable {

    final ThumbLoaderTask holder;

    private final Bitmap bitmap;

    ViewBitmapUpdater(final ThumbLoaderTask holder, final Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // the view may have been recycled for another publication in the meantime
        if (((Integer) holder.holder.image.getTag()).intValue() == holder.publication.getId()) {
            holder.owner.bindBitmap(holder.holder, bitmap, holder.publication);
        } else {
            holder.owner.logger.info("we tried to update a recycled view");
        }
    }

}
