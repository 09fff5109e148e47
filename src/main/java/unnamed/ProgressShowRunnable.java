/*
 * Shows a search progress dialog after a delay, unless it was cancelled in the meantime, with the
 * bar starting at the given value.
 */
package unnamed;

import hu.renritec.reader.common.ProgressDialogX;

class ProgressShowRunnable implements Runnable {
    final ReaderAsyncTask task;
    private final int progress;
    private final ProgressDialogX progressDialog;

    ProgressShowRunnable(ReaderAsyncTask task, ProgressDialogX progressDialog, int progress) {
        this.task = task;
        this.progressDialog = progressDialog;
        this.progress = progress;
    }

    public void run() {
        if (!progressDialog.isCancelled()) {
            progressDialog.show();
            // Set after show, so the bar starts at the search's first spread index.
            progressDialog.setProgress(progress);
        }
    }
}
