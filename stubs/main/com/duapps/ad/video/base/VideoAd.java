// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelCacheManager uses.
package com.duapps.ad.video.base;

public class VideoAd {
}
