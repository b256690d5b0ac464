// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelFactory uses.
package com.duapps.ad.video.channels.facebook;

import android.content.Context;

import com.duapps.ad.video.base.BaseVideoChannel;
import com.duapps.ad.video.base.VideoAd;

public class FacebookVideoMananger extends BaseVideoChannel<VideoAd> {

    public FacebookVideoMananger(Context context, int sid, long waitTime) {
    }
}
