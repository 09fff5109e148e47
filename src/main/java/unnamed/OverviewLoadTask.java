package unnamed;

import android.os.AsyncTask;

import hu.renritec.reader.activity.OverViewActivity;

public class OverviewLoadTask extends AsyncTask<Void,Void,OverviewPageAdapter> {
    final OverViewActivity activity;

    public OverviewLoadTask(OverViewActivity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
        OverViewActivity.getLoadingIndicator(this.activity).show(OverViewActivity.getLoadingText(this.activity));
    }

    @Override
    protected OverviewPageAdapter doInBackground(Void... unused) {
        return loadOverview(unused);
    }

    @Override
    protected void onPostExecute(OverviewPageAdapter result) {
        showOverview(result);
    }

    @Override
    protected void onCancelled(OverviewPageAdapter result) {
        resetOverview(result);
    }

    protected OverviewPageAdapter loadOverview(Void... unused) {
        OverviewPageAdapter theAdapter = new OverviewPageAdapter(this.activity, OverViewActivity.getCore(this.activity), OverviewLayoutMode.OVERVIEW_LIST, OverViewActivity.getItemWidth(this.activity), 0);
        theAdapter.cachePageSizes();
        return theAdapter;
    }

    protected void showOverview(OverviewPageAdapter result) {
        OverViewActivity.setAdapter(this.activity, result);
        OverViewActivity.getListView(this.activity).setAdapter(OverViewActivity.getAdapter(this.activity));
        OverViewActivity.getLoadingIndicator(this.activity).hide();
    }

    protected void resetOverview(OverviewPageAdapter result) {
        OverViewActivity.getLoadingIndicator(this.activity).hide();
        OverViewActivity.getListView(this.activity).setAdapter(null);
        if (OverViewActivity.getAdapter(this.activity) != null) {
            OverViewActivity.getAdapter(this.activity).destroy();
        }
        OverViewActivity.setAdapter(this.activity, (OverviewPageAdapter)null);
    }
}
