/*
 * Supplies spread views to a list-style reader, one item per spread. getView reuses a recycled
 * view only when its single or paired mode matches. It then fills the view from cached page sizes.
 * If a size is missing, it blanks the view and starts PageSizeTask or PagePairSizeTask. Those
 * tasks store the sizes in pageSizes and fill the view later if it still shows the same page.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hu.renritec.reader.common.MuPDFCore;
import hu.renritec.reader.doublepage.MuPDFDoublePageView;
import hu.renritec.reader.doublepage.MuPDFDoubleReaderView;

public class DoublePageAdapter extends BaseAdapter {
    final MuPDFCore core;
    private final Context context;
    /**
     * Page sizes keyed by page number; the size tasks fill it on the UI thread and getView reads
     * it.
     */
    final SparseArray<PointF> pageSizes = new SparseArray<PointF>();
    private final boolean highlightLinks;
    private final int pageCount, doublePageCount;
	private final boolean hasOddPage;

    public DoublePageAdapter(Context context, MuPDFCore core, boolean highlightLinks) {
        super();
        this.context = context;
        this.core = core;
        this.highlightLinks = highlightLinks;
        this.pageCount = core.countPages();
        doublePageCount = MuPDFDoubleReaderView.spreadCount(pageCount);
        // An odd page count changes which spreads hold only one page.
        hasOddPage = (pageCount % 2 == 1);
    }

    public int getCount() {
        return doublePageCount;
    }

    public Object getItem(int position) {
		return null;
	}

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // With an odd count only spread 0 is single; with an even count both the first and last
        // are, so 6 pages give single spreads at 0 and doublePageCount-1.
        boolean singlePage = hasOddPage ? (position == 0) : (position == 0 || position == doublePageCount-1);
        MuPDFDoublePageView pageView;
                // The mode is fixed when the view is built, so a view in the other mode is
                // replaced by a new one sized to the parent.
                if (convertView == null || ((MuPDFDoublePageView)convertView).isSinglePage() != singlePage) {
                    pageView = new MuPDFDoublePageView(context, core, new Point(parent.getWidth(), parent.getHeight()), singlePage, highlightLinks);
                } else {
                    pageView = (MuPDFDoublePageView)convertView;
        }

        // p is the spread's first page; a paired spread also shows p+1.
        int p = MuPDFDoubleReaderView.spreadToPage(position);

        if (singlePage) {
            PointF pageSize = pageSizes.get(p);
            if (pageSize != null) {
                // We already know the page size. Set it up now
                pageView.setPageInfo(true, p, pageSize, null);
            } else {
                // Page size as yet unknown. Blank it for now, and
                // start a background task to find the size
                pageView.blank(p, singlePage);
                // The task caches the size, and it fills this view later only if the view still
                // shows page p.
                new PageSizeTask(this, p, pageView).execute((Void)null);
            }
        } else {
            // Both page sizes are needed before the pair can be shown
            PointF pageSize1 = pageSizes.get(p);
            PointF pageSize2 = pageSizes.get(p + 1);

            if (pageSize1 != null && pageSize2 != null) {
                pageView.setPageInfo(false, p, pageSize1, pageSize2);
            } else {
                pageView.blank(p, singlePage);
                // Both sizes are fetched together, so one missing size refetches both.
                new PagePairSizeTask(this, p, pageView).execute((Void)null);
            }
        }

        return pageView;
    }

}
