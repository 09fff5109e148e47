/*
 * Waits for the core's next alert on a background thread, then builds and shows a matching dialog
 * on the UI thread. The dialog and its button listeners are kept through the activity's static
 * helpers. Those listeners reply to the core and call the activity's startAlertTask again. The
 * buttons set on the dialog and the three-slot pressed array must stay in step, because the
 * listener maps the button index straight to a slot.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;

import hu.renritec.reader.activity.ReaderActivity;
import hu.renritec.reader.common.MuPDFAlert;

public class AlertTask extends AsyncTask<Void,Void, MuPDFAlert> {
    final ReaderActivity activity;

    public AlertTask(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected MuPDFAlert doInBackground(Void... unused) {
        return checkAlert(unused);
    }

    @Override
    protected void onPostExecute(MuPDFAlert result) {
        showAlert(result);
    }

    /**
     * Runs from doInBackground, so waitForAlert is called off the UI thread; once alerts have
     * stopped it returns null at once without waiting.
     */
    protected MuPDFAlert checkAlert(Void... unused) {
        if(!ReaderActivity.isAlertsRunning(this.activity))
            return null;
        else
            return ReaderActivity.getCore(this.activity).waitForAlert();
    }

    protected void showAlert(MuPDFAlert result) {
        // A null alert shows no dialog, so nothing here starts another task.
        if(result == null)
            return;
        // The three slots match the indices in AlertButtonListener (0 positive, 1 negative, 2
        // neutral); starting them at None means a slot with no button reports None.
        MuPDFAlert.ButtonPressed[] pressed = new MuPDFAlert.ButtonPressed[3];
        for(int i = 0; i < pressed.length; ++i)
            pressed[i] = MuPDFAlert.ButtonPressed.None;
        AlertButtonListener listener = new AlertButtonListener(this, result, pressed);
        ReaderActivity.setAlertDialog(this.activity, ReaderActivity.getAlertBuilder(this.activity).create());
        ReaderActivity.getAlertDialog(this.activity).setTitle(result.title);
        ReaderActivity.getAlertDialog(this.activity).setMessage(result.message);
        // Only a default branch exists, so every icon type takes the same path.
        switch(result.iconType) {
        default:
            // Cases fall through on purpose so that combined button groups get every button
            switch(result.buttonGroupType) {
            // Falls into Ok, so OkCancel ends with {Ok, Cancel, None}, while Ok alone gives {Ok,
            // None, None}.
            case OkCancel:
                ReaderActivity.getAlertDialog(this.activity).setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getString(R.string.cancel), listener);
                pressed[1] = MuPDFAlert.ButtonPressed.Cancel;
            case Ok:
                ReaderActivity.getAlertDialog(this.activity).setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.okay), listener);
                pressed[0] = MuPDFAlert.ButtonPressed.Ok;
                break;
            // Falls into YesNo, so YesNoCancel gives {Yes, No, Cancel} and YesNo gives {Yes, No,
            // None}.
            case YesNoCancel:
                ReaderActivity.getAlertDialog(this.activity).setButton(DialogInterface.BUTTON_NEUTRAL, this.activity.getString(R.string.cancel), listener);
                pressed[2] = MuPDFAlert.ButtonPressed.Cancel;
            case YesNo:
                ReaderActivity.getAlertDialog(this.activity).setButton(DialogInterface.BUTTON_POSITIVE, this.activity.getString(R.string.yes), listener);
                pressed[0] = MuPDFAlert.ButtonPressed.Yes;
                ReaderActivity.getAlertDialog(this.activity).setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getString(R.string.no), listener);
                pressed[1] = MuPDFAlert.ButtonPressed.No;
                break;
            }
            // Added for every group, so dismissing without a button also replies to the core.
            ReaderActivity.getAlertDialog(this.activity).setOnCancelListener(new AlertCancelListener(this, result));
            ReaderActivity.getAlertDialog(this.activity).show();
            return;
        }
    }
}
