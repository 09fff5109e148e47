package hu.renritec.reader.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog that remembers being cancelled, so a delayed show can be skipped.
 */
public class ProgressDialogX extends ProgressDialog {
    private boolean cancelled;

    public ProgressDialogX(Context context) {
        super(context);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }
}
