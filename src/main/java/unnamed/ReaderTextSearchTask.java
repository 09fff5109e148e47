/*
 * Reacts to a double-page search result. It stores the result as the current one, moves the reader
 * to its page and rebuilds the reader view's children.
 */
package unnamed;

import android.content.Context;

import hu.renritec.reader.activity.ReaderActivity;
import hu.renritec.reader.common.MuPDFCore;

public class ReaderTextSearchTask extends DoublePageSearchTask {
    final ReaderActivity activity;

    public ReaderTextSearchTask(ReaderActivity activity, Context context, MuPDFCore core) {
        super(context, core);
        this.activity = activity;
    }

    @Override
    protected void onSearchResult(DoublePageSearchResult result) {
        // Stored before resetupChildren so the rebuilt children see the new result.
        DoublePageSearchResult.set(result);
        ReaderActivity.goToPageOf(activity, result.pageNumber);
        ReaderActivity.getReaderView(activity).resetupChildren();
    }
}
