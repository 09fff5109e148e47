/*
 * Builds and shows a restart dialog whose only button is handled by RestartClickListener. The
 * dialog is stored as the activity's error dialog so that listener can dismiss it.
 */
package unnamed;

import android.app.AlertDialog;

import hu.renritec.reader.activity.ReaderActivity;

public class ShowRestartDialogRunnable implements Runnable {
    final ReaderActivity activity;

    public ShowRestartDialogRunnable(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.restartTitle);
        builder.setMessage(R.string.restartMessage);
        // Together with setCanceledOnTouchOutside(false) below, neither the back key nor a touch
        // outside closes the dialog, so the button is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton(this.activity.getString(R.string.restartButton), new RestartClickListener(this));
        ReaderActivity.setErrorDialog(this.activity, builder.create());
        ReaderActivity.getErrorDialog(this.activity).setCanceledOnTouchOutside(false);
        ReaderActivity.getErrorDialog(this.activity).show();
    }
}
