package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.StageScreen;
import unnamed.UserData;
import unnamed.is;
import unnamed.it;
import unnamed.ki;
import unnamed.li;

/**
 * Dialog that trades 50 coins for one life.
 */
public class BuyLifeStage extends DialogStage {

    public BuyLifeStage() {
        this(null);
    }
    public BuyLifeStage(is pos) {
        super(pos);
        li bgImage = new li(NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyLifeBg));
        bgImage.setPosition(223f, 149);
        addActor(bgImage);
        li buyLifeBtn = new li(NewAssetsManager.getInstance().getTextureRegion(TexturePath.buycoin50));
        buyLifeBtn.setPosition(337,163);
        buyLifeBtn.setSize(138,74);
        buyLifeBtn.setName("buyLife");
        addActor(buyLifeBtn);
        li closeBtn = new li(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
        closeBtn.setPosition(547,316);
        closeBtn.setSize(25,28);
        addActor(closeBtn);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        it vec = new it(screenX, screenY, 0);

        getViewport().a().a(vec);

        ki actor = hit(vec.a, vec.b, true);
        if(actor != null && "buyLife".equals(actor.getName())) {
            // A balance of exactly 50 is enough. The life is added first, then the coins are
            // deducted by adding -50.
            if (UserData.getInstance().getCoins() >= 50){
                UserData.getInstance().addLives(1);
                UserData.getInstance().addCoins(-50);
                back();
            }else {
                // Not enough coins: the coin shop opens on top of this dialog instead of closing
                // it. This assumes the owning screen is a StageScreen.
                StageScreen buttonScreen = (StageScreen) getScreen();
                buttonScreen.createStage(BuyCoinStage.class).install();
            }
        }else {
            back();
        }

        return true;
    }
}
