/*
 * Wraps the ad SDK for the game. init, which does its work only in the main process, loads a
 * rewarded video ad and an interstitial ad and registers a notification ad whose reward grants 100
 * coins. Callers then preload, check readiness and show ads by group name ("intersitial_group" or
 * "video_group"), and each outcome is reported as an analytics event through GameServicesProxy
 * with a "result" parameter. Listener callbacks and show calls share static state: the last load
 * outcome, the pending video reward and the event name of the last showAd call.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import com.dianxinos.outerads.ad.notification.INotificationCallback;
import com.duapps.ad.AdError;
import com.duapps.ad.InterstitialAd;
import com.duapps.ad.InterstitialListener;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.video.AdResult;
import com.duapps.ad.video.DuVideoAd;
import com.duapps.ad.video.DuVideoAdListener;
import com.duapps.ad.video.DuVideoAdsManager;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;

import java.util.HashMap;
import java.util.List;

public class DuAdManager {


    /**
     * Created lazily by getInstance without locking, so first access should come from a single
     * thread.
     */
    private static DuAdManager instance;
    /**
     * Last interstitial load outcome, either an error number or a status word, reported when
     * showAd finds no ad ready; stays null until the first callback.
     */
    private static String lastResult;
    private static int rewardAmount;
    private static String rewardName;
    private static Handler handler;
    /**
     * Event name from the latest showAd, used to report interstitial dismissals and clicks.
     */
    private static String currentGroup;

    private InterstitialAd interstitialAd;
    private DuVideoAd videoAd;
    private static String TAG = "DUADManager";


    public static DuAdManager getInstance() {
        if (instance == null) {
            instance = new DuAdManager();
        }
        return instance;
    }

    public void init(Application application) {
        Context context = application.getApplicationContext();
        // Secondary processes of the app skip setup, which leaves handler and both ads null.
        if (!isMainProcess(context))
            return;
        // Bound to the calling thread's looper; interstitial show calls are posted to it later.
        handler = new Handler();

        DuAdNetwork.initWithJsonInAssets(application);
        DuAdNetwork.setAdmobTestDeviceId("710C9AEF37E4B6874AC7FC7F24E43AD0");
        // 加载视频广告
        loadVideoAd(context);
        // 加载插页广告
        loadInterstitial(context);
        // 加载通知栏广告
        DuAdNetwork.getInstance().setNotificationParams(163096, new INotificationCallback() {
            @Override
            public void onRewarded() {
                int rewardAmount = 100;
                Reward rwd = RewardHelper.createReward("coin", rewardAmount);
                RewardHelper.applyReward(rwd, GameServicesProxy.getInstance());

                if (AndroidLauncher.getInstance() != null) {
                    AndroidLauncher.getInstance().showRewardDialog();
                    try {
                        GameServicesProxy.getInstance().openUrl(AnalyticsEvent.PUSH_START.name());
                        // A failure in these analytics and mode calls is ignored, so the reward
                        // already applied stands.
                        GameServicesProxy.getInstance().setOfflineMode(true);
                    } catch (Exception e) {

                    }
                } else {
                    System.out.println("instance is null");
                }
            }

            @Override
            public void onAdClosed() {

            }

        });
    }


    private void loadVideoAd(Context context) {
        videoAd = DuVideoAdsManager.getVideoAd(context, 163095);

        videoAd.setListener(new DuVideoAdListener() {
            @Override
            public void onAdStart() {
                Log.d(TAG, "onAdStart");
            }

            @Override
            public void onAdEnd(AdResult adFullFinishType) {
            }

            @Override
            public void onAdPlayable() {

            }

            @Override
            public void onAdError(AdError errorMsg) {
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onVideoCompleted() {
                // Grants something only when showVideoReward set a reward; showAd clears it first.
                grantReward();
            }
        });

        videoAd.load();

    }


    private void loadInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context, 163094);
        interstitialAd.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onAdReceive() {
                lastResult = "show_success_notupload";
            }

            @Override
            public void onAdFail(int errno) {
                // Stored as text, e.g. error 3 becomes "3", for the next not-ready report.
                lastResult = "" + errno;
            }

            @Override
            public void onAdDismissed() {
                reportResult(currentGroup, "addissmiss");
            }

            @Override
            public void onAdPresent() {
                lastResult = "not_request";
            }

            @Override
            public void onAdClicked() {
                reportResult(currentGroup, "adclick");
            }
        });
        interstitialAd.load();

    }

    /**
     * init must have run first, because both ads are dereferenced here without a null check; group
     * names other than the two known ones are ignored.
     */
    public void preload(String group) {
        if ("intersitial_group".equals(group)) {
            if (interstitialAd.isReadyToShow() == false) {
                interstitialAd.load();
            }
        } else if ("video_group".equals(group)) {
            if (videoAd.isAdPlayable() == false) {
                videoAd.load();
            }
        }
    }

    public void showAd(String group, String eventName) {
        // Recorded before the checks so that later interstitial dismiss and click reports carry
        // this event name.
        currentGroup = eventName;
        if (PlayerManager.getInstance().hasRemovedAd()) {
            reportResult(eventName, "adfree");
            Log.d(TAG, "no ad ,adfree");
            return;
        }

        if (!isAdReady(group)) {
            // If no load callback has fired yet, the string "null" is reported.
            reportResult(eventName, lastResult + "");
            return;
        }

        if ("intersitial_group".equals(group)) {
            // Shown through the init thread's handler; "show_success" is reported right after
            // show() returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show();
                    reportResult(eventName, "show_success");
                }
            });
        } else if ("video_group".equals(group)) {
            // Clears the pending reward so that finishing this video grants nothing.
            setReward(null, 0);
            AndroidLauncher applicationContext = AndroidLauncher.getInstance();
            // Without a live launcher activity the video is not played and nothing is reported.
            if (applicationContext != null) {
                videoAd.playAd(applicationContext);
            }
        }
    }

    public void showVideoReward(String group, String rewardName, int rewardAmount) {
        if ("video_group".equals(group)) {

            // Stored before playback; onVideoCompleted later turns it into a Reward via
            // RewardHelper. Groups other than "video_group" do nothing.
            setReward(rewardName, rewardAmount);
            AndroidLauncher applicationContext = AndroidLauncher.getInstance();
            if (applicationContext != null) {
                videoAd.playAd(applicationContext);
            }
        }
    }

    private void setReward(String rewardName, int rewardAmount) {

        // Both fields are static, so the pending reward is shared by all instances and replaced on
        // each call.
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    private void grantReward() {
        if (rewardName == null) {
            return;
        }
        Reward rwd = RewardHelper.createReward(rewardName, rewardAmount);

        RewardHelper.applyReward(rwd, GameServicesProxy.getInstance());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean isAdReady(String group) {

        if ("intersitial_group".equals(group)) {
            // The null checks make this return false when init was skipped or has not run yet.
            return interstitialAd != null && interstitialAd.isReadyToShow();
        } else if ("video_group".equals(group)) {
            return videoAd != null && videoAd.isAdPlayable();
        }
        return false;
    }





    /**
     * 判断当前进程是否是主进程
     */
    private static boolean isMainProcess(Context context) {
        // The main process is the one named after the package; a null process name counts as not
        // main.
        return (context.getPackageName().equals(getProcessName(context)));
    }

    private static String getProcessName(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            runningAppProcesses = activityManager.getRunningAppProcesses();
        }
        if (runningAppProcesses == null)
            return null;
        for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
            // Picks the entry whose pid matches this process; null is returned if none matches or
            // the list is unavailable.
            if (procInfo.pid == Process.myPid() && procInfo.processName != null)
                return procInfo.processName;
        }
        return null;
    }


    private void reportResult(String eventName, String result) {
        HashMap<String, String> adData = new HashMap<>();
        // e.g. reportResult("level_end", "adfree") sends event "level_end" with {result=adfree}.
        adData.put("result", result);
        GameServicesProxy.getInstance().trackEventWithParams(eventName, adData);
    }
}
