// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelCacheManager and VideoChannelFactory use.
package com.duapps.ad.video.internal;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class VideoSDK {

    public static List<String> getPriority(Context context, int sid) {
        return Collections.emptyList();
    }

    public static void log(String tag, String message) {
    }
}
