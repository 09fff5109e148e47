/*
 * Searches one spread at a time in the background. From startPage it steps by step over spread
 * indexes until it finds a spread with hits, reaches either end or is cancelled. Each spread's
 * first page is searched, and its second page when it has one. A hit goes to the owner and no hit
 * shows an alert. The dialog appears after a delay and is closed on finish or cancel.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.RectF;

import hu.renritec.reader.common.ProgressDialogX;
import hu.renritec.reader.doublepage.MuPDFDoubleReaderView;

class PageSearchTask extends ReaderAsyncTask<Void, Integer, DoublePageSearchResult> {
    final DoublePageSearchTask owner;

    private final int	  startPage;
    private final String  query;
    private final int     step;
    private final ProgressDialogX    progressDialog;

    PageSearchTask(DoublePageSearchTask owner, int startPage, String query, int step, ProgressDialogX progressDialog) {
        this.owner = owner;
        this.startPage = startPage;
        this.query = query;
        this.step = step;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    @Override
    protected DoublePageSearchResult doInBackground(Void... params) {
        DoublePageSearchResult searchResult = null;

        // The loop stops once index leaves 0..doublePageCount-1, for example stepping -1 from 0,
        // or once the task is cancelled.
        for (int index = startPage;
             index >= 0 && index < owner.doublePageCount && !isCancelled();
             index = index + step) {

            // Reports the spread index, which matches the dialog's maximum of the spread count.
            publishProgress(index);

            int display = MuPDFDoubleReaderView.spreadToPage(index);
            RectF[] hits = owner.mCore.searchPage(display, query);
            RectF[] secondPagehits = null;
            // Page 0 is searched without a partner, and the last page has none; with 6 pages,
            // display 5 gives 6 > 5, so no second search.
            if (display != 0 && display+1 <= owner.mNumberOfPages - 1)
                secondPagehits = owner.mCore.searchPage(display+1, query);

            if ((hits != null && hits.length > 0) || (secondPagehits != null && secondPagehits.length > 0)) {
                // The result names the spread's first page; either hit array may be null or empty.
                searchResult = new DoublePageSearchResult(query, display, hits, secondPagehits);
                break;
            }
        }

        return searchResult;
    }

    @Override
    protected void onPostExecute(DoublePageSearchResult result) {
        progressDialog.cancel();
        if (result != null) {
            owner.onSearchResult(result);
        } else {
            // The title is the not-found text when DoublePageSearchResult.get() returns null,
            // otherwise the no-further-occurrences text.
            owner.mAlertBuilder.setTitle(DoublePageSearchResult.get() == null ? R.string.textNotFound : R.string.noFurtherOccurrences);
            AlertDialog alert = owner.mAlertBuilder.create();
            alert.setButton(AlertDialog.BUTTON_POSITIVE, owner.mContext.getString(R.string.dismiss), (DialogInterface.OnClickListener)null);
            alert.show();
        }
    }

    @Override
    protected void onCancelled() {
        progressDialog.cancel();
    }

    protected void updateProgress(Integer... values) {
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // If the search ends within 200 ms the dialog is already cancelled, and the runnable then
        // does not show it.
        owner.mHandler.postDelayed(new ProgressShowRunnable(this, progressDialog, startPage), 200);
    }

}
