/*
 * Renders one overview item in the background. It first checks that the target view's holder still
 * shows this item with the same alignment. It then computes the item size with the same formulas
 * as the adapter's getView, so the bitmap matches the view's layout. It draws a single page or a
 * double page through the core, stores the bitmap in the adapter's cache under the item index, and
 * posts a PageBitmapDisplayTask to the view so that the UI changes happen on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import hu.renritec.reader.doublepage.MuPDFDoubleReaderView;

/**
 * Renders the bitmap of one overview item in the background and hands it to a {@link PageBitmapDisplayTask} on the UI thread
 */
class PageRenderTask implements Runnable {

    final int pageIndex;
    final OverviewPageAdapter adapter;
    private final View pageView;
    private final PageAlignment alignment;

    public PageRenderTask(OverviewPageAdapter adapter, int pageIndex, View pageView, PageAlignment alignment) {
        this.adapter = adapter;
        this.pageIndex = pageIndex;
        this.pageView = pageView;
        this.alignment = alignment;
    }

    @Override
    public void run() {
        if (pageView == null || pageIndex < 0 || pageIndex >= adapter.pageCount ) {
            return;
        }
        if (adapter.bitmapCache == null) {
            return;
        }
        if (adapter.pageSizes == null) {
            return;
        }
        // While this task waited in the queue, getView may have rebound the view to another item
        // or rebuilt it for another alignment; rendering is skipped then.
        final PageViewHolder holder = (PageViewHolder) pageView.getTag();
        if (holder == null || holder.pageIndex != pageIndex || holder.alignment != alignment) {
            return;
        }
        // The item index becomes the first page that this item shows.
        final int position = MuPDFDoubleReaderView.spreadToPage(pageIndex);
        final int width;
        final int height;
        PointF pageSize = adapter.pageSizes.get(position);
        // Unlike getView, this falls back to asking the core, so a missing cachePageSizes call
        // does not stop rendering here.
        if (pageSize == null) {
            // size not cached yet
            pageSize = adapter.core.getPageSize(position);
        }
        PointF pageSize2 = null;
        if (alignment == PageAlignment.BOTH) {
            pageSize2 = adapter.pageSizes.get(position + 1);
            if (pageSize2 == null) {
                // size not cached yet
                pageSize2 = adapter.core.getPageSize(position + 1);
            }
        }
        switch (adapter.layoutMode) {
            case HORIZONTAL_LIST:
                if (alignment != PageAlignment.BOTH) {
                    // A single page fills half the item, so the width doubles; a 600×800 page at
                    // view height 200 gives 200/800 × 600 × 2 = 300.
                    width = (int) (adapter.viewHeight / pageSize.y * pageSize.x * 2);
                    height = adapter.viewHeight;
                } else {
                    // Scaling by the taller page keeps both pages within the view height; pages
                    // 600×800 and 500×1000 at height 200 give a ratio of 0.2 and a width of 220.
                    final float ratio = adapter.viewHeight / Math.max(pageSize.y, pageSize2.y);
                    width = (int) (ratio * (pageSize.x + pageSize2.x));
                    height = adapter.viewHeight;
                }
                break;
            case OVERVIEW_LIST:
                if (alignment != PageAlignment.BOTH) {
                    // Doubling the page width makes the single page take half the view width,
                    // which matches the half-width image that getView lays out.
                    final float ratio = adapter.viewWidth / (pageSize.x * 2);
                    width = adapter.viewWidth;
                    height = (int) (ratio * pageSize.y);
                } else {
                    final float ratio = adapter.viewWidth / (pageSize.x + pageSize2.x);
                    width = adapter.viewWidth;
                    height = (int) (ratio * Math.max(pageSize.y, pageSize2.y));
                }
                break;
            default:
                // should not be possible!
                throw new RuntimeException("OverViewAdapter has invalid KIND!!!");
        }
        // actual rendering
        Bitmap bitmap;
        if (alignment != PageAlignment.BOTH) {
            bitmap = adapter.core.drawPage(position, width, height, 0, 0, width, height);
        } else {
            bitmap = adapter.core.drawDoublePage(position, width, height, 0, 0, width, height);
        }
        // On a null bitmap nothing is cached, and the view keeps the progress bar that getView
        // showed.
        if (bitmap != null) {
            // store in cache
            adapter.bitmapCache.put(pageIndex, bitmap);
            // schedule display on the UI thread
            this.postBitmap(holder, bitmap, width, height);
        }
    }

    /**
     * The item width is passed on so that the display task can center the labels over each half of
     * the page.
     */
    private void postBitmap(PageViewHolder holder, Bitmap bitmap, int width, int height) {
        if (holder == null || bitmap == null) { return; }
        // scheduling final view access from the UI thread for image, visibility and generated text
        pageView.post(new PageBitmapDisplayTask(this, bitmap, holder, width));
    }
}
