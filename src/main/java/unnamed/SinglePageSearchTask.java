/*
 * go cancels any running search, works out the first page to search and runs a ReaderAsyncTask.
 * The task scans pages in the background and reports each index to a horizontal progress dialog.
 * Back on the UI thread, it either hands the hit to the subclass or shows an alert. The running
 * task is kept in searchTask so that stop, or cancelling the dialog, can end it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;

import hu.renritec.reader.common.MuPDFCore;
import hu.renritec.reader.common.ProgressDialogX;
import hu.renritec.reader.common.SearchTask;

/**
 * Search in the single-page layout: pages are searched one by one from the start page in the given direction
 * until one holds the text; that page's hits go to onTextFound, else an alert says nothing (more) was found.
 */
public abstract class SinglePageSearchTask extends SearchTask {
    /**
     * The search now running, or null; only one runs at a time.
     */
    private ReaderAsyncTask<Void, Integer, SearchHit> searchTask;

    public SinglePageSearchTask(Context context, MuPDFCore core) {
        super(context, core);
    }

    protected abstract void onTextFound(SearchHit result);

    @Override
    public void stop() {
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    @Override
    public void go(final String text, final int direction, int displayPage, int searchPage) {
        if (mCore == null)
            return;
        stop();

        // searchPage -1 means no earlier hit, so the search starts on the displayed page;
        // otherwise it starts one page past the last hit in the given direction, e.g. a hit on
        // page 4 with direction -1 starts at 3.
        final int startIndex = searchPage == -1 ? displayPage : searchPage + direction;

        final ProgressDialogX progressDialog = new ProgressDialogX(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(mContext.getString(R.string.searching));
        progressDialog.setMax(mNumberOfPages);
        searchTask = new ReaderAsyncTask<Void, Integer, SearchHit>() {
            @Override
            protected SearchHit doInBackground(Void... params) {
                // Stops at either end of the document or on cancel: starting at 3 and going +1 in
                // a 5-page file, pages 3 and 4 are searched.
                for (int index = startIndex; index >= 0 && index < mNumberOfPages && !isCancelled(); index += direction) {
                    publishProgress(index);
                    RectF[] hits = mCore.searchPage(index, text);
                    // A null or empty box array means no hit on this page.
                    if (hits != null && hits.length > 0)
                        return new SearchHit(text, index, hits);
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                mHandler.postDelayed(new ProgressShowRunnable(this, progressDialog, startIndex), 200);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                progressDialog.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(SearchHit result) {
                progressDialog.cancel();
                if (result != null) {
                    onTextFound(result);
                } else {
                    // An earlier hit stored in SearchHit turns the message into no further
                    // occurrences.
                    mAlertBuilder.setTitle(SearchHit.get() == null ? R.string.textNotFound : R.string.noFurtherOccurrences);
                    AlertDialog alert = mAlertBuilder.create();
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getString(R.string.dismiss), (DialogInterface.OnClickListener) null);
                    alert.show();
                }
            }

            @Override
            protected void onCancelled() {
                progressDialog.cancel();
            }
        };
        // Cancelling the dialog cancels the task through SearchCancelListener.
        progressDialog.setOnCancelListener(new SearchCancelListener(searchTask));
        searchTask.execute();
    }
}
