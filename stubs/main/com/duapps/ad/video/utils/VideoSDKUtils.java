// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelFactory uses.
package com.duapps.ad.video.utils;

public class VideoSDKUtils {

    public static boolean checkClassExist(String className) {
        return false;
    }
}
