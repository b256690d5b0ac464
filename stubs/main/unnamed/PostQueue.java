// Stand-in for a type of the event-bus library that AsyncPoster and BackgroundPoster come from (its
// served version keeps it package-private): a synchronized FIFO of pending posts.
package unnamed;

import java.util.ArrayDeque;

final class PostQueue {
    private final ArrayDeque<PendingPost> posts = new ArrayDeque<PendingPost>();

    synchronized void enqueue(PendingPost pendingPost) {
        posts.addLast(pendingPost);
        notifyAll();
    }

    /**
     * The oldest post, or null when the queue is empty.
     */
    synchronized PendingPost poll() {
        return posts.pollFirst();
    }

    /**
     * Waits up to maxMillisToWait for a post when the queue is empty; null if none came.
     */
    synchronized PendingPost poll(int maxMillisToWait) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillisToWait;
        long left = maxMillisToWait;
        // Waits again after an early wake-up, where the library waits only once.
        while (posts.isEmpty() && left > 0) {
            wait(left);
            left = end - System.currentTimeMillis();
        }
        return posts.pollFirst();
    }
}
