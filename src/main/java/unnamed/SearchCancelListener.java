/*
 * Cancels a search task when its progress dialog is cancelled; the task sees isCancelled and
 * leaves its loop.
 */
package unnamed;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {
    final ReaderAsyncTask task;

    SearchCancelListener(ReaderAsyncTask task) {
        this.task = task;
    }

    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
