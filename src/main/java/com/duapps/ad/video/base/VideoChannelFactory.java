/*
 * Builds the channel object for a channel name and filters a priority list against
 * Const.DEFAULT_VIDEO_CHANNELS, and VideoChannelCacheManager uses both. Each third-party channel
 * is built only when a marker class from its SDK is present at runtime, so an app without that SDK
 * just loses the channel. Failures return null, which callers treat as a skipped channel.
 */
package com.duapps.ad.video.base;

import android.content.Context;
import android.util.Log;

import com.duapps.ad.video.channels.admob.AdmobVideoMananger;
import com.duapps.ad.video.channels.applovin.ApplovinMananger;
import com.duapps.ad.video.channels.download.DownloadVideoManager;
import com.duapps.ad.video.channels.facebook.FacebookVideoMananger;
import com.duapps.ad.video.channels.ironsource.IronSourceVideoMananger;
import com.duapps.ad.video.channels.unity.UnityVideoMananger;
import com.duapps.ad.video.internal.VideoSDK;
import com.duapps.ad.video.utils.VideoSDKUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoChannelFactory {
    public static final String CHANNEL_ADMOBVIDEO_NAME = "admobv";
    public static final String CHANNEL_APPLOVIN_NAME = "applovinvideo";
    public static final String CHANNEL_DLVIDEO_NAME = "download";
    public static final String CHANNEL_FBVIDEO_NAME = "facebook";
    public static final String CHANNEL_IRONSOURCE_NAME = "ironsource";
    public static final String CHANNEL_UNITYVIDEO_NAME = "unity";
    /**
     * Both unity constants hold the same string, so either one selects the same channel.
     */
    public static final String CHANNEL_UNITY_NAME = "unity";
    private static final String TAG = "VideoChannelFactory";

    public static BaseVideoChannel<VideoAd> createVideoChannelByType(int sid, String channelName, Context context, long waitTime) {
        String logTag;
        String errorMessage;
        // The download channel needs no external SDK and is always built.
        if ("download".equals(channelName)) {
            return new DownloadVideoManager(context, sid, waitTime);
        }
        if ("facebook".equals(channelName)) {
            // Each third-party branch probes one SDK class by name. If it is absent, a warning is
            // logged under AD_CHANNEL_ERROR and null is returned.
            if (VideoSDKUtils.checkClassExist("com.facebook.ads.RewardedVideoAdListener")) {
                return new FacebookVideoMananger(context, sid, waitTime);
            }
            logTag = "AD_CHANNEL_ERROR";
            errorMessage = "Facebook rewarded video ad class not found";
        } else if ("admobv".equals(channelName)) {
            if (VideoSDKUtils.checkClassExist("com.google.android.gms.ads.reward.RewardedVideoAd")) {
                return new AdmobVideoMananger(context, sid, waitTime);
            }
            logTag = "AD_CHANNEL_ERROR";
            errorMessage = "AdMob rewarded video ad class not found";
        } else if ("unity".equals(channelName)) {
            if (VideoSDKUtils.checkClassExist("com.unity3d.ads.IUnityAdsListener")) {
                return new UnityVideoMananger(context, sid, waitTime);
            }
            logTag = "AD_CHANNEL_ERROR";
            errorMessage = "Unity rewarded video ad class not found";
        } else if ("ironsource".equals(channelName)) {
            if (VideoSDKUtils.checkClassExist("com.ironsource.mediationsdk.sdk.RewardedVideoListener")) {
                return new IronSourceVideoMananger(context, sid, waitTime);
            }
            logTag = "AD_CHANNEL_ERROR";
            errorMessage = "IronSource rewarded video ad class not found";
        } else {
            // An unknown name is logged through VideoSDK, not as a warning, and returns null.
            if (!"applovinvideo".equals(channelName)) {
                VideoSDK.log(TAG, "Unsupport error video channel:".concat(String.valueOf(channelName)));
                return null;
            }
            if (VideoSDKUtils.checkClassExist("com.applovin.sdk.AppLovinSdk")) {
                return new ApplovinMananger(context, sid, waitTime);
            }
            logTag = "AD_CHANNEL_ERROR";
            errorMessage = "Applovin rewarded video ad class not found";
        }
        Log.w(logTag, errorMessage);
        return null;
    }

    /**
     * Keeps the order of priorityChannels and drops names not found in the default list. For
     * example, ["unity", "x"] becomes ["unity"] when only unity is a default. A repeated name is
     * kept each time it appears.
     */
    static List<String> getValidVideoChannels(List<String> priorityChannels, Context context, int sid) {
        ArrayList validChannels = new ArrayList(Const.DEFAULT_VIDEO_CHANNELS.length);
        List defaultChannels = Arrays.asList(Const.DEFAULT_VIDEO_CHANNELS);
        for (int index = 0; index < priorityChannels.size(); index++) {
            String channel = priorityChannels.get(index);
            if (defaultChannels.contains(channel)) {
                validChannels.add(channel);
            }
        }
        return validChannels;
    }
}
