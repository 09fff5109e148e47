package unnamed;

import android.content.Context;
import android.graphics.Point;

import hu.renritec.reader.common.MuPDFCore;
import hu.renritec.reader.doublepage.MuPDFDoublePageView;

/**
 * Page view of the single-page layout: a MuPDFDoublePageView that always shows one page.
 */
public class SinglePageView extends MuPDFDoublePageView {

    public SinglePageView(Context context, MuPDFCore core, Point parentSize, boolean highlightLinks) {
        super(context, core, parentSize, true, highlightLinks);
    }
}
