/*
 * Builds a test publication of n pages, opens it as the current MuPDF core and walks each spread
 * of the landscape DoublePageAdapter, checking that pageToSpread maps the spread's pages back to
 * its index. Spreads are joined into a string and compared for one to six pages.
 */
package hu.renritec.reader.doublepage;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import hu.renritec.reader.activity.ReaderActivityTest;
import hu.renritec.reader.common.MuPDFCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DoublePageAdapter;
import unnamed.PublicationStore;

@RunWith(RobolectricTestRunner.class)
public class SpreadTest {

    /** The spreads the landscape adapter shows for n pages, e.g. "0|1-2|3" for 4 pages. */
    static String spreads(int n) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 7200 + n gives each page count its own publication id, so its PDF file is looked up by
        // that id.
        ReaderActivityTest.publication(7200 + n, n, false);
        MuPDFCore.createCore(context, PublicationStore.pdfFile(context, 7200 + n).getPath());
        MuPDFCore core = MuPDFCore.getInstance();
        DoublePageAdapter adapter = new DoublePageAdapter(context, core, true);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            MuPDFDoublePageView v = (MuPDFDoublePageView) adapter.getView(i, null, new FrameLayout(context));
            int first = v.getPage();
            // every page shown maps back to the spread that shows it
            assertEquals(i, MuPDFDoubleReaderView.pageToSpread(first));
            // For a single page this repeats the check above; for a pair it checks the right-hand
            // page.
            assertEquals(i, MuPDFDoubleReaderView.pageToSpread(v.isSinglePage() ? first : first + 1));
            s.append(i > 0 ? "|" : "").append(first).append(v.isSinglePage() ? "" : "-" + (first + 1));
        }
        return s.toString();
    }

    @Test
    public void coverAloneThenPairsAndAnEvenCountEndsWithTheLastPageAlone() throws Exception {
        assertEquals("0", spreads(1));
        assertEquals("0|1", spreads(2));
        assertEquals("0|1-2", spreads(3));
        // With 4 pages, page 0 stands alone, 1-2 pair up, and 3 has no partner page 4.
        assertEquals("0|1-2|3", spreads(4));
        assertEquals("0|1-2|3-4", spreads(5));
        assertEquals("0|1-2|3-4|5", spreads(6));
    }
}
