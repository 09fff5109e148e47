package hu.renritec.reader.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

/**
 * Base of the text searches: go searches from a page in a direction, stop cancels a running search.
 * The fields are public because the search workers in package unnamed read them.
 */
public abstract class SearchTask {
    public final Context mContext;
    public final MuPDFCore mCore;
    public final Handler mHandler;
    public final AlertDialog.Builder mAlertBuilder;
    public final int mNumberOfPages;

    public SearchTask(Context context, MuPDFCore core) {
        mContext = context;
        mCore = core;
        mHandler = new Handler();
        mAlertBuilder = new AlertDialog.Builder(context);
        mNumberOfPages = core.countPages();
    }

    /**
     * Searches from searchPage + direction when searchPage is not -1, else from displayPage, stepping by direction.
     */
    public abstract void go(String text, int direction, int displayPage, int searchPage);

    public abstract void stop();
}
