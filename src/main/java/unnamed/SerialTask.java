package unnamed;

class SerialTask implements Runnable {

    // fields
    final SerialExecutor owner;
    private final Runnable command;

    // constructor
    SerialTask(final SerialExecutor o, final Runnable c) {
        owner = o;
        command = c;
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
