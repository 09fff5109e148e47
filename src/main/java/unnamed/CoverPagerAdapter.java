/*
 * ViewPager adapter that shows up to seven publication covers, each in its own FrameLayout page. A
 * page whose cover is already in the bitmap cache shows it at once. Otherwise the page shows a
 * progress bar and queues a CoverLoaderTask, which fills the cache and posts a
 * CoverImageUpdateTask to replace the bar. Destroying a page evicts and recycles its cached
 * bitmap, and release quits the loader's looper.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import hu.renritec.core.data.Publication;

import java.util.List;

public class CoverPagerAdapter extends PagerAdapter
{
    Logger logger = new Logger(CoverPagerAdapter.class.getSimpleName());
    final Context context;
    private final int preloadDistance = 8;
    private final List<Publication> publications;
    private final int pageCount;
    private final WorkerQueue coverLoader;
    private final ViewPager pager;
    final LruCache<Integer, Bitmap> bitmapCache;

    public CoverPagerAdapter(Context context, List<Publication> publications, ViewPager pager)
    {
        this.context = context;
        // Caps the page count; e.g. 10 publications give 7 pages, 3 give 3.
        this.pageCount = Math.min(publications.size(), 7);
        this.publications = publications;
        this.pager = pager;
        final HandlerThread thread = new HandlerThread("cover");
        thread.start();
        // The loader queue is built on the looper of a freshly started HandlerThread, which
        // release later quits.
        this.coverLoader = new WorkerQueue(4, thread.getLooper());

        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // The cache budget in KB is an eighth of the heap limit; e.g. a 64 MB limit gives 65536 /
        // 8 = 8192 KB, the same unit that CoverBitmapCache.sizeOf returns.
        final int cacheSize = maxMemory / 8;
        bitmapCache = new CoverBitmapCache(this, cacheSize);
    }

    @Override
    public int getCount()
    {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        FrameLayout coverContainer = new FrameLayout(context);
        coverContainer.setLayoutParams(lp);

        Publication publication = publications.get(position);
        coverContainer.setTag(publication);
        Bitmap bitmap = bitmapCache.get(publication.getId());
        if (bitmap != null)
        {
            coverContainer.removeAllViews();
            ImageView v = createImageView(bitmap);
            UiUtils.setOnTapListener(context, v, new PublicationDetailsClickListener(this, publication));
            coverContainer.addView(v);
        }
        else
        {
            coverContainer.addView(UiUtils.createProgressBar(context));
            // The loader reads the publication from the container's tag, so the tag must be set
            // before this submit.
            coverLoader.submit(new CoverLoaderTask(this, coverContainer));
        }

        container.addView(coverContainer);
        return coverContainer;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);

        int publicationId = publications.get(position).getId();
        Bitmap bitmap = bitmapCache.get(publicationId);
        if (bitmap != null)
        {
            // Recycling after removal frees the pixel memory now; if the page is built again, it
            // misses the cache and loads its cover again.
            bitmapCache.remove(publicationId);
            bitmap.recycle();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o)
    {
        return o == view;
    }

    final ImageView createImageView(Bitmap bitmap)
    {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        ImageView v = new ImageView(context);
        v.setLayoutParams(flp);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
        v.setPadding(padding, padding, padding, padding);
        v.setImageBitmap(bitmap);
        return v;
    }

    public void release()
    {
        if (coverLoader != null)
        {
            coverLoader.looper().quit();
        }
    }
}
