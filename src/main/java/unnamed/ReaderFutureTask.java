/*
 * Future that hands the worker's outcome to its ReaderAsyncTask when it finishes: a normal result,
 * or null after cancellation, goes to completeTask, an interruption is only logged, and an
 * exception from the background work is rethrown wrapped in a RuntimeException carrying the
 * original cause.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class ReaderFutureTask extends FutureTask {

    // fields
    final ReaderAsyncTask owner;
    
    // constructor
    ReaderFutureTask(final ReaderAsyncTask owner, final Callable callable) {
        super(callable);
        this.owner = owner;
    }
    
    // methods
    @Override
    @SuppressWarnings("unchecked")
    protected void done() {
        try {
            owner.completeTask(get());
        } catch (InterruptedException e) {
            ReaderAsyncTask.logger.warning(e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            owner.completeTask(null);
        }
    }

}
