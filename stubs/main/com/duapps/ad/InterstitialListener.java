// Stand-in for the DU ad SDK's interstitial listener (the SDK is not part of this build).
package com.duapps.ad;

public interface InterstitialListener {
    void onAdReceive();

    void onAdFail(int errorCode);

    void onAdDismissed();

    void onAdPresent();

    void onAdClicked();
}
