/*
 * Fetches one page's size off the UI thread, caches it in the adapter for later getView calls and
 * sets up the waiting single-page view.
 */
package unnamed;

import android.graphics.PointF;

import hu.renritec.reader.doublepage.MuPDFDoublePageView;

class PageSizeTask extends ReaderAsyncTask<Void, Void, PointF> {
    final DoublePageAdapter adapter;

    private final int page;
    private final MuPDFDoublePageView mDocView;

    PageSizeTask(DoublePageAdapter adapter, int page, MuPDFDoublePageView mDocView) {
        this.adapter = adapter;
        this.page = page;
        this.mDocView = mDocView;
    }

    @Override
    protected PointF doInBackground(Void... params) {
        return adapter.core.getPageSize(page);
    }

    @Override
    protected void onPostExecute(PointF result) {
        super.onPostExecute(result);

        // Cached even if the view was recycled, so the next getView for this page needs no task.
        adapter.pageSizes.put(page, result);

        // Check that this view hasn't been reused for another page
        if (mDocView.getPage() == page)
            mDocView.setPageInfo(true, page, result, null);
    }
}
