// Stand-in for the DU ad SDK's interstitial ad (the SDK is not part of this build): no ad is ever
// ready, so load() reports no fill, unless a test has called setTestAdReady(true).
package com.duapps.ad;

import android.content.Context;

public class InterstitialAd {

    private static volatile boolean testAdReady;

    private InterstitialListener listener;

    public InterstitialAd(Context context, int placementId) {
    }

    /**
     * Test hook: makes every interstitial ready (true) or not ready (false, the default).
     */
    public static void setTestAdReady(boolean ready) {
        testAdReady = ready;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Reports on the calling thread: onAdReceive when a test made the ad ready, else a no-fill
     * onAdFail.
     */
    public void load() {
        if (listener == null) {
            return;
        }
        if (testAdReady) {
            listener.onAdReceive();
        } else {
            listener.onAdFail(AdError.NO_FILL_ERROR_CODE);
        }
    }

    public boolean isReadyToShow() {
        return testAdReady;
    }

    /**
     * Shows nothing unless ready; a ready ad is presented and at once dismissed.
     */
    public void show() {
        if (!testAdReady || listener == null) {
            return;
        }
        listener.onAdPresent();
        listener.onAdDismissed();
    }
}
