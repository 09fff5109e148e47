/*
 * Builds the overview page adapter on a background thread and installs it in the overview
 * activity's grid. The activity's adapter is shown before the work starts and dismissed at the
 * end. On success the new adapter becomes the activity's page list and the grid's adapter. On
 * cancellation both the returned adapter and any existing page list are destroyed and cleared.
 */
package unnamed;

import android.os.AsyncTask;

import hu.renritec.reader.activity.OverViewActivity;

public class OverviewLoadTask extends AsyncTask<Void,Void,OverviewPageAdapter> {
    final OverViewActivity activity;

    public OverviewLoadTask(OverViewActivity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
        OverViewActivity.getAdapter(this.activity).show(OverViewActivity.getTitleSetter(this.activity));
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
        OverviewPageAdapter theAdapter = new OverviewPageAdapter(this.activity, OverViewActivity.getCore(this.activity), OverviewLayoutMode.OVERVIEW_LIST, OverViewActivity.getThumbWidth(this.activity), 0);
        // Page sizes are cached here on the background thread, before the adapter reaches the
        // grid.
        theAdapter.cachePageSizes();
        return theAdapter;
    }

    protected void showOverview(OverviewPageAdapter result) {
        // Stored first because the next line reads the page list back from the activity.
        OverViewActivity.setPageList(this.activity, result);
        OverViewActivity.getGridView(this.activity).setAdapter(OverViewActivity.getPageList(this.activity));
        OverViewActivity.getAdapter(this.activity).dismiss();
    }

    /**
     * The result may be null if the background work did not return one; the grid is detached
     * before the old page list is destroyed, so it never holds a destroyed adapter.
     */
    protected void resetOverview(OverviewPageAdapter result) {
        if (result != null) {
            result.destroy();
        }
        OverViewActivity.getAdapter(this.activity).dismiss();
        OverViewActivity.getGridView(this.activity).setAdapter(null);
        if (OverViewActivity.getPageList(this.activity) != null) {
            OverViewActivity.getPageList(this.activity).destroy();
        }
        OverViewActivity.setPageList(this.activity, null);
    }
}
