// Stand-in for the DU ad SDK's entry point (the SDK is not part of this build): it reads no config
// and contacts no network.
package com.duapps.ad.base;

import android.content.Context;

import com.dianxinos.outerads.ad.notification.INotificationCallback;

public class DuAdNetwork {

    private static final DuAdNetwork instance = new DuAdNetwork();

    public static void initWithJsonInAssets(Context context) {
    }

    public static void setAdmobTestDeviceId(String deviceId) {
    }

    public static DuAdNetwork getInstance() {
        return instance;
    }

    public void setNotificationParams(int placementId, INotificationCallback callback) {
    }
}
