// Stand-in for the DU ad SDK's entry point (the SDK is not part of this build): it reads no config
// and contacts no network. It keeps the notification callback so a test can fire onRewarded().
package com.duapps.ad.base;

import android.content.Context;

import com.dianxinos.outerads.ad.notification.INotificationCallback;

public class DuAdNetwork {

    private static final DuAdNetwork instance = new DuAdNetwork();

    private volatile INotificationCallback notificationCallback;

    public static void initWithJsonInAssets(Context context) {
    }

    public static void setAdmobTestDeviceId(String deviceId) {
    }

    public static DuAdNetwork getInstance() {
        return instance;
    }

    public void setNotificationParams(int placementId, INotificationCallback callback) {
        this.notificationCallback = callback;
    }

    /**
     * Test hook: the callback given to setNotificationParams, or null.
     */
    public INotificationCallback getNotificationCallback() {
        return notificationCallback;
    }
}
