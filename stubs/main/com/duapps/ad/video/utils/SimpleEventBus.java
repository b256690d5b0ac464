// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelCacheManager uses.
package com.duapps.ad.video.utils;

public class SimpleEventBus {

    public static final SimpleEventBus instance = new SimpleEventBus();

    public void notify(int eventId, Object... data) {
    }
}
