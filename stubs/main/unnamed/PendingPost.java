// Stand-in for a type of the event-bus library that AsyncPoster and BackgroundPoster come from (its
// served version keeps it package-private): one event waiting for delivery to one subscription.
package unnamed;

final class PendingPost {
    final Object event;
    final Subscription subscription;

    private PendingPost(Object event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    static PendingPost obtainPendingPost(Subscription subscription, Object event) {
        // Always builds a new post, where the library reuses pooled ones.
        return new PendingPost(event, subscription);
    }
}
