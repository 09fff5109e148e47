/*
 * Builds a horizontal thumbnail adapter on a background thread and stores it as the activity's
 * loader. On the UI thread it then sizes the thumbnail list and attaches that loader. With no
 * core, nothing is built and the list is left as it was.
 */
package unnamed;

import android.os.AsyncTask;

import hu.renritec.reader.activity.ReaderActivity;

public class ThumbnailLoadTask extends AsyncTask<Void,Void,OverviewPageAdapter> {
    final ReaderActivity activity;

    public ThumbnailLoadTask(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected OverviewPageAdapter doInBackground(Void... unused) {
        return loadThumbnails(unused);
    }

    @Override
    protected void onPostExecute(OverviewPageAdapter result) {
        showThumbnails(result);
    }

    protected OverviewPageAdapter loadThumbnails(Void... unused) {
        OverviewPageAdapter adapter = null;
        // No core yields null, and showThumbnails then does nothing.
        if(ReaderActivity.getCore(this.activity) == null)
            adapter = null;
        else {
            // Thumbnails take a fifth of the view height
            ReaderActivity.setLoader(this.activity, new OverviewPageAdapter(this.activity.getApplicationContext(), ReaderActivity.getCore(this.activity), OverviewLayoutMode.HORIZONTAL_LIST, 0, (int)(ReaderActivity.getScreenHeight(this.activity) / 5.0f)));
            ReaderActivity.getLoader(this.activity).cachePageSizes();
            adapter = ReaderActivity.getLoader(this.activity);
        }
        return adapter;
    }

    protected void showThumbnails(OverviewPageAdapter result) {
        if(result != null) {
            // Uses the same fifth as the adapter, so the list height matches the thumbnail height,
            // e.g. 1000 gives 200.
            int h = (int)(ReaderActivity.getScreenHeight(this.activity) / 5.0f);
            ReaderActivity.getThumbnailList(this.activity).getLayoutParams().height = h;
            // Attaches the loader stored on the activity, which loadThumbnails set to the object
            // it returned.
            ReaderActivity.getThumbnailList(this.activity).setAdapter(ReaderActivity.getLoader(this.activity));
        }
    }
}
