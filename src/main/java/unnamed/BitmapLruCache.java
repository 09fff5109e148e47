/*
 * LRU cache of overview bitmaps keyed by item index, measured in kilobytes so that its limit can
 * be given as a memory budget in kilobytes. Each LruCache hook forwards to a protected method that
 * keeps the default behaviour.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<Integer, Bitmap> {

    final OverviewPageAdapter adapter;

    BitmapLruCache(OverviewPageAdapter adapter, int maxSize) {
        super(maxSize);
        this.adapter = adapter;
    }

    @Override
    protected Bitmap create(Integer key) {
        return this.createBitmap(key);
    }

    @Override
    protected void entryRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
        this.onBitmapRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(Integer key, Bitmap value) {
        return this.bitmapSize(key, value);
    }

    protected Bitmap createBitmap(final Integer key) {
        return super.create(key);
    }

    protected void onBitmapRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    // size in kilobytes
    protected int bitmapSize(final Integer key, final Bitmap value) {
        // Row bytes times height, divided by 1024, e.g. 1600 × 400 gives 625; a bitmap under 1 KB
        // counts as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
