/*
 * LRU cache for thumbnail bitmaps keyed by publication ID, with sizes counted in KB. The hooks
 * delegate to helpers that keep LruCache's defaults, so a miss returns null and a removal does
 * nothing extra.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class ThumbBitmapCache extends LruCache<Integer, Bitmap>
{
    ThumbBitmapCache(int maxSize)
    {
        super(maxSize);
    }

    @Override
    protected Bitmap create(Integer key)
    {
        return createBitmap(key);
    }

    @Override
    protected void entryRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue)
    {
        notifyEntryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(Integer key, Bitmap value)
    {
        return bitmapSizeKb(key, value);
    }

    protected Bitmap createBitmap(Integer key)
    {
        return super.create(key);
    }

    protected void notifyEntryRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue)
    {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    protected int bitmapSizeKb(Integer key, Bitmap value)
    {
        // E.g. 400 bytes per row × 300 rows = 120,000 bytes, counted as 117 KB.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
