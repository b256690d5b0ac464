/*
 * Builds a shop page on a stretched 800x480 viewport with a background, a coming-soon panel and
 * two corner buttons. The home button pops this stage. The map button asks the owning GameScreen
 * to create a WorldMapStage, marks that stage as taking input and pushes it on top.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.scenes.scene2d.Actor;
import unnamed.GameScreen;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import unnamed.WorldMapStage;

public class ShopStage extends StackStage {

    Actor toMapButton ;
    Actor toHomeButton;
    private Rectangle coinTabRectangle;
    private Rectangle gameItemTabRectangle;


    public ShopStage() {
        super(new ScalingViewport(Scaling.stretch, 800.0F, 480.0F));
        setAttribute(StackStage.SS_HANDLE_INPUT);

        initBackGround();
        // Added after the background so it is drawn over it.
        initComingSoon();
        initToHome();
        initToMap();
        initTouchRectangle();
        showGameItemTab();
    }

    private void initComingSoon(){
        Image comingImage = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.comming));
        comingImage.setPosition(79, 85);
        comingImage.setSize(654, 256);
        addActor(comingImage);
    }

    private void initTouchRectangle() {
        // Rectangle uses a bottom-left origin, so 480 minus a top-down y flips the axis. 480-426
        // puts the coin tab at y 54, spanning 54 to 100, and 480-331 puts the item tab at y 149,
        // spanning 149 to 195.
        coinTabRectangle = new Rectangle(535, 480-426, 100, 46);
        gameItemTabRectangle = new Rectangle(535, 480-331, 100, 46);
    }

    private void initCoinsTab() {
    }

    private void initGameItemsTab() {
    }

    private void initToHome() {
        toHomeButton = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.toHome));
        toHomeButton.setPosition(21, 0);
        toHomeButton.setSize(83, 107);
        toHomeButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // Home pops this stage through StackStage.back.
                back();
                return true;
            }
        });
        addActor(toHomeButton);
    }

    private void initToMap() {
        toMapButton = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.toMap));
        toMapButton.setPosition(696, 0);
        toMapButton.setSize(83, 107);
        // getScreen() is cast to GameScreen, so this stage must hold a GameScreen before the map
        // button is touched. The new map stage is pushed over this one, and this stage is not
        // popped.
        toMapButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                ((GameScreen) getScreen())
                        .createStage(WorldMapStage.class).setAttribute(
                        StackStage.SS_HANDLE_INPUT).install();
                return true;
            }
        });
        addActor(toMapButton);
    }

    private void initBackGround() {
        Image bkgImage = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.shopBackGround));
        bkgImage.setPosition(0, 0);
        bkgImage.setSize(800.0F, 480.0F);
        addActor(bkgImage);
    }

    private void loadCoinItems() {
    }

    private void showCoinTab() {

    }

    private void showGameItemTab() {

    }
}
