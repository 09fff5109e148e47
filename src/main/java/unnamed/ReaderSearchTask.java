/*
 * Reacts to a single-page search hit. It stores the hit as the current one, moves the reader to
 * the hit's page and rebuilds the reader view's children so the new hit is used.
 */
package unnamed;

import android.content.Context;

import hu.renritec.reader.activity.ReaderActivity;
import hu.renritec.reader.common.MuPDFCore;

public class ReaderSearchTask extends SinglePageSearchTask {
    final ReaderActivity activity;

    public ReaderSearchTask(ReaderActivity activity, Context context, MuPDFCore core) {
        super(context, core);
        this.activity = activity;
    }

    @Override
    protected void onTextFound(SearchHit result) {
        // Set before the refresh so the rebuilt children can read the new hit.
        SearchHit.set(result);
        ReaderActivity.goToPageOf(activity, result.pageNumber);
        ReaderActivity.getReaderView(activity).resetupChildren();
    }
}
