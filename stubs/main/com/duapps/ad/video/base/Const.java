// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelFactory uses.
package com.duapps.ad.video.base;

public class Const {

    public static final String[] DEFAULT_VIDEO_CHANNELS = {};
}
