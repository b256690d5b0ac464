/*
 * Implements GameServices on the Android side by forwarding game calls to other components. Ad
 * calls go to the DuAdManager singleton, purchase calls go to an optional InAppPurchaseManager,
 * analytics go to FirebaseEvents, and connectivity comes from the DeviceStatusMonitor host. Many
 * interface methods are repurposed, so what each one does comes from what it forwards to, not from
 * its name. Toasts are passed to uiHandler, and window focus changes are passed on to registered
 * listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class GameBridge implements WindowFocusListener, GameServices {


    private InAppPurchaseManager purchaseManager;

    private boolean paused;
    private boolean initialized = false;
    private RewardGranter rewardHelper;
    /**
     * Source of the Activity, the Context and the online state.
     */
    private DeviceStatusMonitor host;

    private ArrayList<WindowFocusListener> listeners;

    public GameBridge(DeviceStatusMonitor host) {
        this.host = host;
    }



    public Context getContext() {
        return host.getContext();
    }

    public Activity getActivity() {
        return host.getActivity();
    }



    public RewardGranter getRewardHelper() {
        return rewardHelper;
    }

    @Override
    public FileHandle openStorage(String sku) {
        // Resolves the given path as an internal libGDX file handle.
        return Gdx.files.internal(sku);
    }

    @Override
    public boolean isPurchased(String sku) {
        // Returns whether the ad group named by sku has an ad ready.
        return DuAdManager.getInstance().isAdReady(sku);
    }

    @Override
    public void showDialog(String group) {
        // Preloads ads for the group; nothing is displayed.
        DuAdManager.getInstance().preload(group);
    }

    @Override
    public void trackEvent(String eventText, String group) {
        // The first argument is passed as the ad group and the second as the event name.
        DuAdManager.getInstance().showAd(eventText, group);
    }

    @Override
    public void startSession() {
        AndroidLauncher.getInstance().showBanner();
        // Logs a "BANNER" analytics event with no parameters through openUrl.
        openUrl(AnalyticsEvent.BANNER.name());
    }

    @Override
    public void pauseGame() {
        AndroidLauncher.getInstance().hideBanner();
    }

    @Override
    public void showVideoAd(String group, boolean cancelable, String rewardType, int rewardAmount) {
        DuAdManager.getInstance().showVideoReward(group, rewardType, rewardAmount);
        Log.d("AndroidEventListener", "show rewardVideo " + group);
    }

    @Override
    public boolean hasItemAtLeast(String name, int minLevel) {
        // Builds a Reward from name and minLevel and returns whatever applying it to this bridge
        // returns.
        Reward rwd = RewardHelper.createReward(name, minLevel);

        return RewardHelper.applyReward(rwd, this);

    }


    @Override
    public void resumeGame() {
        // These purchase forwards do nothing until setPurchaseManager supplies a manager, or after
        // that manager is disposed.
        if (purchaseManager != null) {
            purchaseManager.buyRemoveAds();
        }
    }

    @Override
    public void registerCallback(int iapCommandCoins, WaitingButtonActor waitingButtonActor) {
        if (purchaseManager != null) {
            purchaseManager.buyCoins(iapCommandCoins,waitingButtonActor);
        }
    }

    @Override
    public void unregisterCallback(int iapCommandGems, WaitingButtonActor waitingButtonActor) {
        if (purchaseManager != null) {
            purchaseManager.buyGems(iapCommandGems,waitingButtonActor);
        }
    }

    @Override
    public Locale getLocale() {
        Configuration conf = getContext().getResources().getConfiguration();
        return conf.locale;

    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public boolean isLoggedIn() {
        // Online means the host's active network reports connected.
        return host.isOnline();
    }



    @Override
    public void showToast(final String s) {

        // Message 12 carries the text under key "msg", which uiHandler turns into a short toast.
        Message msg = new Message();
        msg.what = 12;
        Bundle bundle = new Bundle();
        bundle.putString("msg", s);
        msg.setData(bundle);

        if (uiHandler != null) {
            uiHandler.sendMessage(msg);

        }
    }

    @Override
    public void signIn() {
        uiHandler.sendEmptyMessage(13);
    }

    public boolean isPlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());

        return status == ConnectionResult.SUCCESS;
    }


    public void setPurchaseManager(InAppPurchaseManager iapManager) {
        this.purchaseManager = iapManager;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Null until the first listener is added, so focus changes before then go nowhere.
        if (listeners != null) {
            Log.d("AndroidEventListener", "onWindowFocusChanged");
            for (WindowFocusListener listener : listeners) {
                listener.onWindowFocusChanged(hasFocus);
            }
        }
    }

    @Override
    public void addWindowFocusListener(WindowFocusListener listener) {
        if (this.listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void removeWindowFocusListener(WindowFocusListener listener) {
        if (this.listeners == null) {
            listeners = new ArrayList<>();
        }
        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener);
    }

    @Override
    public void trackEventWithParams(String eventText, HashMap<String, String> plistObject) {
        String logStr = eventText;
        Bundle bundle = new Bundle();
        // e.g. event "x" with {result=adfree} logs "xresult=adfree;" and sends the same pairs as
        // string parameters.
        for (String key : plistObject.keySet()) {
            String value = plistObject.get(key);
            bundle.putString(key, value);
            logStr += key + "=" + value + ";";
        }
        Log.d("firebaseLog", logStr);
        FirebaseEvents.getInstance().logEvent(eventText, bundle);
    }

    @Override
    public void openUrl(String url) {
        Bundle bundle = new Bundle();
        // The given string is used as an analytics event name, not opened as a link.
        Log.d("firebaseLog", url);
        FirebaseEvents.getInstance().logEvent(url, bundle);
    }

    @Override
    public boolean isReady() {
        return false;
    }


    /**
     * Built with the no-argument Handler constructor, so GameBridge must be created on a thread
     * with a Looper, and toasts run on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                    String msgStr = msg.getData().getString("msg");

                    Toast.makeText(getContext(), msgStr, Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };


}
