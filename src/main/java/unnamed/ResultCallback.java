/*
 * On success, it toasts, lets DownloadHelper act on the result with the SelectionListener, then
 * refreshes the Refreshable, which must not be null. On failure, it only toasts the task's
 * message.
 */
package unnamed;

import android.content.Context;

import java.io.Serializable;

/**
 * This listener class is used for giving feedback for the status of purchase or subscription.
 */

public class ResultCallback extends TaskListener {
    private Context context;

    private SelectionListener listener;

    private Refreshable refreshable;

    public ResultCallback(Context context, SelectionListener listener, Refreshable refresher) {
        this.context = context;
        this.listener = listener;
        this.refreshable = refresher;
    }

    @Override
    public void onSuccess(Serializable object) {
        ToastUtils.showToast(context, R.string.alert_purchase_complete);
        DownloadHelper.handlePurchaseResult(context, object, listener);
        // The refresh runs last, after DownloadHelper has handled the result.
        refreshable.refresh();
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showToast(context, msg);
    }
}
