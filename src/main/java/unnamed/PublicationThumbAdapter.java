/*
 * List adapter that shows publication thumbnails with titles and recycles item views through a
 * ThumbViewHolder kept in each view's tag. A thumbnail found in the shared static cache is bound
 * at once. Otherwise the view gets a placeholder, and a ThumbLoaderTask is queued to load the
 * preview image and fill the cache. Thumbnails whose PDF is not on disk are drawn at half opacity.
 * shutdown quits the loader's looper.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.HandlerThread;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hu.renritec.core.data.Publication;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PublicationThumbAdapter extends BaseAdapter
{
    private static final int thumbCacheSize;

    static
    {
        // An eighth of the heap limit in KB, the same unit ThumbBitmapCache.sizeOf uses; e.g. a
        // 128 MB limit gives 131072 / 8 = 16384 KB.
        thumbCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
    }

    /**
     * The cache is static, so every adapter instance shares the thumbnails and the placeholder,
     * and they outlive any single adapter.
     */
    static final LruCache<Integer, Bitmap> thumbCache = new ThumbBitmapCache(thumbCacheSize);
    Logger logger = new Logger(PublicationThumbAdapter.class.getSimpleName());

    Context context;
    private List<Publication> publications;
    private WorkerQueue loader;

    public PublicationThumbAdapter(Context context, List<Publication> publications)
    {
        this.context = context;
        this.publications = publications;

        final HandlerThread thread = new HandlerThread("thumb");
        thread.start();
        // Each adapter starts its own HandlerThread for its loader queue; shutdown quits that
        // thread's looper.
        loader = new WorkerQueue(15, thread.getLooper());
        logger.debug("handler started");
    }

    @Override
    public int getCount()
    {
        return publications.size();
    }

    @Override
    public Object getItem(int position)
    {
        return publications.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return publications.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ThumbViewHolder holder;
        final Publication publication = publications.get(position);

        if (view == null)
        {
            FrameLayout frame = new FrameLayout(context);
            view = frame;
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout content = (LinearLayout) inflater.inflate(R.layout.publication_thumb, null);
            holder = new ThumbViewHolder();
            holder.root = frame;
            holder.content = content;
            holder.image = (ImageView) content.findViewById(R.id.thumb_image);
            holder.title = (TextView) content.findViewById(R.id.thumb_title);
            // The holder is stored in the tag so that a recycled convertView skips inflating the
            // layout and looking up its views.
            view.setTag(holder);

            frame.addView(holder.content);
        }
        else
        {
            holder = (ThumbViewHolder) view.getTag();
        }

        // The image's tag is set to the ID of the publication now bound, because a recycled view
        // may have held a different one.
        holder.image.setTag(publication.getId());

        Bitmap bitmap = thumbCache.get(publication.getId());
        if (bitmap != null)
        {
            bindBitmap(holder, bitmap, publication);
        }
        else
        {
            bindPlaceholder(holder, publication);
            if (UiUtils.isTablet(context))
            {
                loader.submit(new ThumbLoaderTask(this, holder, publication, ImageSource.PREVIEW));
            }
            else
            {
                loader.submit(new ThumbLoaderTask(this, holder, publication, ImageSource.PREVIEW));
            }
        }
        return view;
    }

    private void bindPlaceholder(ThumbViewHolder holder, Publication publication)
    {
        holder.title.setText(publication.getTitle());

        // Key -1 holds the shared placeholder bitmap, which is read from assets the first time it
        // is needed and served from the cache after that.
        Bitmap bitmap = thumbCache.get(-1);
        if (bitmap == null)
        {
            try
            {
                loadDefaultImage();
                bitmap = thumbCache.get(-1);
            }
            catch (Exception e)
            {
                // If the asset cannot be loaded, bitmap stays null and the image is set to
                // nothing.
                logger.warning("Failed to load default image from /assets/thumb_default_image.png", e);
            }
        }
        holder.image.setImageBitmap(bitmap);
    }

    private void loadDefaultImage() throws IOException
    {
        try (InputStream in = context.getAssets().open("thumb_default_image.png"))
        {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            thumbCache.put(-1, bitmap);
        }
    }

    final void bindBitmap(ThumbViewHolder holder, Bitmap bitmap, Publication publication)
    {
        // Whether the publication's PDF file exists decides the dimming below; this check touches
        // the disk on every bind.
        boolean downloaded = PublicationStore.pdfFile(context, publication.getId()).exists();
        holder.title.setText(publication.getTitle());
        holder.image.setImageBitmap(bitmap);
        if (!downloaded)
        {
            if (holder.image.getDrawable() != null)
            {
                // Alpha 128 out of 255 draws a thumbnail that is not yet downloaded at about half
                // opacity.
                holder.image.getDrawable().setAlpha(128);
            }
            if (holder.image.getBackground() != null)
            {
                holder.image.getBackground().setAlpha(128);
            }
        }
    }

    public void shutdown()
    {
        if (loader != null)
        {
            loader.handler().getLooper().quit();
            logger.debug("handler stopped");
        }
    }
}
