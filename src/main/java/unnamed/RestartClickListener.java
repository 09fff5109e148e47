/*
 * Handles the restart dialog's button. It dismisses the error dialog if it is showing and lowers
 * the reader view's maximum zoom. It then schedules the activity's own intent to launch again
 * three seconds later and finishes the activity.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import hu.renritec.reader.activity.ReaderActivity;

class RestartClickListener implements DialogInterface.OnClickListener {
    final ShowRestartDialogRunnable task;
    RestartClickListener(ShowRestartDialogRunnable task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        if (ReaderActivity.getErrorDialog(this.task.activity) != null && ReaderActivity.getErrorDialog(this.task.activity).isShowing()) {
            ReaderActivity.getErrorDialog(this.task.activity).dismiss();
        }

        // Lower the maximum zoom before restarting
        float min = !ReaderActivity.isDoublePage(this.task.activity) ? 0.5f : 1.0f;
        float max = ReaderActivity.getReaderView(this.task.activity).getMaxScale() - min;
        ReaderActivity.getReaderView(this.task.activity).setMaxScale(max);

        AlarmManager mgr = (AlarmManager) this.task.activity.getSystemService(Context.ALARM_SERVICE);

        // Relaunch the same activity three seconds after it finishes
        Intent i = this.task.activity.getIntent();
        // NEW_TASK is added because the intent is started from a PendingIntent rather than from a
        // running activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(this.task.activity.getApplicationContext(), 0, i, 0);
        // RTC_WAKEUP counts from wall-clock time and can wake the device to fire the alarm.
        mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3000, pending);

        // Called last, so the alarm is set before the activity goes away.
        this.task.activity.finish();
    }
}
