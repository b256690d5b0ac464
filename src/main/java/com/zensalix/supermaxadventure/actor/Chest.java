/*
 * A treasure chest that opens when the player's rectangle overlaps it. It releases a coin
 * generator onto the stage and completes the level once all coins are eaten or 15 seconds pass.
 * state moves one way from 0 to 1 to 2, and draw shows the closed texture only in state 0,
 * otherwise the latest opening frame.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Animation;
import unnamed.MapObject2;
import unnamed.NewMaxController;
import unnamed.SoundManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Chest extends GameActor {

    /** 状态
     * 0 -- 未打开
     * 1 -- 正在打开
     * 2 -- 完全打开,或倒计时结束
     */
    private int state = 0;

    private float countDown;

    private TextureRegion rgn_box_close;
    private TextureRegion rgn_box_open;
    private Animation<TextureRegion> ani_box_open;

    private CoinGenerator gen;

    private float statTime;

    public Chest(MapObject2 obj) {
        super(obj);

        rgn_box_close = NewAssetsManager.getInstance().getTextureRegion(TexturePath.boxClose);
        // The open region starts as the closed texture and is replaced by animation frames only
        // once opening begins.
        rgn_box_open = rgn_box_close;
        ani_box_open = NewAssetsManager.getInstance().getAnimation(AnimationPath.boxOpenShing);

        gen = new CoinGenerator();
        if(obj.getProperty("Coins") != null){
            // The coin count comes from the Coins property, and is 20 when it is absent.
            gen.setNumCoins(Integer.valueOf(obj.getProperty("Coins")));
        } else {
            gen.setNumCoins(20);
        }
        // The generator is centred on the closed texture's width (integer division, so a 45 px
        // width gives 22) and placed 20 above the chest's bottom.
        gen.setPosition(screenRectangle.x + rgn_box_close.getRegionWidth() / 2,
                        screenRectangle.y + 20);

        statTime = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        statTime += delta;

        if(state == 0){
            // The move to state 1 makes the sound, the coins and the countdown start only once.
            if(NewMaxController.getInstance().getMaxRect().overlaps(getRect())){
                state = 1;
                SoundManager.getInstance().playSound("audio/u_open_treasure.mp3");
                getStage().addActor(gen);
                countDown = 0;
            }

        } else if(state == 1) {
            countDown += delta;

            // statTime counts from construction, not from the moment of opening, so the frame
            // shown depends on the chest's total age.
            rgn_box_open = ani_box_open.getKeyFrame(statTime);

            // completeLevel runs once, because state 2 is never handled in act; the last frame
            // fetched stays on screen.
            if(gen.eatAllCoins() || countDown > 15f){
                NewMaxController.getInstance().completeLevel();
                state = 2;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Raises the player one z-index above the chest every frame so the player draws in front
        // of it.
        NewMaxController.getInstance().setZIndex(getZIndex() + 1);

        switch (state){
            case 0:
                batch.draw(rgn_box_close, screenRectangle.x, screenRectangle.y,
                        rgn_box_close.getRegionWidth(), rgn_box_close.getRegionHeight());
                break;

            case 1:
            case 2:

                batch.draw(rgn_box_open, screenRectangle.x, screenRectangle.y,
                        rgn_box_open.getRegionWidth(), rgn_box_open.getRegionHeight());
                break;

        }
    }

    public boolean eatAllCoins(){
        return gen.eatAllCoins();
    }
}
