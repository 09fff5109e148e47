/*
 * Lifecycle states of a task: waiting to run, running, and done.
 */
package unnamed;

public enum Status {

    // values
    PENDING, RUNNING, FINISHED;

}
