package hu.renritec.reader.singlepage;

import android.content.Context;
import android.view.View;

import hu.renritec.reader.common.IPageView;
import hu.renritec.reader.common.ReaderView;
import unnamed.SearchHit;

/**
 * ReaderView whose items are single pages.
 */
public class MuPDFSingleReaderView extends ReaderView {

    public MuPDFSingleReaderView(Context context) {
        super(context);
    }

    /**
     * The current search hit is shown on its page.
     */
    @Override
    protected void onChildSetup(int i, View v) {
        if (v instanceof IPageView) {
            SearchHit hit = SearchHit.get();
            ((IPageView) v).setSearchBoxes(hit != null && hit.pageNumber == i ? hit.searchBoxes : null);
        }
    }
}
