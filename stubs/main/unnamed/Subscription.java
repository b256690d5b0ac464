// Stand-in for a type of the event-bus library that AsyncPoster and BackgroundPoster come from (its
// served version keeps it package-private): a subscriber and the method that receives its events.
package unnamed;

import java.lang.reflect.Method;

final class Subscription {
    final Object subscriber;
    final Method method;

    Subscription(Object subscriber, Method method) {
        this.subscriber = subscriber;
        this.method = method;
    }
}
