/*
 * Runs a text search over spreads instead of single pages. go cancels any running search and
 * builds a progress dialog sized to the spread count. It then starts a PageSearchTask, which is
 * also cancelled when the dialog is cancelled. Subclasses receive hits through onSearchResult.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import hu.renritec.reader.common.MuPDFCore;
import hu.renritec.reader.common.ProgressDialogX;
import hu.renritec.reader.common.SearchTask;
import hu.renritec.reader.doublepage.MuPDFDoubleReaderView;

public abstract class DoublePageSearchTask extends SearchTask {
    private ReaderAsyncTask<Void,Integer,DoublePageSearchResult> searchTask;
    /**
     * Field initializers run after the superclass constructor, so this reads mNumberOfPages as
     * SearchTask set it.
     */
    final int doublePageCount = MuPDFDoubleReaderView.spreadCount(mNumberOfPages);

    public DoublePageSearchTask(Context context, MuPDFCore mCore) {
        super(context, mCore);
    }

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
        // Only one search runs at a time; the previous one is cancelled and dropped.
        stop();

        final int increment = direction;
        // A searchPage of -1 starts at displayPage; otherwise the search resumes one step past
        // searchPage, so 4 with direction -1 starts at 3.
        final int startIndex = searchPage == -1 ? displayPage : searchPage + increment;

        final ProgressDialogX progressDialog = new ProgressDialogX(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(mContext.getString(R.string.searching));
        // Progress counts spread indexes, so the maximum is the spread count.
        progressDialog.setMax(doublePageCount);
        searchTask =
                new PageSearchTask(this, startIndex, text, increment, progressDialog);
        progressDialog.setOnCancelListener(new SearchCancelListener(searchTask));
        searchTask.execute();
    }

    protected abstract void onSearchResult(DoublePageSearchResult result);
}
