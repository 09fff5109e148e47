/*
 * Runs tasks one at a time in submission order: each task is queued inside a SerialTask, the next
 * one is handed to ReaderAsyncTask's executor only when none is active, and each finishing task
 * schedules its successor.
 */
package unnamed;

import java.util.concurrent.Executor;

class SerialExecutor implements Executor {

    // fields
    final TaskQueue<Runnable> queue;
    Runnable active;

    // constructor
    SerialExecutor() {
        queue = new TaskQueue<>();
    }

    // methods
    @Override
    public synchronized void execute(final Runnable task) {
        queue.offer(new SerialTask(this, task));
        if (active == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        if ((active = queue.poll()) != null) {
            ReaderAsyncTask.executor.execute(active);
        }
    }

}
