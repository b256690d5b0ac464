/*
 * Shows a gem shop dialog with four gem buttons, a free-gem video button and a close image, and
 * routes each tap by the name of the actor it hits. A gem button starts spinning and passes its
 * gem amount (10, 20, 50 or 100) and itself to GameServicesProxy.unregisterCallback. The free-gem
 * button requests a video ad for five gems when the proxy reports video_group as available and
 * shows a toast otherwise. Any other tap, on the named background, the unnamed close image or
 * empty space, calls back().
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

public class BuyGemsStage extends DialogStage {


    public BuyGemsStage(){
        this(null);
    }
    public BuyGemsStage(Vector2 pos) {
        super(pos);

        Image bgImage = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyGemsBg));
        // touchDown never checks this name, so a tap on the background falls through to back()
        // just like a tap outside the dialog.
        bgImage.setName("background");
        bgImage.setPosition(201f, 11);
        addActor(bgImage);
        Image closeBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
        closeBtn.setPosition(532,402);
        closeBtn.setSize(25,28);
        addActor(closeBtn);

        // Gem buttons reuse the coin shop's button region, size and positions; only the name
        // decides which amount is sent.
        TextureRegion region1 = NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyBtn);
        WaitingButtonActor gem_10 = new WaitingButtonActor(region1);
        gem_10.setName("gem_10");
        gem_10.setSize(97,61);
        gem_10.setPosition(458,307);
        addActor(gem_10);
        WaitingButtonActor gem_20 = new WaitingButtonActor(region1);
        gem_20.setName("gem_20");
        gem_20.setSize(97,61);
        gem_20.setPosition(458,242);
        addActor(gem_20);
        WaitingButtonActor gem_50 = new WaitingButtonActor(region1);
        gem_50.setName("gem_50");
        gem_50.setSize(97,61);
        gem_50.setPosition(458,176);
        addActor(gem_50);
        WaitingButtonActor gem_100 = new WaitingButtonActor(region1);
        gem_100.setName("gem_100");
        gem_100.setSize(97,61);
        gem_100.setPosition(458,107);
        addActor(gem_100);

        TextureRegion region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.freeGemsWall);
        // Built as a WaitingButtonActor like the gem buttons, but touchDown never starts its
        // spinner; a tap only checks video availability.
        WaitingButtonActor freeGem = new WaitingButtonActor(region);
        freeGem.setName("freeGem");
        freeGem.setSize(145,81);
        freeGem.setPosition(335,22);
        addActor(freeGem);



    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 vec = new Vector3(screenX, screenY, 0);

        // Converts the touch into stage coordinates so that hit matches the pixel positions set in
        // the constructor.
        getViewport().getCamera().unproject(vec);

        Actor actor = hit(vec.x, vec.y, true);
        if(actor != null) {
            String name = actor.getName();

            if ("gem_10".equals(name)) {
                // The cast relies on the gem names being set only on WaitingButtonActor instances.
                WaitingButtonActor btn = (WaitingButtonActor) actor;
                btn.startSpin();
                GameServicesProxy.getInstance().unregisterCallback(10,btn);
                System.out.print("gem_10");
            } else if ("gem_20".equals(name)) {
                WaitingButtonActor btn = (WaitingButtonActor) actor;
                btn.startSpin();
                GameServicesProxy.getInstance().unregisterCallback(20,btn);
                System.out.println("gem_20");
            } else if ("gem_50".equals(name)) {
                WaitingButtonActor btn = (WaitingButtonActor) actor;
                btn.startSpin();
                GameServicesProxy.getInstance().unregisterCallback(50,btn);
                System.out.println("gem_50");
            } else if ("gem_100".equals(name)) {
                WaitingButtonActor btn = (WaitingButtonActor) actor;
                btn.startSpin();
                GameServicesProxy.getInstance().unregisterCallback(100,btn);
                System.out.println("gem_100");
            }else if ("freeGem".equals(name)){
                GameServicesProxy gsp = GameServicesProxy.getInstance();
                // Uses the same availability check as the coin shop; when it is true, the ad
                // request carries reward type gem and amount 5.
                boolean purchased = gsp.isPurchased("video_group");
                if (!purchased)
                    gsp.showToast("Video is not ready,pls try later");
                else {
                    gsp.showVideoAd("video_group", true, "gem", 5);
                }
            } else {
                back();
            }
        }else {
            back();
        }
        // Every tap is consumed.
        return true;
    }
}
