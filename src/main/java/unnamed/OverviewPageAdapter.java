package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.HandlerThread;
import android.support.v4.util.LruCache;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import hu.renritec.reader.common.MuPDFCore;
import hu.renritec.reader.doublepage.MuPDFDoubleReaderView;

/**
 * Adapter showing page thumbnails, up to two pages per item, rendered in the background and kept in a bitmap cache
 */
public class OverviewPageAdapter extends BaseAdapter {

    final OverviewLayoutMode layoutMode;
    final int viewWidth;
    final int viewHeight;

    final MuPDFCore core;
    final int pageCount;
    final SparseArray<PointF> pageSizes;
    final LruCache<Integer, Bitmap> bitmapCache;

    private final WorkerQueue renderQueue;
    private final Context context;
    private final int pageSpacing = 8;
    private final int queueCapacity = 15;
    private final int itemCount;
    private final Logger logger;

    public OverviewPageAdapter(Context context, MuPDFCore core, OverviewLayoutMode mode, int viewWidth, int viewHeight) {
        this.context = context;
        HandlerThread handler = new HandlerThread("bitmap");
        handler.start();
        this.renderQueue = new WorkerQueue(queueCapacity, handler.getLooper());
        this.core = core;
        this.layoutMode = mode;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        pageCount = this.core.countPages();
        itemCount = MuPDFDoubleReaderView.spreadCount(pageCount);
        pageSizes = new SparseArray<PointF>(pageCount);
        int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        bitmapCache = new BitmapLruCache(this, maxMemoryKb / 8);
        logger = new Logger(OverviewPageAdapter.class.getSimpleName());
    }

    public void cachePageSizes() {
        for (int i = 0; i < pageCount; ++i) {
            pageSizes.put(i, core.getPageSize(i));
        }
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int targetIndex, View view, ViewGroup viewGroup) {
        // checking if index is valid
        if (targetIndex < 0 || targetIndex >= itemCount) {
            return null;
        }
        final PageAlignment targetAlignment = alignmentForPosition(targetIndex);
        // first page shown by this item
        final int targetPosition = MuPDFDoubleReaderView.spreadToPage(targetIndex);
        final PointF pageSize = pageSizes.get(targetPosition);
        if (pageSize == null) {
            throw new RuntimeException("getPageSizes() was not called!");
        }
        final int width;
        final int height;
        // an image needs height and width, i.e. a size, so we're gathering those information and save them temporarily (overwritten on every call)
        float sizeWidth;
        float sizeHeight;
        if (targetAlignment != PageAlignment.BOTH) {
            sizeWidth = pageSize.x * 2;
            sizeHeight = pageSize.y;

        } else {
            final PointF pageSize2 = pageSizes.get(targetPosition + 1);
            if (pageSize2 == null) {
                throw new RuntimeException("getPageSizes() was not called!");
            }
            sizeWidth = pageSize.x + pageSize2.x;
            sizeHeight = Math.max(pageSize.y, pageSize2.y);
        }
        // new dimensions based on mode of this adapter and aspect ratio of those pages
        switch (layoutMode) {
            case HORIZONTAL_LIST:
                // view-height is given, scale-factor implied
                float scaleFactor = viewHeight / sizeHeight;
                // height is defined by view-height
                height = viewHeight;
                // width is defined by (scaled) width
                width = (int) (scaleFactor * sizeWidth);
                break;
            case OVERVIEW_LIST:
                // view-width is given, scale-factor implied
                scaleFactor = viewWidth / sizeWidth;
                // width is defined by view-width
                width = viewWidth;
                // height is defined by (scaled) height
                height = (int) (scaleFactor * sizeHeight);
                break;
            default:
                width = 0;
                height = 0;
        }
        // viewHolder belongs to the recycled item view (if any)
        PageViewHolder viewHolder = view != null ? (PageViewHolder) view.getTag() : null;
        int oldPosition = -1;
        Bitmap oldBitmap = null;
        if (viewHolder != null) {
            // the recycled view already shows this item
            oldPosition = viewHolder.pageIndex;
            if (oldPosition == targetIndex) {
                return view;
            }
            // remembering the old bitmap so it can be recycled below; an invisible image is the shared placeholder
            if (viewHolder.pageImage.getVisibility() == View.VISIBLE) {
                oldBitmap = ((BitmapDrawable) viewHolder.pageImage.getDrawable()).getBitmap();
            }
            // deleting old image reference, hinting GC already
            viewHolder.pageImage.setImageBitmap(null);
        }
        // a recycled view is only reused if it has the same alignment
        if (view == null || viewHolder == null || viewHolder.alignment != targetAlignment) {
            ViewGroup.LayoutParams innerViewHolderParams;
            switch (layoutMode) {
                case HORIZONTAL_LIST:
                    innerViewHolderParams = new hu.renritec.reader.common.TwoWayView.LayoutParams(width, height);
                    break;
                case OVERVIEW_LIST:
                    innerViewHolderParams = new AbsListView.LayoutParams(width, height);
                    break;
                default:
                    innerViewHolderParams = null;
            }
            // creating children views...
            // layout parameters
            FrameLayout.LayoutParams progressViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            FrameLayout.LayoutParams imageViewParams;
            if (targetAlignment == PageAlignment.LEFT) imageViewParams = new FrameLayout.LayoutParams(width / 2, height, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            else if (targetAlignment == PageAlignment.RIGHT) imageViewParams = new FrameLayout.LayoutParams(width / 2, height, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            else imageViewParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
            FrameLayout.LayoutParams leftTextViewParams = null;
            FrameLayout.LayoutParams rightTextViewParams = null;
            if (targetAlignment == PageAlignment.LEFT || targetAlignment == PageAlignment.BOTH) {
                leftTextViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
            if (targetAlignment == PageAlignment.RIGHT || targetAlignment == PageAlignment.BOTH) {
                rightTextViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
            // views
            ProgressBar progressView = new ProgressBar(context);
            progressView.setLayoutParams(progressViewParams);
            progressView.setIndeterminate(true);
            FrameLayout innerViewHolder = new FrameLayout(context);
            innerViewHolder.setLayoutParams(innerViewHolderParams);
            // background behind the progress bar, covering only the half of the shown page for single pages
            if (targetAlignment != PageAlignment.BOTH) {
                int backDrawableGravity = Gravity.CENTER_VERTICAL | (targetAlignment == PageAlignment.RIGHT ? Gravity.RIGHT : Gravity.LEFT);
                FrameLayout.LayoutParams backDrawableParams = new FrameLayout.LayoutParams(width / 2, height, backDrawableGravity);
                FrameLayout backDrawableLayout = new FrameLayout(context);
                backDrawableLayout.setLayoutParams(backDrawableParams);
                backDrawableLayout.setBackgroundColor(context.getResources().getColor(R.color.thumbnailBackground));
                innerViewHolder.addView(backDrawableLayout);
                backDrawableLayout.addView(progressView);
            } else {
                innerViewHolder.setBackgroundColor(context.getResources().getColor(R.color.thumbnailBackground));
                innerViewHolder.addView(progressView);
            }
            ImageView pageView = new ImageView(context);
            pageView.setLayoutParams(imageViewParams);
            pageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // text-views only needed depending on target alignment
            TextView leftTextView = null;
            TextView rightTextView = null;
            if (targetAlignment == PageAlignment.LEFT || targetAlignment == PageAlignment.BOTH) {
                leftTextView = new TextView(context);
                leftTextView.setLayoutParams(leftTextViewParams);
                leftTextView.setBackgroundResource(R.drawable.page_label_background);
                leftTextView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                leftTextView.setTextColor(Color.WHITE);
            }
            if (targetAlignment == PageAlignment.RIGHT || targetAlignment == PageAlignment.BOTH) {
                rightTextView = new TextView(context);
                rightTextView.setLayoutParams(rightTextViewParams);
                rightTextView.setBackgroundResource(R.drawable.page_label_background);
                rightTextView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                rightTextView.setTextColor(Color.WHITE);
            }
            // attaching views to hierarchy
            innerViewHolder.addView(pageView);
            if (targetAlignment == PageAlignment.LEFT || targetAlignment == PageAlignment.BOTH) {
                innerViewHolder.addView(leftTextView);
            }
            if (targetAlignment == PageAlignment.RIGHT || targetAlignment == PageAlignment.BOTH) {
                innerViewHolder.addView(rightTextView);
            }
            // creating object with all sub-views needed by item view
            viewHolder = new PageViewHolder();
            viewHolder.container = innerViewHolder;
            viewHolder.pageImage = pageView;
            viewHolder.leftLabel = leftTextView;
            viewHolder.rightLabel = rightTextView;
            viewHolder.progressBar = progressView;
            viewHolder.alignment = targetAlignment;
            innerViewHolder.setTag(viewHolder);
            view = innerViewHolder;
        }
        // padding around the page image in the horizontal list
        if (layoutMode == OverviewLayoutMode.HORIZONTAL_LIST) {
            final int slot = width / 20;
            int offset;
            if (targetAlignment == PageAlignment.BOTH) {
                offset = (int) (slot * sizeWidth / sizeHeight);
            } else {
                offset = (int) (slot * sizeWidth / (2 * sizeHeight));
            }
            viewHolder.pageImage.setPadding(offset, slot, offset, slot);
        }
        // remembering which item the view shows
        viewHolder.pageIndex = targetIndex;
        // label text (based on page index)
        if (targetAlignment == PageAlignment.RIGHT) {
            viewHolder.rightLabel.setText(targetPosition + 1 + "");
        } else if (targetAlignment == PageAlignment.LEFT) {
            viewHolder.leftLabel.setText(targetPosition + 1 + "");
        } else {
            viewHolder.leftLabel.setText(targetPosition + 1 + "");
            viewHolder.rightLabel.setText(targetPosition + 2 + "");
        }
        // for layout adjustment
        viewHolder.itemWidth = width;
        viewHolder.itemHeight = height;
        Bitmap bitmap = bitmapCache.get(targetIndex);
        if (bitmap != null) {
            // cache-hit, so setting things instantly
            viewHolder.pageImage.setImageBitmap(bitmap);
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
            viewHolder.pageImage.setVisibility(View.VISIBLE);
            if (targetAlignment == PageAlignment.LEFT || targetAlignment == PageAlignment.BOTH)
                viewHolder.leftLabel.setVisibility(View.VISIBLE);
            if (targetAlignment == PageAlignment.RIGHT || targetAlignment == PageAlignment.BOTH)
                viewHolder.rightLabel.setVisibility(View.VISIBLE);
            view.getViewTreeObserver().addOnPreDrawListener(new LayoutOnPreDrawListener(this, view, viewHolder, width));
        } else {
            // cache-miss, so rendering in the background
            viewHolder.pageImage.setImageResource(R.drawable.page_placeholder);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.pageImage.setVisibility(View.INVISIBLE);
            if (targetAlignment == PageAlignment.LEFT || targetAlignment == PageAlignment.BOTH)
                viewHolder.leftLabel.setVisibility(View.INVISIBLE);
            if (targetAlignment == PageAlignment.RIGHT || targetAlignment == PageAlignment.BOTH)
                viewHolder.rightLabel.setVisibility(View.INVISIBLE);
            renderQueue.submit(new PageRenderTask(this, targetIndex, view, targetAlignment));
        }
        // recycling the bitmap the recycled view showed, unless the cache still holds it
        if (oldPosition >= 0 && bitmapCache.get(oldPosition) == null) {
            if (oldBitmap != null) {
                oldBitmap.recycle();
            }
        }
        return view;
    }

    /**
     * The first item shows only a right page; with an even page count the last item shows only a left page
     */
    private PageAlignment alignmentForPosition(int itemIndex) {
        PageAlignment alignment;
        if (itemIndex == 0) {
            alignment = PageAlignment.RIGHT;
        } else if ((pageCount % 2) == 0 && itemIndex == itemCount - 1) {
            alignment = PageAlignment.LEFT;
        } else {
            alignment = PageAlignment.BOTH;
        }
        return alignment;
    }

    /**
     * After choosing a new image, the text-views might need to get new starting points since their size could have changed (e.g. switching from "0" to "123" or further)
     */
    final void updateLabelMargins(PageViewHolder viewHolder, int imageWidth) {
        // for aligning text centers on page centers
        final int slot = (viewHolder.itemWidth - imageWidth) / 2;
        if (viewHolder.alignment == PageAlignment.LEFT || viewHolder.alignment == PageAlignment.BOTH) {
            final int leftLabelWidth = viewHolder.leftLabel.getWidth();
            FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) viewHolder.leftLabel.getLayoutParams();
            leftParams.setMargins(slot + imageWidth / 4 - leftLabelWidth / 2, 0, 0, 0);
        }
        if (viewHolder.alignment == PageAlignment.RIGHT || viewHolder.alignment == PageAlignment.BOTH) {
            final int rightLabelWidth = viewHolder.rightLabel.getWidth();
            FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) viewHolder.rightLabel.getLayoutParams();
            rightParams.setMargins(0, 0, slot + imageWidth / 4 - rightLabelWidth / 2, 0);
        }
    }

    public void destroy() {
        if (renderQueue != null) {
            renderQueue.looper().quit();
        }
        if (bitmapCache != null) {
            for (Integer position: bitmapCache.snapshot().keySet()) {
                bitmapCache.remove(position);
            }
        }
    }

}
