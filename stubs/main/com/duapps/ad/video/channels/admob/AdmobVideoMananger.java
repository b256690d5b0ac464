// Compile-only stand-in (no behaviour) for a DU video SDK type that VideoChannelFactory uses.
package com.duapps.ad.video.channels.admob;

import android.content.Context;

import com.duapps.ad.video.base.BaseVideoChannel;
import com.duapps.ad.video.base.VideoAd;

public class AdmobVideoMananger extends BaseVideoChannel<VideoAd> {

    public AdmobVideoMananger(Context context, int sid, long waitTime) {
    }
}
