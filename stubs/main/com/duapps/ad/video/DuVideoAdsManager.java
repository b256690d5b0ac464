// Stand-in for the DU video SDK's factory of rewarded-video ads (the SDK is not part of this
// build).
package com.duapps.ad.video;

import android.content.Context;

public class DuVideoAdsManager {

    public static DuVideoAd getVideoAd(Context context, int placementId) {
        return new DuVideoAd();
    }
}
