package unnamed;

import android.graphics.PointF;

import hu.renritec.reader.doublepage.MuPDFDoublePageView;

class PageSizeTask extends ReaderAsyncTask<Void, Void, PointF> {
    final DoublePageAdapter adapter;

    private final int p;
    private final MuPDFDoublePageView mDocView;

    PageSizeTask(DoublePageAdapter adapter, int p, MuPDFDoublePageView mDocView) {
        this.adapter = adapter;
        this.p = p;
        this.mDocView = mDocView;
    }

    @Override
    protected PointF doInBackground(Void... params) {
        return adapter.core.getPageSize(p);
    }

    @Override
    protected void onPostExecute(PointF result) {
        super.onPostExecute(result);

        adapter.pageSizes.put(p, result);

        // Check that this view hasn't been reused for another page
        if (mDocView.getPage() == p)
            mDocView.setPageInfo(true, p, result, null);
    }
}
