/*
 * Handles a press on one of the alert dialog's buttons. It clears the activity's stored dialog
 * first. If alerts are still running, it maps the pressed button to a result, replies to the core,
 * and calls the activity's startAlertTask so alert handling goes on.
 */
package unnamed;

import android.content.DialogInterface;

import hu.renritec.reader.activity.ReaderActivity;
import hu.renritec.reader.common.MuPDFAlert;

class AlertButtonListener implements DialogInterface.OnClickListener {
    final AlertTask task;
    private final MuPDFAlert alert;
    /**
     * Indexed 0 for positive, 1 for negative and 2 for neutral, as filled in by
     * AlertTask.showAlert; slots it did not set hold None.
     */
    private final MuPDFAlert.ButtonPressed[] buttonPressedResults;

    AlertButtonListener(AlertTask task, MuPDFAlert alert, MuPDFAlert.ButtonPressed[] buttonPressedResults) {
        this.task = task;
        this.alert = alert;
        this.buttonPressedResults = buttonPressedResults;
    }

    public void onClick(DialogInterface dialog, int which) {
        ReaderActivity.setAlertDialog(this.task.activity, null);
        if (ReaderActivity.isAlertsRunning(this.task.activity)) {
            // The positive button, and any other value of which, keeps index 0.
            int buttonIndex = 0;
            switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                buttonIndex = 2;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                buttonIndex = 1;
                break;
            }
            this.alert.buttonPressed = this.buttonPressedResults[buttonIndex];
            ReaderActivity.getCore(this.task.activity).replyToAlert(this.alert);
            // Called only after the reply, so the next alert is handled only once this one is
            // answered.
            this.task.activity.startAlertTask();
        }
    }
}
