// Stand-in for the DU video SDK's rewarded video (the SDK is not part of this build): no video is
// ever playable, unless a test has called setTestAdReady(true). Listener calls run on the calling
// thread.
package com.duapps.ad.video;

import android.content.Context;

import com.duapps.ad.AdError;

public class DuVideoAd {

    private static volatile boolean testAdReady;

    private DuVideoAdListener listener;

    DuVideoAd() {
    }

    /**
     * Test hook: makes every video playable (true) or not playable (false, the default).
     */
    public static void setTestAdReady(boolean ready) {
        testAdReady = ready;
    }

    public void setListener(DuVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener == null) {
            return;
        }
        if (testAdReady) {
            listener.onAdPlayable();
        } else {
            listener.onAdError(AdError.NO_FILL);
        }
    }

    public boolean isAdPlayable() {
        return testAdReady;
    }

    /**
     * A playable video is watched to the end at once: start, completed (the reward), end, close.
     */
    public void playAd(Context context) {
        if (listener == null) {
            return;
        }
        if (!testAdReady) {
            listener.onAdError(AdError.NO_FILL);
            return;
        }
        listener.onAdStart();
        listener.onVideoCompleted();
        listener.onAdEnd(new AdResult());
        listener.onAdClose();
    }
}
