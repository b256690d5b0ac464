// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelCacheManager uses.
package com.duapps.ad.video.base;

import android.content.Context;

public class VideoConfig {

    public static VideoConfig fromLocalStroage(Context context, int sid) {
        return null;
    }
}
