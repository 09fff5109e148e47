/*
 * Runs on the UI thread after a PageRenderTask has finished. If the bitmap is still alive and the
 * holder still shows the rendered item, it swaps the progress bar for the image, shows the labels
 * that the holder's alignment has, and recenters them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * displaying the page on the main ui thread
 */
class PageBitmapDisplayTask implements Runnable {

    private final PageViewHolder holder;
    private final Bitmap bitmap;
    private final int imageWidth;
    final PageRenderTask renderTask;

    PageBitmapDisplayTask(PageRenderTask renderTask, Bitmap bitmap, PageViewHolder holder, int imageWidth) {
        this.renderTask = renderTask;
        this.bitmap = bitmap;
        this.holder = holder;
        this.imageWidth = imageWidth;
    }

    @Override
    public void run() {
        // check one last time if we should still render this
        if (bitmap.isRecycled() || holder.pageIndex != renderTask.pageIndex) {
            return;
        }
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.pageImage.setVisibility(View.VISIBLE);
        PageAlignment alignment = holder.alignment;
        if (alignment == PageAlignment.LEFT || alignment == PageAlignment.BOTH) {
            holder.leftLabel.setVisibility(View.VISIBLE);
        }
        if (alignment == PageAlignment.RIGHT || alignment == PageAlignment.BOTH) {
            holder.rightLabel.setVisibility(View.VISIBLE);
        }
        // Label margins use the width the render used, because label text widths differ from item
        // to item.
        renderTask.adapter.updateLabelMargins(holder, imageWidth);
        holder.pageImage.setImageBitmap(bitmap);
    }
}
