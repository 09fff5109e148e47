package hu.renritec.reader.doublepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import hu.renritec.reader.common.LinkInfo;
import hu.renritec.reader.common.TextProcessor;
import hu.renritec.reader.common.TextWord;
import unnamed.OverlayView;

import java.util.ArrayList;
import java.util.List;

/**
 * View of one page or of two pages side by side: the rendered bitmap, a busy indicator while it renders, and
 * an overlay (mSearchView) for search boxes, links and selections. Page coordinates are PDF points; the second
 * page starts mSecondPageOffset.x points right of the first. mSize is the unzoomed view size, mSourceScale the
 * pixels per point at that size.
 */
public abstract class DoublePageView extends ViewGroup {
    public float mSourceScale;
    public Point mSize;
    public boolean mIsBlank = true;
    public RectF[] mSearchBoxes;
    public RectF[] secondPageSearchBoxes;
    public PointF mSecondPageOffset = new PointF();
    public boolean highlightLinks;
    public LinkInfo[] mLinks;
    public LinkInfo[] mSecondPageLinks;
    public RectF mTextSelectionRect;
    public TextWord[][] mText;
    public TextWord[][] mSecondPageText;
    public RectF mDrawingRect;
    public ArrayList<ArrayList<PointF>> mDraw;
    public View mSearchView;
    public View mBusyIndicator;
    public ImageView mEntireView;
    public final BitmapHolder mEntire = new BitmapHolder();

    public DoublePageView(Context context) {
        super(context);
        mEntireView = new ImageView(context);
        addView(mEntireView);
        mSearchView = new OverlayView(this, context);
        addView(mSearchView);
    }

    public abstract Bitmap drawPage(int sizeX, int sizeY, int patchX, int patchY, int patchW, int patchH);

    public abstract List<LinkInfo[]> getLinkInfo();

    public abstract List<TextWord[][]> getTextWords();

    public void prepareForRender() {
        setBackgroundColor(Color.WHITE);
        if (mBusyIndicator == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            progressBar.setIndeterminate(true);
            mBusyIndicator = progressBar;
            addView(mBusyIndicator);
        }
    }

    public void processSelectedText(TextProcessor processor) {
        processText(mText, mTextSelectionRect, processor);
    }

    public void processSecondPageSelectedText(TextProcessor processor) {
        RectF box = new RectF(mTextSelectionRect);
        box.offset(-mSecondPageOffset.x, 0);
        processText(mSecondPageText, box, processor);
    }

    /**
     * Hands each line's words that meet the selection box to the processor.
     */
    private static void processText(TextWord[][] lines, RectF box, TextProcessor processor) {
        for (TextWord[] line : lines) {
            processor.onStartLine();
            for (TextWord word : line) {
                if (RectF.intersects(word, box)) {
                    processor.onWord(word);
                }
            }
            processor.onEndLine();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mSize.x, mSize.y);
        if (mBusyIndicator != null) {
            mBusyIndicator.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left, h = bottom - top;
        mEntireView.layout(0, 0, w, h);
        mSearchView.layout(0, 0, w, h);
        if (mBusyIndicator != null) {
            int bw = mBusyIndicator.getMeasuredWidth(), bh = mBusyIndicator.getMeasuredHeight();
            mBusyIndicator.layout((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        }
    }

    /**
     * Keeps the bitmap on show and recycles the one it replaces.
     */
    public static class BitmapHolder {
        private Bitmap bitmap;

        public synchronized void setBm(Bitmap newBitmap) {
            if (bitmap != null && bitmap != newBitmap) {
                bitmap.recycle();
            }
            bitmap = newBitmap;
        }
    }
}
