/*
 * Page view for one MuPDFCore page or for a pair of pages. Both blank and setPageInfo go through
 * clearPage, which cancels the previous page's background tasks and drops its data. setPageInfo
 * then computes a fitting scale and starts tasks, given this view, that produce the bitmap, links,
 * text, annotations and widget areas; the static accessors below expose the private state those
 * tasks and the dialog listeners use. Taps are mapped back to page points, and points right of
 * mSecondPageOffset.x belong to the second page.
 */
package hu.renritec.reader.doublepage;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;

import hu.renritec.reader.common.Annotation;
import hu.renritec.reader.common.Hit;
import hu.renritec.reader.common.LinkInfo;
import hu.renritec.reader.common.MuPDFCore;
import hu.renritec.reader.common.TextWord;
import unnamed.WidgetTextCancelListener;
import unnamed.LinkLoadTask;
import unnamed.LoadAnnotationsTask;
import unnamed.LoadWidgetAreasTask;
import unnamed.PageBitmapTask;
import unnamed.ReaderAsyncTask;
import unnamed.SecondPageSearchView;
import unnamed.TextLoadTask;
import unnamed.WidgetTextConfirmListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Page view over MuPDFCore for page getPage() alone (singlePage) or with the page after it. Once the page
 * sizes are known it renders the pages and loads their links, text, annotations and form widget areas in the
 * background. A tap on a text form field opens a text dialog whose OK button stores the text in the field.
 */
public class MuPDFDoublePageView extends DoublePageView implements SecondPageSearchView {
    /**
     * Rewritten by clearPage on every blank or setPageInfo.
     */
    public boolean singlePage;
    private final MuPDFCore core;
    /**
     * Area the pages are fitted into; it is also the view size until setPageInfo sets a fitted
     * one.
     */
    private final Point parentSize;
    /**
     * First page shown; the second, when there is one, is page + 1.
     */
    private int page;
    private Annotation[] annotations, secondPageAnnotations;
    private RectF[] widgetAreas, secondPageWidgetAreas;
    private EditText textEntry;
    private AlertDialog textDialog;
    private ReaderAsyncTask<String, Void, Boolean> setTextTask;
    /**
     * Background tasks for the current page, cancelled together when the page changes.
     */
    private final ArrayList<ReaderAsyncTask<Void, ?, ?>> tasks = new ArrayList<ReaderAsyncTask<Void, ?, ?>>();
    /**
     * Rerenders the page; handed out through getChangeCallback.
     */
    private final Runnable changeReporter = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public MuPDFDoublePageView(Context context, MuPDFCore core, Point parentSize, boolean singlePage, boolean highlightLinks) {
        super(context);
        this.core = core;
        this.parentSize = parentSize;
        this.singlePage = singlePage;
        this.highlightLinks = highlightLinks;
        // Until page sizes are known, the view takes the parent's full size.
        mSize = parentSize;
    }

    public boolean isSinglePage() {
        return singlePage;
    }

    public int getPage() {
        return page;
    }

    /**
     * Shows an empty page with a busy indicator until setPageInfo is called.
     */
    public void blank(int page, boolean singlePage) {
        clearPage(page, singlePage);
        mIsBlank = true;
        // Search boxes belong to the previous page, so they are cleared too.
        mSearchBoxes = secondPageSearchBoxes = null;
        prepareForRender();
    }

    /**
     * Sizes the view to fit the page (or both pages side by side, at one scale) into the parent, then starts
     * rendering and loading the page data. size2 is null for a single page.
     */
    public void setPageInfo(boolean singlePage, int firstPage, PointF size1, PointF size2) {
        // Previous tasks are cancelled and old page data dropped before any new task starts.
        clearPage(firstPage, singlePage);
        mIsBlank = false;
        // Pages sit side by side: the width is their sum and the height is the taller of the two.
        float width = size1.x + (size2 != null ? size2.x : 0);
        float height = size2 != null ? Math.max(size1.y, size2.y) : size1.y;
        // The second page begins at the first page's width.
        mSecondPageOffset = new PointF(size1.x, 0);
        // One scale for both pages, the smaller of the two fit ratios. E.g. two 600x800 point
        // pages in a 1080x1920 parent give width 1200, scale min(0.9, 2.4)=0.9 and a 1080x720
        // view.
        mSourceScale = Math.min(parentSize.x / width, parentSize.y / height);
        mSize = new Point((int) (width * mSourceScale), (int) (height * mSourceScale));
        // The tasks are given this view only after the scale and size are set.
        start(new PageBitmapTask(this));
        start(new LinkLoadTask(this));
        start(new TextLoadTask(this));
        start(new LoadAnnotationsTask(this));
        start(new LoadWidgetAreasTask(this));
        mSearchView.invalidate();
        // onMeasure reports mSize, so the new size takes effect through a new layout.
        requestLayout();
    }

    private void clearPage(int page, boolean singlePage) {
        // The list is emptied afterwards so it only tracks the new page's tasks.
        for (ReaderAsyncTask<Void, ?, ?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
        this.page = page;
        this.singlePage = singlePage;
        mLinks = mSecondPageLinks = null;
        mText = mSecondPageText = null;
        annotations = secondPageAnnotations = null;
        widgetAreas = secondPageWidgetAreas = null;
        // Removes the old bitmap so the previous page doesn't show while the new one renders.
        mEntireView.setImageBitmap(null);
    }

    /**
     * Every background task is started here so clearPage can cancel it.
     */
    private void start(ReaderAsyncTask<Void, ?, ?> task) {
        tasks.add(task);
        task.execute();
    }

    /**
     * Renders the pages again, e.g. after a form field changed.
     */
    public void update() {
        // Tracked like the others, so a page change cancels the rerender too.
        start(new PageBitmapTask(this));
    }

    @Override
    public Bitmap drawPage(int sizeX, int sizeY, int patchX, int patchY, int patchW, int patchH) {
        if (singlePage) {
            return core.drawPage(page, sizeX, sizeY, patchX, patchY, patchW, patchH);
        }
        // In double mode the core draws page and page + 1 into one bitmap.
        return core.drawDoublePage(page, sizeX, sizeY, patchX, patchY, patchW, patchH);
    }

    @Override
    public List<LinkInfo[]> getLinkInfo() {
        // The second entry is null for a single page, so callers must handle null.
        return Arrays.asList(core.getPageLinks(page), singlePage ? null : core.getPageLinks(page + 1));
    }

    @Override
    public List<TextWord[][]> getTextWords() {
        return Arrays.asList(core.textLines(page), singlePage ? null : core.textLines(page + 1));
    }

    @Override
    public void setSearchBoxes(RectF[] searchBoxes) {
        mSearchBoxes = searchBoxes;
        mSearchView.invalidate();
    }

    @Override
    public void setSecondPageSearchBoxes(RectF[] searchBoxes) {
        secondPageSearchBoxes = searchBoxes;
        mSearchView.invalidate();
    }

    /**
     * Annotations are not kept selected, so there is nothing to clear.
     */
    @Override
    public void deselectAnnotation() {
    }

    /**
     * A tap on a markup annotation is an annotation hit; a tap on a text form field focuses it and opens
     * the text dialog.
     */
    @Override
    public Hit passClickEvent(float x, float y) {
        // A blank view has no scale, size or page data yet.
        if (mIsBlank) {
            return Hit.Nothing;
        }
        // Current pixels per point: mSourceScale holds at the unzoomed width mSize.x and grows
        // with the actual width. E.g. 0.9 with mSize.x 1080 and getWidth 2160 gives 1.8.
        float scale = mSourceScale * getWidth() / mSize.x;
        // x and y are in the parent's coordinates; subtracting the view's position and dividing by
        // the scale gives PDF points.
        float px = (x - getLeft()) / scale, py = (y - getTop()) / scale;
        int p = page;
        Annotation[] annots = annotations;
        RectF[] widgets = widgetAreas;
        // Points past the first page's width belong to page + 1 and are made relative to that
        // page.
        if (!singlePage && px >= mSecondPageOffset.x) {
            p++;
            px -= mSecondPageOffset.x;
            annots = secondPageAnnotations;
            widgets = secondPageWidgetAreas;
        }
        // These arrays stay null until their load task sets them, so earlier taps hit nothing.
        if (annots != null) {
            for (Annotation annot : annots) {
                // Only markup types count; a tap on any other annotation goes on to the widget
                // test.
                if (annot.contains(px, py) && isMarkup(annot.type)) {
                    return Hit.Annotation;
                }
            }
        }
        if (widgets != null) {
            for (RectF widget : widgets) {
                // The core decides whether the click focused a field; only then does the dialog
                // open, with that field's current text.
                if (widget.contains(px, py) && core.passClickEvent(p, px, py)) {
                    showTextDialog(this, core.getFocusedWidgetText());
                    return Hit.Widget;
                }
            }
        }
        return Hit.Nothing;
    }

    private static boolean isMarkup(Annotation.Type type) {
        switch (type) {
            case HIGHLIGHT:
            case UNDERLINE:
            case SQUIGGLY:
            case STRIKEOUT:
            case INK:
                return true;
            default:
                return false;
        }
    }

    @Override
    public LinkInfo hitLink(float x, float y) {
        if (mIsBlank) {
            return null;
        }
        float scale = mSourceScale * getWidth() / mSize.x;
        // Same point mapping as passClickEvent.
        float px = (x - getLeft()) / scale, py = (y - getTop()) / scale;
        LinkInfo[] links = mLinks;
        if (!singlePage && px >= mSecondPageOffset.x) {
            px -= mSecondPageOffset.x;
            links = mSecondPageLinks;
        }
        if (links != null) {
            for (LinkInfo link : links) {
                // The first link whose rectangle holds the point wins.
                if (link.rect.contains(px, py)) {
                    return link;
                }
            }
        }
        return null;
    }

    /**
     * These static accessors expose private state to the task and listener classes that work on
     * this view.
     */
    public static MuPDFCore getCore(MuPDFDoublePageView v) {
        return v.core;
    }

    public static int getPageNumber(MuPDFDoublePageView v) {
        return v.page;
    }

    public static void setAnnotations(MuPDFDoublePageView v, Annotation[] annotations) {
        v.annotations = annotations;
    }

    public static void setSecondPageAnnotations(MuPDFDoublePageView v, Annotation[] annotations) {
        v.secondPageAnnotations = annotations;
    }

    public static void setWidgetAreas(MuPDFDoublePageView v, RectF[] widgetAreas) {
        v.widgetAreas = widgetAreas;
    }

    public static void setSecondPageWidgetAreas(MuPDFDoublePageView v, RectF[] widgetAreas) {
        v.secondPageWidgetAreas = widgetAreas;
    }

    public static View getSearchView(MuPDFDoublePageView v) {
        return v.mSearchView;
    }

    public static Runnable getChangeCallback(MuPDFDoublePageView v) {
        return v.changeReporter;
    }

    public static void loadAnnotations(MuPDFDoublePageView v) {
        // Started through start, so a page change cancels the reload.
        v.start(new LoadAnnotationsTask(v));
    }

    public static EditText getTextEntry(MuPDFDoublePageView v) {
        return v.textEntry;
    }

    public static void setSetTextTask(MuPDFDoublePageView v, ReaderAsyncTask<String, Void, Boolean> task) {
        // Stored here so the dialog listeners can reach the set-text task.
        v.setTextTask = task;
    }

    public static ReaderAsyncTask<String, Void, Boolean> getSetTextTask(MuPDFDoublePageView v) {
        return v.setTextTask;
    }

    /**
     * Opens the form field text dialog with the given text; OK stores the edited text in the focused field.
     */
    public static void showTextDialog(MuPDFDoublePageView v, String text) {
        // The dialog and its EditText are built once per view and reused; each call only refills
        // the text.
        if (v.textDialog == null) {
            v.textEntry = new EditText(v.getContext());
            v.textDialog = new AlertDialog.Builder(v.getContext())
                    .setView(v.textEntry)
                    .setPositiveButton(android.R.string.ok, new WidgetTextConfirmListener(v))
                    .setNegativeButton(android.R.string.cancel, new WidgetTextCancelListener(v))
                    .create();
        }
        v.textEntry.setText(text);
        v.textDialog.show();
    }
}
