package hu.renritec.reader.doublepage;

import android.content.Context;
import android.view.View;

import hu.renritec.reader.common.ReaderView;
import unnamed.DoublePageSearchResult;
import unnamed.SearchHit;
import unnamed.SecondPageSearchView;

/**
 * ReaderView whose items are spreads: spread 0 is page 0 alone, spread s from 1 on shows pages 2s-1 and 2s
 * (with an even page count the last spread is the last page alone).
 */
public class MuPDFDoubleReaderView extends ReaderView {

    public MuPDFDoubleReaderView(Context context) {
        super(context);
    }

    public static int spreadCount(int pages) {
        return pages / 2 + 1;
    }

    public static int spreadToPage(int spread) {
        return spread == 0 ? 0 : 2 * spread - 1;
    }

    public static int pageToSpread(int page) {
        return (page + 1) / 2;
    }

    /**
     * The current search hit is shown on the spread that starts with its page.
     */
    @Override
    protected void onChildSetup(int i, View v) {
        if (v instanceof SecondPageSearchView) {
            SearchHit hit = SearchHit.get();
            boolean shown = hit != null && hit.pageNumber == spreadToPage(i);
            ((SecondPageSearchView) v).setSearchBoxes(shown ? hit.searchBoxes : null);
            ((SecondPageSearchView) v).setSecondPageSearchBoxes(shown && hit instanceof DoublePageSearchResult ? ((DoublePageSearchResult) hit).secondPageHits : null);
        }
    }

    @Override
    protected void goToLinkPage(int page) {
        setDisplayedViewIndex(pageToSpread(page));
    }
}
