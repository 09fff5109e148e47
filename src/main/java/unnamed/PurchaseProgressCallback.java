/*
 * Shows a non-cancelable indeterminate spinner while a purchase runs, replacing any open dialog. A
 * failure replaces the spinner with an error alert carrying the task's message. A success closes
 * the dialog and shows a confirmation toast.
 */
package unnamed;

import android.app.Activity;

import java.io.Serializable;

/**
 * This listener class is used for giving feedback for the status of purchasing a subscription or a publication for the user.
 */

public class PurchaseProgressCallback extends TaskListener {

    private Activity activity;
    private DialogManager progressView;

    public PurchaseProgressCallback(DialogManager progressView, Activity activity) {
        this.activity = activity;
        this.progressView = progressView;
    }

    @Override
    public void onStart() {
        progressView.dismiss();
        ProgressInfo message = new ProgressInfo();
        message.setCancelable(false);
        // No onProgress override exists here, so the spinner has no value to show.
        message.setIndeterminate(true);
        message.setMessage(activity.getString(R.string.alert_purchasing));
        progressView.show(message);
    }

    @Override
    public void onFail(String msg) {
        progressView.dismiss();
        AlertInfo info = new AlertInfo();
        info.setTitle(activity.getString(R.string.alert_error));
        info.setMessage(msg);
        progressView.show(info);
    }

    @Override
    public void onSuccess(Serializable object) {
        progressView.dismiss();
        ToastUtils.showToast(activity, R.string.alert_purchase_success);
    }
}
