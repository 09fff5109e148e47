package unnamed;

import android.graphics.Bitmap;

/**
 * This runnable updates the view with the bitmap generated for the
 * publication.
 */

class ViewBitmapUpdater implements Runnable {

    final ThumbLoaderTask loaderTask;

    private final Bitmap bitmap;

    ViewBitmapUpdater(final ThumbLoaderTask loaderTask, final Bitmap bitmap) {
        this.loaderTask = loaderTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // the view may have been recycled for another publication in the meantime
        if (((Integer) loaderTask.holder.image.getTag()).intValue() == loaderTask.publication.getId()) {
            loaderTask.owner.bindBitmap(loaderTask.holder, bitmap, loaderTask.publication);
        } else {
            loaderTask.owner.logger.info("we tried to update a recycled view");
        }
    }

}
