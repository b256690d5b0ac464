// Stand-in for the DU ad SDK's obfuscated config store com.duapps.ad.base.h (the SDK is not part
// of this build): it holds no ad-switch config, so U() answers null and the caller keeps its
// defaults.
package com.duapps.ad.base;

import android.content.Context;

public class h {

    private static final h instance = new h();

    public static h a(Context context) {
        return instance;
    }

    public String U() {
        return null;
    }
}
