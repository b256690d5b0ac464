// Stand-in for the event-bus library that AsyncPoster and BackgroundPoster come from (its served
// version keeps these members package-private): the shared executor and the reflective delivery of
// a pending post to its subscriber.
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class EventBus {
    static final ExecutorService executor = Executors.newCachedThreadPool();

    void invokeSubscriber(PendingPost pendingPost) {
        Subscription subscription = pendingPost.subscription;
        try {
            // Rethrows a subscriber's exception, where the library by default only logs it.
            subscription.method.invoke(subscription.subscriber, pendingPost.event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Could not dispatch event " + pendingPost.event + " to "
                    + subscription.subscriber, e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Subscriber method is not accessible: " + subscription.method, e);
        }
    }
}
