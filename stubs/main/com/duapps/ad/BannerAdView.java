// Stand-in for the DU ad SDK's banner view (the SDK is not part of this build): an empty
// FrameLayout that never loads or shows an ad and never calls its listener.
package com.duapps.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {

    public BannerAdView(Context context) {
        super(context);
    }

    public void setPlacementIdAndLoad(int placementId) {
    }

    /**
     * Loads nothing. The host sets its listener after calling this, so nothing is reported here.
     */
    public void load() {
    }

    public void setBannerListener(BannerAdListener listener) {
    }
}
