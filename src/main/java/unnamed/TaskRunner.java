package unnamed;

import android.os.AsyncTask;

/**
 * Runs an AsyncTask on the thread pool, so a task that blocks does not hold up the serial executor.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
