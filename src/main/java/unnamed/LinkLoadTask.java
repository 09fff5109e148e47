/*
 * Loads link areas for both pages of a spread off the UI thread, stores them on the view and
 * redraws the view and its search overlay.
 */
package unnamed;

import hu.renritec.reader.common.LinkInfo;
import hu.renritec.reader.doublepage.DoublePageView;

import java.util.List;

public class LinkLoadTask extends ReaderAsyncTask<Void, Void, List<LinkInfo[]>> {

    final DoublePageView view;

    public LinkLoadTask(DoublePageView view) {
        this.view = view;
    }

    @Override
    protected List<LinkInfo[]> doInBackground(Void... params) {
        return view.getLinkInfo();
    }

    @Override
    protected void onPostExecute(List<LinkInfo[]> linkInfos) {
        // Index 0 is the first page and index 1 the second, so the list needs two entries; a null
        // entry becomes an empty array.
        view.mLinks = linkInfos.get(0) != null ? linkInfos.get(0) : new LinkInfo[0];
        view.mSecondPageLinks = linkInfos.get(1) != null ? linkInfos.get(1) : new LinkInfo[0];
        view.invalidate();
        if (view.mSearchView != null) {
            view.mSearchView.invalidate();
        }
    }
}
