// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelFactory uses.
package com.duapps.ad.video.channels.applovin;

import android.content.Context;

import com.duapps.ad.video.base.BaseVideoChannel;
import com.duapps.ad.video.base.VideoAd;

public class ApplovinMananger extends BaseVideoChannel<VideoAd> {

    public ApplovinMananger(Context context, int sid, long waitTime) {
    }
}
