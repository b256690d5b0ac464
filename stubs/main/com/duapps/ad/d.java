// Stand-in for the DU ad SDK's obfuscated device-info helper com.duapps.ad.d (the SDK is not part
// of this build). The letters are the ones its callers use.
package com.duapps.ad;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class d {

    // phone brand
    public static String l(Context context) {
        return Build.BRAND;
    }

    // API level
    public static String p(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    // package name
    public static String a(Context context) {
        return context.getPackageName();
    }

    // language
    public static String r(Context context) {
        return Locale.getDefault().getLanguage();
    }

    // network type: not looked up here
    public static String s(Context context) {
        return "unknown";
    }

    // app version code: not looked up here
    public static int j(Context context) {
        return 0;
    }
}
