// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelCacheManager uses.
package com.duapps.ad.video.base;

public class AdMessage {

    private final int sid;
    private final String channelName;
    private final Object data;

    public AdMessage(int sid, String channelName, Object data) {
        this.sid = sid;
        this.channelName = channelName;
        this.data = data;
    }

    public int getSid() {
        return sid;
    }

    public String getChannelName() {
        return channelName;
    }

    public Object getData() {
        return data;
    }
}
