package unnamed;

import android.graphics.PointF;

import hu.renritec.reader.doublepage.MuPDFDoublePageView;

class PagePairSizeTask extends ReaderAsyncTask<Void, Void, PointF[]> {
    final DoublePageAdapter adapter;

    private final int p;
    private final MuPDFDoublePageView mDocView;

    PagePairSizeTask(DoublePageAdapter adapter, int p, MuPDFDoublePageView mDocView) {
        this.adapter = adapter;
        this.p = p;
        this.mDocView = mDocView;
    }

    @Override
    protected PointF[] doInBackground(Void... params) {
        return new PointF[] { adapter.core.getPageSize(p), adapter.core.getPageSize(p+1) };
    }

    @Override
    protected void onPostExecute(PointF[] result) {
        super.onPostExecute(result);

        PointF pageSize1 = result[0];
        PointF pageSize2 = result[1];

        adapter.pageSizes.put(p, pageSize1);
        adapter.pageSizes.put(p+1, pageSize2);

        // Check that this view hasn't been reused for another page
        if (mDocView.getPage() == p)
            mDocView.setPageInfo(false, p, pageSize1, pageSize2);
    }
}
