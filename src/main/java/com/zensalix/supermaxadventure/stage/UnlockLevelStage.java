/*
 * Shows a dialog that offers to unlock the current level for gems, made of a background, a price
 * label and a close button. A tap on the price label completes the level and takes unlockCost gems
 * if the player has enough, and otherwise opens the gem shop. A tap on any other actor closes the
 * dialog.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import unnamed.NumberLabel;
import unnamed.LevelMap;
import unnamed.GameScreen;
import unnamed.PlayerManager;

public class UnlockLevelStage extends DialogStage {
    /**
     * The amount actually charged in touchDown; setPrice changes only the number shown.
     */
    int unlockCost = 2;
    private NumberLabel useGems;

    public UnlockLevelStage(Vector2 displaySize) {
        super(displaySize);

        Image bg = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.unlockBg));
        bg.setPosition(223, 149);
        this.addActor(bg);

		useGems = new NumberLabel(NewAssetsManager.getInstance().getTextureRegion(TexturePath.useGems), new Vector2(95.0f, 52.0f));
		useGems.setSize(138, 74);
		useGems.setPosition(337, 183);
        // touchDown finds the price label by this name.
        useGems.setName("unlockLevel");
		this.addActor(useGems);

		Image close_btn = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
		close_btn.setPosition(550, 320);
        close_btn.setSize(25, 28);
		this.addActor(close_btn);
    }

    public void setPrice(int price) {
        if (useGems != null) {
            useGems.setValue(price);
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
		Vector3 coord = new Vector3(x, y, 0);

		// Converts screen coordinates into stage coordinates so that hit matches actor positions.
		this.getViewport().getCamera().unproject(coord);

        Actor actor = this.hit(coord.x, coord.y, true);

        // A tap that hits no actor does nothing, but the event is still consumed by returning
        // true.
        if (actor != null) {
            if ("unlockLevel".equals(actor.getName())) {
                if (PlayerManager.getInstance().getGems() >= unlockCost) {
                    // With 5 gems the level is completed and 3 gems remain; with 1 gem the gem
                    // shop opens instead.
                    LevelMap.getInstance().completeCurrentLevel();
                    PlayerManager.getInstance().addGems(-unlockCost);
                    this.back();
                } else {
                    ((GameScreen) this.getScreen()).createStage(BuyGemsStage.class).install();
                }
            } else {
                this.back();
            }
        }

        return true;
    }
}
