/*
 * Offers one life for 50 coins. A tap on the buyLife image deducts the coins and adds the life
 * when the player has at least 50; with fewer coins it installs a BuyCoinStage from the current
 * StackScreen instead. Any other tap calls back().
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.StackScreen;
import unnamed.PlayerManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BuyLifeStage extends DialogStage {

    public BuyLifeStage() {
        this(null);
    }
    public BuyLifeStage(Vector2 pos) {
        super(pos);
        Image bgImage = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyLifeBg));
        // The background is added before the button, so the button lies on top and is the actor
        // hit.
        bgImage.setPosition(223f, 149);
        addActor(bgImage);
        Image buyLifeBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.buycoin50));
        buyLifeBtn.setPosition(337,163);
        buyLifeBtn.setSize(138,74);
        buyLifeBtn.setName("buyLife");
        addActor(buyLifeBtn);
        Image closeBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
        closeBtn.setPosition(547,316);
        closeBtn.setSize(25,28);
        addActor(closeBtn);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 vec = new Vector3(screenX, screenY, 0);

        getViewport().getCamera().unproject(vec);

        Actor actor = hit(vec.x, vec.y, true);
        if(actor != null && "buyLife".equals(actor.getName())) {
            // Worked cases: with 50 coins the player ends with 0 coins, one more life and back()
            // called; with 49 coins nothing is spent and the coin shop is installed instead.
            if (PlayerManager.getInstance().getCoins() >= 50){
                PlayerManager.getInstance().addLife(1);
                PlayerManager.getInstance().addCoins(-50);
                back();
            }else {
                // Assumes the owning screen is a StackScreen; the cast fails for any other screen
                // type.
                StackScreen buttonScreen = (StackScreen) getScreen();
                buttonScreen.createStage(BuyCoinStage.class).install();
            }
        }else {
            back();
        }

        return true;
    }
}
