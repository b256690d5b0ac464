/*
 * Delivers posted events one after another on a single executor task at a time. enqueue adds a
 * pending post and starts the task only when none is active. run drains the queue until it stays
 * empty, then clears the executing flag so the next enqueue starts a new task.
 */
package unnamed;

import android.util.Log;

final class BackgroundPoster implements Runnable {
	private final PostQueue queue;
	private final EventBus bus;
	/**
	 * Read and written under this object's lock in enqueue and in the empty-queue check, so the
	 * start and stop decisions cannot race.
	 */
	private volatile boolean executing;

	BackgroundPoster(EventBus bus) {
		this.bus = bus;
		this.queue = new PostQueue();
	}

	public void enqueue(Subscription subscription, Object event) {
		PendingPost pendingPost = PendingPost.obtainPendingPost(subscription,
				event);
		synchronized (this) {
			queue.enqueue(pendingPost);
			if (!executing) {
				executing = true;
				EventBus.executor.execute(this);
			}
		}
	}

	@Override
	public void run() {
		try {
			for (;;) {
				// poll(1000) may return null or be interrupted; a null only ends the loop after
				// the locked recheck below.
				PendingPost pendingPost = queue.poll(1000);
				if (pendingPost == null) {
					// enqueue holds the same lock, so a post added after the timed poll is either
					// found here or sees executing false and starts a new task.
					synchronized (this) {
						// Check again, this time in synchronized
						pendingPost = queue.poll();
						if (pendingPost == null) {
							executing = false;
							return;
						}
					}
				}
				bus.invokeSubscriber(pendingPost);
			}
		} catch (InterruptedException e) {
			Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
		} finally {
			// Also clears the flag after an interrupt, so a later enqueue can start a fresh task.
			executing = false;
		}
	}
}
