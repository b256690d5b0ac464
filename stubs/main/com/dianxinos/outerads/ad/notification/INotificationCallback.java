// Stand-in for the DU ad SDK's notification-ad callback (the SDK is not part of this build).
package com.dianxinos.outerads.ad.notification;

public interface INotificationCallback {
    void onRewarded();

    void onAdClosed();
}
