package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.GameServicesProxy;
import unnamed.SpinButton;
import unnamed.eu;
import unnamed.is;
import unnamed.it;
import unnamed.ki;
import unnamed.li;

/**
 * Dialog offering gems: four purchase buttons plus a rewarded-video button, routed by actor name.
 */
public class BuyGemsStage extends DialogStage {


    public BuyGemsStage(){
        this(null);
    }
    public BuyGemsStage(is pos) {
        super(pos);

        // Only the background carries a name here; a tap on it is not matched below, so it closes
        // the dialog.
        li bgImage = new li(NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyGemsBg));
        bgImage.setName("background");
        bgImage.setPosition(201f, 11);
        addActor(bgImage);
        // The close button has no name, so a tap on it falls to back().
        li closeBtn = new li(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
        closeBtn.setPosition(532,402);
        closeBtn.setSize(25,28);
        addActor(closeBtn);

        eu region1 = NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyBtn);
        SpinButton gem_10 = new SpinButton(region1);
        gem_10.setName("gem_10");
        gem_10.setSize(97,61);
        gem_10.setPosition(458,307);
        addActor(gem_10);
        SpinButton gem_20 = new SpinButton(region1);
        gem_20.setName("gem_20");
        gem_20.setSize(97,61);
        gem_20.setPosition(458,242);
        addActor(gem_20);
        SpinButton gem_50 = new SpinButton(region1);
        gem_50.setName("gem_50");
        gem_50.setSize(97,61);
        gem_50.setPosition(458,176);
        addActor(gem_50);
        SpinButton gem_100 = new SpinButton(region1);
        gem_100.setName("gem_100");
        gem_100.setSize(97,61);
        gem_100.setPosition(458,107);
        addActor(gem_100);

        eu region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.freeGemsWall);
        // Unlike the video button in BuyCoinStage, this one is a SpinButton, but its branch below
        // never spins it.
        SpinButton freeGem = new SpinButton(region);
        freeGem.setName("freeGem");
        freeGem.setSize(145,81);
        freeGem.setPosition(335,22);
        addActor(freeGem);



    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        it vec = new it(screenX, screenY, 0);

        getViewport().a().a(vec);

        ki actor = hit(vec.a, vec.b, true);
        if(actor != null) {
            String name = actor.getName();

            if ("gem_10".equals(name)) {
                SpinButton btn = (SpinButton) actor;
                btn.startSpin();
                // Passes the gem amount and the spinning button to the service's
                // unregisterCallback.
                GameServicesProxy.getInstance().unregisterCallback(10,btn);
                System.out.print("gem_10");
            } else if ("gem_20".equals(name)) {
                SpinButton btn = (SpinButton) actor;
                btn.startSpin();
                GameServicesProxy.getInstance().unregisterCallback(20,btn);
                System.out.println("gem_20");
            } else if ("gem_50".equals(name)) {
                SpinButton btn = (SpinButton) actor;
                btn.startSpin();
                GameServicesProxy.getInstance().unregisterCallback(50,btn);
                System.out.println("gem_50");
            } else if ("gem_100".equals(name)) {
                SpinButton btn = (SpinButton) actor;
                btn.startSpin();
                GameServicesProxy.getInstance().unregisterCallback(100,btn);
                System.out.println("gem_100");
            }else if ("freeGem".equals(name)){
                GameServicesProxy gsp = GameServicesProxy.getInstance();
                // "video_group" must report as purchased for the video to be offered; otherwise
                // only a toast is shown.
                boolean purchased = gsp.isPurchased("video_group");
                if (!purchased)
                    gsp.showToast("Video is not ready,pls try later");
                else {
                    // Requests a rewarded video tagged "gem" with amount 5.
                    gsp.showVideoAd("video_group", true, "gem", 5);
                }
            } else {
                back();
            }
        }else {
            back();
        }
        return true;
    }
}
