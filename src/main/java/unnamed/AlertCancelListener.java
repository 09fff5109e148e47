/*
 * Handles dismissal of the alert dialog without a button, for example by the back key. It follows
 * the same path as a button press but replies to the core with None.
 */
package unnamed;

import android.content.DialogInterface;

import hu.renritec.reader.activity.ReaderActivity;
import hu.renritec.reader.common.MuPDFAlert;

class AlertCancelListener implements DialogInterface.OnCancelListener {
    final AlertTask task;
    private final MuPDFAlert alert;

    AlertCancelListener(AlertTask task, MuPDFAlert alert) {
        this.task = task;
        this.alert = alert;
    }

    public void onCancel(DialogInterface dialog) {
        ReaderActivity.setAlertDialog(this.task.activity, null);
        if(ReaderActivity.isAlertsRunning(this.task.activity)) {
            // None tells the core that no button was chosen, the same value as an unset slot in
            // AlertButtonListener.
            this.alert.buttonPressed = MuPDFAlert.ButtonPressed.None;
            ReaderActivity.getCore(this.task.activity).replyToAlert(this.alert);
            this.task.activity.startAlertTask();
        }
    }
}
