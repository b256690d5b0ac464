/*
 * Shares one manager that owns the video ad channel objects, a per-sid cache of loaded ads and one
 * listener per sid, and turns channel events into listener callbacks. Each channel is created once
 * per channel-name and sid pair and kept in a concurrent map. Channel and cache events arrive as
 * AdMessage objects on a private handler thread, whose callback tracks the playing channel, feeds
 * loaded ads into the sid's cache and calls the registered listener. Refresh requests run on a
 * second handler thread. init must supply a context first, because createVideoChannels returns 0
 * and channel setup reads local storage through it.
 */
package com.duapps.ad.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.duapps.ad.AdError;
import com.duapps.ad.video.AdResult;
import com.duapps.ad.video.internal.MobulaVideoListener;
import com.duapps.ad.video.internal.VideoSDK;
import com.duapps.ad.video.utils.SimpleEventBus;
import com.duapps.ad.video.utils.VLogHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

public class VideoChannelCacheManager extends Observable implements Handler.Callback {
    public static final int AD_CLICK = 6;
    public static final int AD_CLOSE = 7;
    public static final int AD_COMPLETED = 5;
    public static final int AD_END = 2;
    public static final int AD_ERROR = 4;
    public static final int AD_PLAYABLE = 3;
    public static final int AD_START = 1;
    public static final int MSG_REFRESH = 11;
    public static final String TAG = "VideoChannelCacheManager";
    private static VideoChannelCacheManager instance;
    private Context mContext;
    private final Handler mHandler;
    private final Handler mRefreshHandler;
    /**
     * Maps a sid to the name of the channel whose ad is playing. AD_START sets the entry and
     * AD_END or AD_CLOSE removes it. While an entry exists, the error and playable callbacks for
     * that sid are held back.
     */
    public SparseArray<String> currentPlayingChannel = new SparseArray<>();
    /**
     * Holds one cache per sid, created on first use by getVideoAdCache. Every cache gets mHandler,
     * so its messages come back to handleMessage.
     */
    private final SparseArray<VideoAdCache> adCacheSparseArray = new SparseArray<>();
    /**
     * Keys come from getChannelKeyName, so the same channel name used under two sids gives two
     * separate channel objects.
     */
    private Map<String, BaseVideoChannel<VideoAd>> mChannelMap = new ConcurrentHashMap();
    private SparseArray<MobulaVideoListener> mListenerMap = new SparseArray<>();
    /**
     * Runs on the refresh thread. removeMessages drops any refresh still queued, so a burst of
     * refresh calls collapses into fewer passes. The message data is a list of channel names, and
     * names with no created channel for the sid are skipped.
     */
    private Handler.Callback mRefreshCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 11) {
                VideoChannelCacheManager.this.mRefreshHandler.removeMessages(11);
                AdMessage adMessage = (AdMessage) message.obj;
                List list = (List) adMessage.getData();
                int sid = adMessage.getSid();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    BaseVideoChannel baseVideoChannel = (BaseVideoChannel) VideoChannelCacheManager.this.mChannelMap.get(VideoChannelCacheManager.this.getChannelKeyName(sid, (String) it.next()));
                    if (baseVideoChannel != null) {
                        baseVideoChannel.refresh();
                    }
                }
            }
            return false;
        }
    };

    /**
     * For example, channel "unity" with sid 5 gives the key "unity:5".
     */
    private String getChannelKeyName(int sid, String channelName) {
        return channelName + ":" + sid;
    }

    /**
     * Creates the singleton lazily. The second null check inside the lock keeps a thread that
     * waited on the lock from building a second instance.
     */
    public static VideoChannelCacheManager getInstance() {
        if (instance == null) {
            synchronized (VideoChannelCacheManager.class) {
                if (instance == null) {
                    instance = new VideoChannelCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the sid's priority order from VideoSDK and keeps only the names the factory accepts,
     * in that same order.
     */
    private List<String> getSidChannels(int sid) {
        return VideoChannelFactory.getValidVideoChannels(VideoSDK.getPriority(this.mContext, sid), this.mContext, sid);
    }

    /**
     * Never returns null: an unknown sid gets a new cache, which is stored, so every method taking
     * a sid works on a cache.
     */
    private VideoAdCache getVideoAdCache(int sid) {
        VideoAdCache videoAdCache = this.adCacheSparseArray.get(sid);
        if (videoAdCache == null) {
            VideoAdCache newCache = new VideoAdCache(sid, this.mHandler);
            this.adCacheSparseArray.put(sid, newCache);
            return newCache;
        }
        return videoAdCache;
    }

    private boolean isAdPlaying(int sid) {
        return this.currentPlayingChannel.get(sid) != null;
    }

    /**
     * Builds one debug line. For the has-ads code it also dumps every cache as "sid:->cache|".
     * Unknown codes get an empty name, and sid stays 0 when the message carries no AdMessage.
     */
    private void logMsg(Message message) {
        String msgName = "";
        String cacheDump = "";
        int what = message.what;
        int sid = 0;
        // 256 is sent by the ad cache when it holds playable ads
        if (what != 256) {
            switch (what) {
                case 1:
                    msgName = "AD_START";
                    break;
                case 2:
                    msgName = "AD_END";
                    break;
                case 3:
                    msgName = "AD_PLAYABLE";
                    break;
                case 4:
                    msgName = "AD_ERROR";
                    break;
                case 5:
                    msgName = "AD_COMPLETED";
                    break;
                case 6:
                    msgName = "AD_CLICK";
                    break;
                case 7:
                    msgName = "AD_CLOSE";
                    break;
                default:
                    break;
            }
        } else {
            msgName = "HAS_ADS";
            int size = this.adCacheSparseArray.size();
            for (int i = 0; i < size; i++) {
                cacheDump = cacheDump + this.adCacheSparseArray.keyAt(i) + ":->" + this.adCacheSparseArray.valueAt(i) + "|\n";
            }
        }
        String text = msgName + " -> ";
        AdMessage adMessage = (AdMessage) message.obj;
        if (adMessage != null) {
            sid = adMessage.getSid();
            text = text + adMessage.getChannelName()
                    + (adMessage.getData() == null ? "" : " - data: " + adMessage.getData().toString());
        }
        VideoSDK.log(TAG, sid + "-> New vcMgr msg : " + text + "\n" + cacheDump);
    }

    private void notifyChannelEmpty(int sid, String channelName) {
        // The event id depends on the sid (sid 2 gives 243), so subscribers listen per sid. The
        // channel name and sid travel as the event data.
        SimpleEventBus.instance.notify(241 + sid, channelName, Integer.valueOf(sid));
    }

    /**
     * Both threads are started before getLooper is called, because getLooper returns null for a
     * thread that is not alive.
     */
    private VideoChannelCacheManager() {
        HandlerThread handlerThread = new HandlerThread("vcMgr-m", 10);
        HandlerThread refreshThread = new HandlerThread("vcMgr-r", 10);
        handlerThread.start();
        refreshThread.start();
        this.mHandler = new Handler(handlerThread.getLooper(), this);
        this.mRefreshHandler = new Handler(refreshThread.getLooper(), this.mRefreshCallback);
    }

    /**
     * Initializes only channels that already exist and report not initialized. A channel stays
     * uninitialized when no config is stored for the sid.
     */
    void checkInit(List<String> channels, int sid) {
        for (String channel : channels) {
            BaseVideoChannel<VideoAd> baseVideoChannel = this.mChannelMap.get(getChannelKeyName(sid, channel));
            if (baseVideoChannel != null && !baseVideoChannel.isInitialized()) {
                VideoConfig fromLocalStroage = VideoConfig.fromLocalStroage(this.mContext, sid);
                if (fromLocalStroage != null) {
                    baseVideoChannel.init(this.mContext, fromLocalStroage);
                }
            }
        }
    }

    /**
     * Clears the named channel in the cache of every sid that has one.
     */
    public void clearInvalidAdAllSidChannel(String channelName) {
        int size = this.adCacheSparseArray.size();
        synchronized (this.adCacheSparseArray) {
            for (int i = 0; i < size; i++) {
                clearInvalidCacheAd(this.adCacheSparseArray.keyAt(i), channelName);
            }
        }
    }

    public void clearInvalidCacheAd(int sid, String channelName) {
        // When the cache reports true, subscribers get the empty-channel event for that sid.
        if (getVideoAdCache(sid).clearInvalidCacheAd(channelName)) {
            notifyChannelEmpty(sid, channelName);
        }
    }

    // Start times of the channels are staggered by 2000 ms each; returns the total wait.
    long createVideoChannels(int sid, List<String> channels) {
        int nextPriority;
        Context context = this.mContext;
        // Returns 0 and creates nothing when there is no context, list or map.
        if (context == null || channels == null || channels.size() == 0 || this.mChannelMap == null) {
            return 0L;
        }
        long totalWait = 0;
        int priority = 0;
        for (String channel : channels) {
            long waitTime = 2000;
            VideoSDK.log(TAG, "Create video channel:" + channel + ",wt:" + waitTime);
            String channelKeyName = getChannelKeyName(sid, channel);
            BaseVideoChannel<VideoAd> baseVideoChannel = this.mChannelMap.get(channelKeyName);
            // An existing channel is reused; only a missing one is built, and a null from the
            // factory is not stored.
            if (baseVideoChannel == null) {
                baseVideoChannel = VideoChannelFactory.createVideoChannelByType(sid, channel, this.mContext, waitTime);
                if (baseVideoChannel != null) {
                    this.mChannelMap.put(channelKeyName, baseVideoChannel);
                }
            }
            // Priority and start time advance only for channels that exist. For example, ["a",
            // "bad", "b"] gives a priority 0 and start 0, skips bad, and gives b priority 1 and
            // start 2000; the method returns 4000.
            if (baseVideoChannel != null) {
                nextPriority = priority + 1;
                totalWait += waitTime;
                baseVideoChannel.startTime = totalWait - waitTime;
                VideoSDK.log(TAG, "channel:" + channel + "startTime:" + baseVideoChannel.startTime);
                baseVideoChannel.mPriority = priority;
            } else {
                nextPriority = priority;
            }
            priority = nextPriority;
        }
        return totalWait;
    }

    Handler getHandler() {
        return this.mHandler;
    }

    public int getReadyAdCount(int sid, String channelName) {
        return getVideoAdCache(sid).getReadyAdCount(channelName);
    }

    /**
     * Runs on the mHandler thread for channel events and cache messages. It always returns false.
     */
    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        if (VLogHelper.isLogEnabled()) {
            logMsg(message);
        }
        AdMessage adMessage = (AdMessage) message.obj;
        if (adMessage == null) {
            return false;
        }
        String channelName = adMessage.getChannelName();
        int sid = adMessage.getSid();
        VideoAdCache videoAdCache = getVideoAdCache(sid);
        Object data = adMessage.getData();
        MobulaVideoListener mobulaVideoListener = this.mListenerMap.get(sid);
        // With no listener registered, state is still kept: playing status is tracked and loaded
        // ads are cached, so they can be used once a listener registers. No callbacks are made.
        if (mobulaVideoListener == null) {
            if (what == 1) {
                this.currentPlayingChannel.put(sid, channelName);
            } else if (what == 2 || what == 7) {
                this.currentPlayingChannel.remove(sid);
            } else if (what == 3 && data != null) {
                videoAdCache.add((VideoAd) data);
            }
            return false;
        }
        if (what != 256) {
            switch (what) {
                case 1:
                    this.currentPlayingChannel.put(sid, channelName);
                    mobulaVideoListener.onAdStart();
                    return false;
                case 2:
                    this.currentPlayingChannel.remove(sid);
                    AdResult adResult = (AdResult) data;
                    mobulaVideoListener.onAdEnd(adResult);
                    VLogHelper.userLog("AD_END-sent： " + sid + "，" + adResult);
                    // Rechecks the cache after an ad ends, which can lead to a has-ads message and
                    // then onAdPlayable.
                    videoAdCache.checkHasAds();
                    return false;
                case 3:
                    VideoAd videoAd = (VideoAd) data;
                    if (videoAd != null) {
                        videoAdCache.add(videoAd);
                        return false;
                    }
                    return false;
                case 4:
                    // An error is not reported while an ad plays or while the cache still holds
                    // ads. Data that is not an AdError is reported as NO_FILL.
                    if (isAdPlaying(sid) || videoAdCache.checkHasAds(false)) {
                        return false;
                    }
                    mobulaVideoListener.onAdError(data instanceof AdError ? (AdError) data : AdError.NO_FILL);
                    return false;
                case 5:
                    mobulaVideoListener.onVideoCompleted();
                    return false;
                case 6:
                    mobulaVideoListener.onAdClick();
                    return false;
                case 7:
                    this.currentPlayingChannel.remove(sid);
                    mobulaVideoListener.onAdClose();
                    // As after AD_END, the cache is rechecked once the ad is closed.
                    videoAdCache.checkHasAds();
                    return false;
                default:
                    return false;
            }
        }
        // The has-ads message becomes onAdPlayable only when nothing is playing for that sid.
        if (!isAdPlaying(sid)) {
            VLogHelper.i(TAG, sid + "-> has ad invoke " + mobulaVideoListener, true);
            mobulaVideoListener.onAdPlayable();
            return false;
        }
        return false;
    }

    /**
     * Keeps the first application context; later calls change nothing.
     */
    public void init(Context context) {
        if (this.mContext == null) {
            this.mContext = context.getApplicationContext();
        }
    }

    void initChannels(int sid, List<String> channels) {
        for (String channel : channels) {
            BaseVideoChannel<VideoAd> baseVideoChannel = this.mChannelMap.get(getChannelKeyName(sid, channel));
            if (baseVideoChannel != null) {
                VideoConfig fromLocalStroage = VideoConfig.fromLocalStroage(this.mContext, sid);
                if (fromLocalStroage != null) {
                    baseVideoChannel.init(this.mContext, fromLocalStroage);
                }
            }
        }
    }

    /**
     * Forwards the pause to every channel of every sid only when no sids are passed; with sids
     * given, nothing happens here.
     */
    public void onPause(Context context, int... sids) {
        if (sids == null || sids.length == 0) {
            for (Map.Entry<String, BaseVideoChannel<VideoAd>> entry : this.mChannelMap.entrySet()) {
                BaseVideoChannel<VideoAd> value = entry.getValue();
                if (value != null) {
                    value.onPause(context);
                }
            }
        }
    }

    /**
     * Same rule as onPause, for resume.
     */
    public void onResume(Context context, int... sids) {
        if (sids == null || sids.length == 0) {
            for (Map.Entry<String, BaseVideoChannel<VideoAd>> entry : this.mChannelMap.entrySet()) {
                BaseVideoChannel<VideoAd> value = entry.getValue();
                if (value != null) {
                    value.onResume(context);
                }
            }
        }
    }

    public VideoAd peek(int sid, List<String> channels) {
        return getVideoAdCache(sid).peek(channels);
    }

    public VideoAd poll(int sid, List<String> channels) {
        return getVideoAdCache(sid).poll(channels);
    }

    public void refresh(List<String> channels, int sid) {
        // The AdMessage has a null channel name and carries the channel list as its data, which
        // mRefreshCallback reads.
        this.mRefreshHandler.obtainMessage(11, new AdMessage(sid, null, channels)).sendToTarget();
    }

    /**
     * A null listener is ignored. A new listener replaces any earlier one for the sid.
     */
    void registerChannels(int sid, MobulaVideoListener mobulaVideoListener) {
        if (mobulaVideoListener != null) {
            VLogHelper.i(TAG, sid + " regis listener " + mobulaVideoListener, true);
            this.mListenerMap.put(sid, mobulaVideoListener);
        }
    }

    boolean scanCache(int sid) {
        return getVideoAdCache(sid).checkHasAds();
    }

    /**
     * Removes whatever listener is stored for the sid; the listener argument is not compared.
     */
    public void unregisterChannels(int sid, MobulaVideoListener mobulaVideoListener) {
        this.mListenerMap.remove(sid);
    }
}
