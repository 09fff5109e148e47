/*
 * execute starts a BackgroundTask on AsyncTask's serial executor, behind any task already queued
 * there; executeParallel puts it on the shared thread pool.
 */
package unnamed;

import android.os.AsyncTask;

/**
 * A task-ok indítása soros vagy párhuzamos végrehajtóval.
 */
public class TaskExecutor {

	@SafeVarargs
	public static <P> void execute(BackgroundTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
	}

	@SafeVarargs
	public static <P> void executeParallel(BackgroundTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

}
