// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelCacheManager uses.
package com.duapps.ad.video.internal;

import com.duapps.ad.AdError;
import com.duapps.ad.video.AdResult;

public interface MobulaVideoListener {
    void onAdStart();

    void onAdEnd(AdResult result);

    void onAdError(AdError error);

    void onVideoCompleted();

    void onAdClick();

    void onAdClose();

    void onAdPlayable();
}
