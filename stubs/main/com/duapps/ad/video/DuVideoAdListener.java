// Stand-in for the DU video SDK's rewarded-video listener (the SDK is not part of this build).
package com.duapps.ad.video;

import com.duapps.ad.AdError;

public interface DuVideoAdListener {
    void onAdStart();

    void onAdEnd(AdResult result);

    void onAdPlayable();

    void onAdError(AdError error);

    void onAdClick();

    void onAdClose();

    void onVideoCompleted();
}
