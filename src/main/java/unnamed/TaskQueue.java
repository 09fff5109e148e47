package unnamed;

import java.util.ArrayDeque;

/**
 * First-in first-out queue of the tasks waiting in SerialExecutor.
 */
class TaskQueue<E> extends ArrayDeque<E> {
}
