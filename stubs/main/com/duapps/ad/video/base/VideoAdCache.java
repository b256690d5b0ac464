// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelCacheManager uses.
package com.duapps.ad.video.base;

import android.os.Handler;

import java.util.List;

public class VideoAdCache {

    public VideoAdCache(int sid, Handler handler) {
    }

    public boolean clearInvalidCacheAd(String channelName) {
        return false;
    }

    public int getReadyAdCount(String channelName) {
        return 0;
    }

    public boolean checkHasAds() {
        return false;
    }

    public boolean checkHasAds(boolean notify) {
        return false;
    }

    public void add(VideoAd videoAd) {
    }

    public VideoAd peek(List<String> channels) {
        return null;
    }

    public VideoAd poll(List<String> channels) {
        return null;
    }
}
