// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelCacheManager and VideoChannelFactory use.
package com.duapps.ad.video.base;

import android.content.Context;

public abstract class BaseVideoChannel<T> {

    long startTime;
    int mPriority;

    public boolean isInitialized() {
        return false;
    }

    public void init(Context context, VideoConfig config) {
    }

    public void refresh() {
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }
}
