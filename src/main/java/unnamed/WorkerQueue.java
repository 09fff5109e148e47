/*
 * Jobs go into a locked list. Each submit posts the shared next runnable to a Handler on the given
 * looper, and each run takes one job from the head and runs it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * A looper szálán egyenként futtatja a feladatokat; legfeljebb capacity
 * feladat várakozhat, a legrégebbi kiesik.
 */
public class WorkerQueue {
	private final int capacity;
	private final Handler handler;
	private final LinkedList<Runnable> pending = new LinkedList<Runnable>();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			Runnable job;
			synchronized (pending) {
				job = pending.poll();
			}
			// Dropped jobs still leave their post behind, so a run can find the list empty.
			if(job != null) {
				job.run();
			}
		}
	};

	public WorkerQueue(int capacity, Looper looper) {
		this.capacity = capacity;
		this.handler = new Handler(looper);
	}

	public void submit(Runnable job) {
		synchronized (pending) {
			// Capacity 2 with [a, b] waiting: submitting c gives [b, c].
			if(pending.size() >= capacity) {
				pending.removeFirst();
			}
			pending.add(job);
		}
		handler.post(next);
	}

	public Handler handler() {
		return handler;
	}

	public Looper looper() {
		return handler.getLooper();
	}

}
