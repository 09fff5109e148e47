/*
 * Callable base holding the parameter array that a subclass hands to its background work.
 */
package unnamed;

import java.util.concurrent.Callable;

abstract class AsyncWorker<Params, Result> implements Callable<Result> {

    // fields
    Params[] params;

}
