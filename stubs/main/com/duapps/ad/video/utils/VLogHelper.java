// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelCacheManager uses.
package com.duapps.ad.video.utils;

public class VLogHelper {

    public static boolean isLogEnabled() {
        return false;
    }

    public static void userLog(String message) {
    }

    public static void i(String tag, String message, boolean force) {
    }
}
