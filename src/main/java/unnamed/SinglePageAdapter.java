/*
 * Overrides the count and views of DoublePageAdapter so that each position is exactly one page,
 * reusing the inherited core and page-size cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import hu.renritec.reader.common.MuPDFCore;

/**
 * One SinglePageView per page; page sizes are found in the background and kept, as in DoublePageAdapter.
 */
public class SinglePageAdapter extends DoublePageAdapter {
    private final Context context;
    private final boolean highlightLinks;
    private final int pageCount;

    public SinglePageAdapter(Context context, MuPDFCore core, boolean highlightLinks) {
        super(context, core, highlightLinks);
        this.context = context;
        this.highlightLinks = highlightLinks;
        pageCount = core.countPages();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SinglePageView pageView;
        // Only a recycled SinglePageView can be reused; any other view is replaced.
        if (convertView instanceof SinglePageView) {
            pageView = (SinglePageView) convertView;
        } else {
            // New views take the parent's current size.
            pageView = new SinglePageView(context, core, new Point(parent.getWidth(), parent.getHeight()), highlightLinks);
        }
        PointF pageSize = pageSizes.get(position);
        // A cached size lets the page be set up at once; otherwise the view is blanked and a
        // PageSizeTask is started for this position and view.
        if (pageSize != null) {
            pageView.setPageInfo(true, position, pageSize, null);
        } else {
            pageView.blank(position, true);
            new PageSizeTask(this, position, pageView).execute((Void) null);
        }
        return pageView;
    }
}
