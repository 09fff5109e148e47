/*
 * Creates threads named ReaderAsyncTask #1, #2 and so on; the atomic counter keeps the numbers
 * unique when threads are created concurrently.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class ReaderThreadFactory implements ThreadFactory {
    
    // fields
    private final AtomicInteger threadCounter;
    
    // constructor
    ReaderThreadFactory() {
        threadCounter = new AtomicInteger(1);
    }

    // methods
    @Override
    public Thread newThread(final Runnable task) {
        return new Thread(task, "ReaderAsyncTask #" + threadCounter.getAndIncrement());
    }

}
