/*
 * Runs each posted event on a thread from EventBus.executor. Every enqueue adds one pending post
 * to the queue and submits this runnable once, so each run consumes exactly one post.
 */
package unnamed;

/**
 * Posts events in background.
 * 
 *
 */
class AsyncPoster implements Runnable {
	private final PostQueue queue;
	private final EventBus bus;

	AsyncPoster(EventBus bus) {
		this.bus = bus;
		queue = new PostQueue();
	}

	public void enqueue(Subscription subscription, Object event) {
		PendingPost pendingPost = PendingPost.obtainPendingPost(subscription,
				event);
		queue.enqueue(pendingPost);
		// Submitting once per enqueue keeps runs and queued posts one to one; the order runs take
		// posts follows the executor's scheduling.
		EventBus.executor.execute(this);
	}

	@Override
	public void run() {
		PendingPost pendingPost = queue.poll();
		// A run that finds the queue empty has no post to match it, so it fails loudly instead of
		// returning silently.
		if (pendingPost == null) {
			throw new IllegalStateException("No pending post available");
		}
		bus.invokeSubscriber(pendingPost);
	}
}
