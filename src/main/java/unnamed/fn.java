package unnamed;

import android.os.AsyncTask;

public class fn {

	@SafeVarargs
	public static <P> void a(AsyncTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

}
