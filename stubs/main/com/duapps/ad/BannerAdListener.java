// Stand-in for the DU ad SDK's banner listener (the SDK is not part of this build).
package com.duapps.ad;

public interface BannerAdListener {
    void onAdLoaded();

    void onClick();

    void onError(String errorMsg);
}
