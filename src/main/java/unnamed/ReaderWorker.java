/*
 * Background callable for ReaderAsyncTask: it flags the task as invoked, lowers the thread to
 * background priority, runs doInBackground on the stored params and returns what postResult gives
 * back.
 */
package unnamed;

import android.os.Process;

class ReaderWorker extends AsyncWorker {

    // fields
    final ReaderAsyncTask owner;

    // constructor
    ReaderWorker(final ReaderAsyncTask owner) {
        this.owner = owner;
    }

    // methods
    @Override
    @SuppressWarnings("unchecked")
    public Object call() {
        owner.taskInvoked.set(true);  
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        final Object result = owner.doInBackground(params);
        return owner.postResult(result);
    }

}
