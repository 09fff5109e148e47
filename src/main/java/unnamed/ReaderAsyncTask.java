/*
 * Each instance runs once: execute calls onPreExecute on the calling thread, stores the params in
 * the worker and queues the future. The worker and future are built in the constructor, and
 * isCancelled and cancel both go through the future. Results and progress return as handler
 * messages, and finish picks onCancelled or onPostExecute before marking the task FINISHED.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The reader's AsyncTask: doInBackground runs on a background thread, one task after another (SerialExecutor over
 * the thread pool); onPreExecute, onProgressUpdate, onPostExecute and onCancelled run on the UI thread, reached
 * through InternalHandler (message 1 = result, 2 = progress).
 */
public abstract class ReaderAsyncTask<Params, Progress, Result> {

    // fields
    static final Logger logger = new Logger(ReaderAsyncTask.class.getSimpleName());
    /**
     * Core 5 threads, up to 128, with idle extras ending after 1 second; the queue holds 10, so
     * threads past the core five start only once it is full.
     */
    static final Executor executor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(10), new ReaderThreadFactory());
    private static final Executor serialExecutor = new SerialExecutor();
    private static final InternalHandler handler = new InternalHandler();

    final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final ReaderWorker worker;
    private final ReaderFutureTask future;
    /**
     * volatile so a status written on one thread is seen by execute on another.
     */
    private volatile Status status = Status.PENDING;

    // constructor
    public ReaderAsyncTask() {
        worker = new ReaderWorker(this);
        future = new ReaderFutureTask(this, worker);
    }

    // methods
    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    public final ReaderAsyncTask<Params, Progress, Result> execute(Params... params) {
        // A second execute, even after the task finished, throws, because status never returns to
        // PENDING.
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        status = Status.RUNNING;
        onPreExecute();
        worker.params = params;
        serialExecutor.execute(future);
        return this;
    }

    protected final void publishProgress(Progress... values) {
        // Progress published after cancel is dropped before it reaches the handler.
        if (!isCancelled()) {
            handler.obtainMessage(2, new TaskMessage<Progress>(this, values)).sendToTarget();
        }
    }

    Result postResult(Result result) {
        handler.obtainMessage(1, new TaskMessage<Result>(this, result)).sendToTarget();
        return result;
    }

    /** Posts the result of a task cancelled before its worker ran, so onCancelled still follows. */
    void completeTask(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    void finish(Result result) {
        // Example: cancel(true) during doInBackground makes isCancelled true here, so onCancelled
        // runs and onPostExecute never does; status becomes FINISHED either way.
        if (isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

}
