// Stand-in for the DU ad SDK's obfuscated advertising-id reader com.duapps.ad.base.f (the SDK and
// Play services are not part of this build): there is no advertising id, so it answers null.
package com.duapps.ad.base;

import android.content.Context;

public class f {

    public static String a(Context context) {
        return null;
    }
}
