/*
 * Fetches the sizes of page and page+1 off the UI thread, caches both in the adapter and fills the
 * paired view when they arrive.
 */
package unnamed;

import android.graphics.PointF;

import hu.renritec.reader.doublepage.MuPDFDoublePageView;

class PagePairSizeTask extends ReaderAsyncTask<Void, Void, PointF[]> {
    final DoublePageAdapter adapter;

    private final int page;
    private final MuPDFDoublePageView mDocView;

    PagePairSizeTask(DoublePageAdapter adapter, int page, MuPDFDoublePageView mDocView) {
        this.adapter = adapter;
        this.page = page;
        this.mDocView = mDocView;
    }

    @Override
    protected PointF[] doInBackground(Void... params) {
        // Slot 0 holds the size of page and slot 1 the size of page+1.
        return new PointF[] { adapter.core.getPageSize(page), adapter.core.getPageSize(page+1) };
    }

    @Override
    protected void onPostExecute(PointF[] result) {
        super.onPostExecute(result);

        PointF pageSize1 = result[0];
        PointF pageSize2 = result[1];

        // Caching both lets getView set up this spread directly next time, even if this view was
        // recycled.
        adapter.pageSizes.put(page, pageSize1);
        adapter.pageSizes.put(page+1, pageSize2);

        // Check that this view hasn't been reused for another page
        if (mDocView.getPage() == page)
            mDocView.setPageInfo(false, page, pageSize1, pageSize2);
    }
}
