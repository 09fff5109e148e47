/*
 * Wrapper that runs one queued command and then, in a finally block, asks its SerialExecutor to
 * start the next, so a command that throws does not stall the queue.
 */
package unnamed;

class SerialTask implements Runnable {

    // fields
    final SerialExecutor owner;
    private final Runnable command;

    // constructor
    SerialTask(final SerialExecutor owner, final Runnable command) {
        this.owner = owner;
        this.command = command;
    }

    // methods
    @Override
    public void run() {
        try {
            command.run();
        } finally {
            owner.scheduleNext();
        }
    }

}
