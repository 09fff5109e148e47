package unnamed;

import android.os.Process;

class ReaderWorker extends AsyncWorker {

    // fields
    final ReaderAsyncTask owner;

    // constructor
    ReaderWorker(final ReaderAsyncTask o) {
        owner = o;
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
