/*
 * Dialog offering a revive either for 100 coins or for a video ad, with a close button. Each
 * choice has a normal and a pressed image at the same place under different names. touchDown hides
 * the normal image and shows the pressed one, and touchUp acts only when it hits the pressed name,
 * then restores the normal image. A successful choice pops the dialog and calls the listener's
 * onConfirm(true); closing calls onCancel.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.HashMap;

import unnamed.AnalyticsEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import unnamed.GameServicesProxy;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.Gdx;
import unnamed.NewMaxController;
import unnamed.PlayerManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.zensalix.supermaxadventure.resource.StringResource;

public class ReviveDialog extends DialogStage {

    private Image use100Coins;
    private Image watchVideo;
    private Image closeBtn;
    private Image use100CoinsPressed;
    private Image watchVideoPressed;

    /**
     * handle goes to DialogStage unchanged; every widget is placed at a fixed world position
     * regardless of it.
     */
    public ReviveDialog(final Vector2 handle) {
        super(handle);
        Image bg = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.reviveBg));
        bg.setPosition(215, 73);
        addActor(bg);
        closeBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.house_close));
        closeBtn.setPosition(554, 330);
        closeBtn.setSize(40, 40);
        closeBtn.setName("CloseDialog");
        addActor(closeBtn);

        use100Coins = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.coin100));
        use100Coins.setPosition(249, 94);
        use100Coins.setSize(138, 74);
        use100Coins.setName("Use100Coins");
        use100Coins.setVisible(true);
        addActor(use100Coins);
        use100CoinsPressed = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.coin100Pressed));
        use100CoinsPressed.setPosition(249, 94);
        use100CoinsPressed.setSize(138, 74);
        use100CoinsPressed.setName("Use100CoinsPressed");
        // Hidden at first. Invisible actors are skipped by hit(), so a touch first finds
        // "Use100Coins", and after the swap touchUp finds "Use100CoinsPressed".
        use100CoinsPressed.setVisible(false);
        addActor(use100CoinsPressed);

        watchVideo = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.watchVideo));
        watchVideo.setPosition(412, 94);
        watchVideo.setSize(138, 74);
        watchVideo.setName("WatchVideo");
        watchVideo.setVisible(true);
        addActor(watchVideo);
        watchVideoPressed = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.watchVideoPressed));
        watchVideoPressed.setPosition(412, 94);
        watchVideoPressed.setSize(138, 74);
        watchVideoPressed.setName("WatchVideoPressed");
        watchVideoPressed.setVisible(false);
        addActor(watchVideoPressed);
        GameServicesProxy.getInstance().startSession();
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 vec = new Vector3((screenX), (screenY), 0);
        getViewport().getCamera().unproject(vec);
        Actor actor = hit(vec.x, vec.y, true);
        if (actor != null) {
            String name = actor.getName();
            Gdx.app.log("ReviveDialog", "touchDown on actor: " + name);
            if ("Use100Coins".equals(name)) {
                use100Coins.setVisible(false);
                use100CoinsPressed.setVisible(true);
            } else if ("WatchVideo".equals(name)) {
                watchVideo.setVisible(false);
                watchVideoPressed.setVisible(true);
            }
        }
        // Always returns true, so each touch is marked handled whether or not a button was hit.
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector3 vec = new Vector3((screenX), (screenY), 0);
        getViewport().getCamera().unproject(vec);
        Actor actor = hit(vec.x, vec.y, true);
        if (actor != null) {
            String name = actor.getName();
            Gdx.app.log("ReviveDialog", "touchUp on actor: " + name);
            if ("Use100CoinsPressed".equals(name)) {
                use100Coins.setVisible(true);
                use100CoinsPressed.setVisible(false);
                // With fewer than 100 coins the dialog stays open, shows a toast and opens a
                // BuyCoinStage dialog at (250, 430).
                if (PlayerManager.getInstance().getCoins() < 100) {
                    GameServicesProxy.getInstance().showToast(StringResource.no_enough_coins_toast);
                    screen.createDialog(BuyCoinStage.class, new Vector2(250, 430)).install();
                } else {
                    // The 100 coins are taken before the dialog is popped and before the listener
                    // is told, and the analytics event is sent afterwards with the level index.
                    PlayerManager.getInstance().addCoins(-100);
                    back();
                    getDialogListener().onConfirm(true);

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("level", "" + NewMaxController.getInstance().getLevelIndex());
                    GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.Revive_Coin.name(), params);
                }
            } else if ("WatchVideoPressed".equals(name)) {
                watchVideo.setVisible(true);
                watchVideoPressed.setVisible(false);
                // The video branch runs only if isPurchased("video_group") returns true; otherwise
                // a toast and a service dialog appear and the revive dialog stays open.
                if (GameServicesProxy.getInstance().isPurchased("video_group")) {
                    GameServicesProxy.getInstance().showVideoAd("video_group", true, "revive", 1);
                    back();
                    getDialogListener().onConfirm(true);


                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("level", "" + NewMaxController.getInstance().getLevelIndex());
                    GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.Revive_Video.name(), params);
                } else {
                    GameServicesProxy.getInstance().showToast(StringResource.no_video_ready_toast);
                    GameServicesProxy.getInstance().showDialog("video_group");
                }
            } else if ("CloseDialog".equals(name)) {
                // Closing empties this stage and reports a cancel without calling back().
                clear();
                getDialogListener().onCancel();
            }
        }
        return true;
    }

    @Override
    public void back() {
        // Pops the dialog first and pauses game services afterwards, the reverse of the order in
        // ResultStage.back.
        super.back();
        GameServicesProxy.getInstance().pauseGame();
    }
}
