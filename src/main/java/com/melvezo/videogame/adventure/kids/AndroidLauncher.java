/*
 * Hosts the libGDX game as an Android activity and stacks ad views over it. onCreate sets up the
 * ad and analytics singletons, makes the window full-screen, and puts the game view in a
 * RelativeLayout with a hidden banner pinned to the bottom. Other code reaches the running
 * activity through the static instance to show or hide the banner, show the reward dialog or place
 * a native ad; the view-changing calls hop to the UI thread. Lifecycle callbacks forward pause and
 * resume to the game bridge and the ad manager, and activity results go either to the reward
 * helper or to the purchase manager.
 */
package com.melvezo.videogame.adventure.kids;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.duapps.ad.BannerAdListener;
import com.duapps.ad.BannerAdView;
import com.superadventure.boy.R;

import unnamed.DeviceStatusMonitor;
import unnamed.DuAdManager;
import unnamed.FirebaseEvents;
import unnamed.GameBridge;
import unnamed.InAppPurchaseManager;
import unnamed.LoadScreen;
import unnamed.RewardGranter;
import com.badlogic.gdx.math.Vector2;

public class AndroidLauncher extends AndroidApplication {

    /**
     * Assigned in onCreate and cleared in onDestroy, so getInstance returns null before the first
     * onCreate and after onDestroy.
     */
    private static AndroidLauncher instance;
    private RelativeLayout layout;


    private DeviceStatusMonitor platform;
    private GameBridge game;
    private InAppPurchaseManager iabUtil;

 

    /**
     * Read only by onBackPressed; while true the back key is swallowed.
     */
    private boolean backDisabled = false;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DuAdManager.getInstance().init(getApplication());
        // Assigned before the game view is built, so code the game runs afterwards can reach this
        // activity through getInstance.
        instance = this;
        FirebaseEvents.getInstance().init(this);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // libGDX holds a wake lock so the screen stays on while the game runs.
        config.useWakelock = true;


        platform = new DeviceStatusMonitor(this);
        // Built before initializeForView because LoadScreen receives this bridge.
        game = new GameBridge(platform);

        // requestWindowFeature only works before content is set, which happens at setContentView
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);


        // The immersive flags need API 19; older devices keep only the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideVirtualButtons();
            Log.d("AndroidLauncher","hide VirtualBUttons");
        }

        else
        {
            Log.d("AndroidLauncher","low version not hide");
        }

        // A RelativeLayout root lets the banner and native ad views be layered on top of the game
        // view.
        layout = new RelativeLayout(this);
        View gameView = initializeForView(new LoadScreen(game), config);
        layout.addView(gameView);
        setContentView(layout);


        bannerAd = new BannerAdView(this);
        bannerAd.setPlacementIdAndLoad(163092);

        bannerAd.load();
        bannerAd.setBannerListener(new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("banner", "banner loaded");
            }

            @Override
            public void onClick() {
                Log.d("banner", "banner click");
            }

            @Override
            public void onError(String errorMsg) {
                Log.d("banner", "banner error:" + errorMsg);

            }
        });

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(bannerAd, adParams);
        // Starts hidden; showBanner and hideBanner toggle it later.
        bannerAd.setVisibility(View.GONE);

        // iabUtil stays null without Play Services, which is why onActivityResult and onDestroy
        // test it.
        if (game.isPlayServicesAvailable()) {
            iabUtil = InAppPurchaseManager.create(game);
        }
    }

    private com.duapps.ad.BannerAdView bannerAd;

    /**
     * Views may only be changed on the UI thread, and callers may be on the libGDX render thread,
     * so the change is posted there.
     */
    public void showBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAd!=null) {
                    bannerAd.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAd!=null) {
                    bannerAd.setVisibility(View.GONE);

                }
            }
        });
    }


    public static AndroidLauncher getInstance() {
        return instance;
    }



    /**
     * The OK listener is empty; tapping it only closes the dialog.
     */
    public void showRewardDialog() {
        new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle("You get 100 Coins").setMessage("thanks for watching video, you get 100 coins! Tap Screen to Play")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }


    private View nativeAdView;

    // Native ad area, laid out against an 800x480 reference screen
    private RelativeLayout.LayoutParams createNativeAdParams() {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Example: on a 1600x960 screen both ratios are 2.0, so the box spans x 40 to 940 and y
        // 120 to 800, giving width 900, height 680, left margin 40 and top margin 120.
        float dpRatio = metrics.widthPixels / 800.0F;
        float screenScale = metrics.heightPixels / 480.0F;
        Vector2 topLeft = new Vector2(20*dpRatio,60*screenScale);
        Vector2 topRight = new Vector2(470*dpRatio,60*screenScale);
        Vector2 bottomLeft = new Vector2(20*dpRatio,400*screenScale);
        Vector2 bottomRight = new Vector2(470*dpRatio,400*screenScale);

        // The MATCH_PARENT sizes are overwritten by the computed width and height below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The int casts truncate the fractional pixels.
        params.width = (int)(topRight.x-topLeft.x);
        params.height = (int)(bottomLeft.y-topLeft.y);
        params.leftMargin = (int)(topLeft.x);
        params.topMargin = (int)(topLeft.y);
        return params;
    }

    public void showNativeAd(final View adView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAdView = adView;
                addNativeAdView(adView,createNativeAdParams());
                if(nativeAdView!=null) {

                    nativeAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * addView throws IllegalStateException when adView already has a parent; the catch detaches it
     * and re-adds it without params, so it then takes the layout's default placement instead of
     * the computed box. With no parent the exception is swallowed and nothing is added.
     */
    private void addNativeAdView(View adView, RelativeLayout.LayoutParams params) {
        try {
            layout.addView(adView,params);
        } catch (IllegalStateException e) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
                layout.addView(adView);
            }
        }

    }

    @Override public void onStart ()
    {
        super.onStart();
    }

    @Override public void onStop ()
    {
        super.onStop();
        Log.i("AndroidLauncher", "AndroidLauncher onStop");

        // The game is paused on onStop but unpaused on onResume, so between onPause and onStop it
        // keeps running.
        game.setPaused(true);
    }

    @Override public void onResume ()
    {
        super.onResume();
        game.setPaused(false);
        DuAdManager.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        DuAdManager.getInstance().onPause();
    }

    @Override public void onDestroy ()
    {
        super.onDestroy();

        // Null when Play Services were unavailable at creation.
        if (iabUtil != null) {
            iabUtil.dispose();
            iabUtil = null;
        }
        instance = null;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The system can drop the immersive flags while the window is away, so they are applied
        // again each time focus returns.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideVirtualButtons();
        }

        Log.d("AndroidLauncher", "onWindowFocusChanged: " + hasFocus);
        notifyFocusChanged(hasFocus);
    }

    /**
     * TargetApi only silences the API-level lint check; both callers test SDK_INT themselves.
     */
    @TargetApi(19)
    private void hideVirtualButtons() {

        Log.d("AndroidLauncher","hide VirtualBUttons function");
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("AndroidLauncher", "onActivityResult("+requestCode+","+resultCode+","+data);

        // Request code 1 grants the reward whatever resultCode and data are.
        if (requestCode == 1) {
            RewardGranter helper = game.getRewardHelper();
            if(helper!=null) {
                helper.grantReward();
            }
        }
        else if (iabUtil != null && !iabUtil.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("AndroidLauncher", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("AndroidLauncher", "onBackPressed" + backDisabled);

        if (!backDisabled) {
            super.onBackPressed();
        }
    }


    public void notifyFocusChanged(boolean hasFocus) {
        // Forwarded for both gaining and losing focus.
        game.onWindowFocusChanged(hasFocus);
    }

}
