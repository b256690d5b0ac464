/*
 * Shows a coin shop dialog with a background, a close image, a free-coin video button and four buy
 * buttons stacked at x 458, then routes each tap by the name of the actor it hits. A buy button
 * starts spinning and hands its coin amount and itself to GameServicesProxy.registerCallback. The
 * video button shows an ad only when the proxy reports video_group as available. Any other tap,
 * including one on the unnamed background or close image or on empty space, calls back().
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.GameServicesProxy;
import unnamed.WaitingButtonActor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BuyCoinStage extends DialogStage {

    private Image videoBtn;

    public BuyCoinStage() {
        this(null);
    }

    public BuyCoinStage(Vector2 pos) {
        super(pos);
        // Added first so that later actors sit above it; scene2d hit-tests children from the last
        // added backwards, so button taps reach the buttons rather than the background.
        Image bgImage = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyCoinBg));
        bgImage.setPosition(201f, 11);
        addActor(bgImage);
        Image closeBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.house_close));
        closeBtn.setPosition(540, 397);
        closeBtn.setSize(40,40);
        addActor(closeBtn);

        TextureRegion region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.freeCoinVideo);
        videoBtn = new Image(region);
        // This name is the key touchDown dispatches on; if it changes here without a matching
        // change in touchDown, a tap on the button is handled like a close tap.
        videoBtn.setName("videoBtn");
        videoBtn.setSize(145,81);
        videoBtn.setPosition(335,22);
        addActor(videoBtn);

        // One region is shared by all four buy buttons; only their names and y positions (307,
        // 242, 176, 107, about 65 apart) tell them apart.
        TextureRegion region1 = NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyBtn);
        WaitingButtonActor buy500 = new WaitingButtonActor(region1);
        buy500.setName("buy500");
        buy500.setSize(97,61);
        buy500.setPosition(458,307);
        addActor(buy500);
        WaitingButtonActor buy1000 = new WaitingButtonActor(region1);
        buy1000.setName("buy1000");
        buy1000.setSize(97,61);
        buy1000.setPosition(458,242);
        addActor(buy1000);
        WaitingButtonActor buy2000 = new WaitingButtonActor(region1);
        buy2000.setName("buy2000");
        buy2000.setSize(97,61);
        buy2000.setPosition(458,176);
        addActor(buy2000);
        WaitingButtonActor buy5000 = new WaitingButtonActor(region1);
        buy5000.setName("buy5000");
        buy5000.setSize(97,61);
        buy5000.setPosition(458,107);
        addActor(buy5000);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // The touch is unprojected through the viewport camera into stage coordinates before hit
        // testing, so the pixel positions set in the constructor line up with it.
        Vector3 vec = new Vector3(screenX, screenY, 0);
        getViewport().getCamera().unproject(vec);

        Actor actor = hit(vec.x, vec.y, true);
        if(actor != null) {
            String name = actor.getName();
            GameServicesProxy gsp = GameServicesProxy.getInstance();
            // Computed on every tap, even for buy buttons; for the video button the ad is
            // requested with reward type coin and amount 20 only when this is true, and a toast is
            // shown otherwise.
            boolean isVideoOk = gsp.isPurchased("video_group");
            if ("videoBtn".equals(name)) {
                if (!isVideoOk)
                    gsp.showToast("Video is not ready,pls try later");
                else {
                    gsp.showVideoAd("video_group", true, "coin", 20);
                }
            } else if ("buy500".equals(name)) {
                // The cast relies on the buy names being set only on WaitingButtonActor instances.
                WaitingButtonActor btn = (WaitingButtonActor) actor;
                btn.startSpin();
                // The button itself is passed as the callback target, so its spinner keeps running
                // until the proxy calls back.
                GameServicesProxy.getInstance().registerCallback(500,btn);
                System.out.print("buy 500");
            } else if ("buy1000".equals(name)) {
                WaitingButtonActor btn = (WaitingButtonActor) actor;
                btn.startSpin();
                GameServicesProxy.getInstance().registerCallback(1000,btn);
                System.out.println("buy1000");
            } else if ("buy2000".equals(name)) {
                WaitingButtonActor btn = (WaitingButtonActor) actor;
                btn.startSpin();
                GameServicesProxy.getInstance().registerCallback(2000,btn);
                System.out.println("buy2000");
            } else if ("buy5000".equals(name)) {
                WaitingButtonActor btn = (WaitingButtonActor) actor;
                btn.startSpin();
                GameServicesProxy.getInstance().registerCallback(5000,btn);
                System.out.println("buy5000");
            }else {
                back();
            }
        }else {
            back();
        }

        // Returns true on every path, so the tap is always consumed by this stage.
        return true;
    }

}
