/*
 * Coin pickup whose physics body is a 0.6-scaled copy of its map rectangle, driven by a three-step
 * state machine. While shining, act copies the body position into screenRectangle and draw plays
 * the blink animation. eaten switches the coin to pickup once, awards one coin, starts a HUD coin
 * animation and plays a sound. When the pickup effect animation ends, draw sets the remove state,
 * and the next act then marks the coin removed. Nothing moves or draws unless active is true.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.stage.NewLevelStage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import unnamed.ItemBody;
import unnamed.MapObject2;
import unnamed.NewMaxController;
import unnamed.SoundManager;

public class Coin extends ItemActor {

    /**
     * Fraction of the map object's size used both for the body and for the drawn rectangle.
     */
    private static final float scale = 0.6f;
    private Color color;
    protected ItemBody itemBody;
    private float stateTime;
    private COIN_STATE state;

    public Coin(MapObject2 mapObject) {
        super(mapObject);
        // 0.39999998 is 1 minus scale, so each offset is half of the trimmed size: a map object 32
        // wide is shifted by 6.4 and gets a body 19.2 wide.
        itemBody = WorldUtils.createCoin(
                mapObject.getX() + mapObject.getWidth() * 0.5f * 0.39999998f,
                mapObject.getY() + mapObject.getHeight() * 0.5f * 0.39999998f,
                mapObject.getWidth() * scale, mapObject.getHeight() * scale);
        itemBody.disableSensors();
        itemBody.setItem(this);

        // The body position is treated as its centre, so subtracting half the size gives the
        // lower-left corner, which is then scaled to pixels.
        screenRectangle.x = transformToScreen(itemBody.getX() - itemBody.getWidth() * 0.5f);
        screenRectangle.y = transformToScreen(itemBody.getY() - itemBody.getHeight() * 0.5f);
        // Only the size shrinks here, because x and y were just taken from the body.
        screenRectangle.width *= scale;
        screenRectangle.height *= scale;
        setPosition(screenRectangle.x, screenRectangle.y);
        stateTime = 0f;
        state = COIN_STATE.shine;
    }

    @Override
    public void act(float delta) {
        // stateTime drives both animations; eaten resets it to 0 so the pickup effect starts at
        // its first frame.
        stateTime += delta;
        if (active) {
            if (state == COIN_STATE.shine) {
                screenRectangle.x = transformToScreen(itemBody.getX() - itemBody.getWidth() * 0.5f);
                screenRectangle.y = transformToScreen(itemBody.getY() - itemBody.getHeight() * 0.5f);
            } else if (state == COIN_STATE.remove) {
                // Reached only after draw has seen the pickup effect finish.
                removed = true;
            }
            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            super.draw(batch, parentAlpha);
            color = getColor();
            // The coin's alpha is multiplied by parentAlpha and set back to full afterwards, so
            // later draws on the batch are not faded.
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            if (state == COIN_STATE.shine) {
                batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.coinBlink).getKeyFrame(stateTime),
                        screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
            } else if (state == COIN_STATE.pickup) {
                // The effect is drawn at the actor position, which is set once in the constructor,
                // using the enlarged size from eaten.
                batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.pickCoinEffect).getKeyFrame(stateTime),
                        getX(), getY(),
                        getOriginX(), getOriginY(),
                        screenRectangle.width, screenRectangle.height,
                        getScaleX(), getScaleY(),
                        getRotation());
                if (NewAssetsManager.getInstance().getAnimation(AnimationPath.pickCoinEffect).isAnimationFinished(stateTime)) {
                    state = COIN_STATE.remove;
                }
            }
            batch.setColor(color.r, color.g, color.b, 1f);
        }
    }

    @Override
    public void pop() {

    }

    @Override
    public void eaten() {
        // The shine check makes repeated calls do nothing, so the coin is awarded and the sound
        // played only once.
        if (state == COIN_STATE.shine) {
            state = COIN_STATE.pickup;
            stateTime = 0f;
            // Grows the rectangle by 20% for the effect, e.g. 19.2 becomes 23.04.
            screenRectangle.width *= 1.2f;
            screenRectangle.height *= 1.2f;
            // Raises the coin above its siblings so the effect draws in front.
            setZIndex(1000);

            // The cast requires the stage to be a NewLevelStage; the HUD x subtracts the screen
            // edge in pixels and the width to move the level position into HUD coordinates.
            NewMaxController.getInstance().addCoins(1);
            ((NewLevelStage) getStage()).getHUDStage().addCoinAnimation(
                    (screenRectangle.x - transformToScreen(WorldUtils.getScreenEdgePosition()) - screenRectangle.width),
                    screenRectangle.y - screenRectangle.height);

            SoundManager.getInstance().playSound("audio/coin.wav");
        }
    }

    @Override
    public void reset() {

    }

    enum COIN_STATE {
        shine, pickup, remove
    }

}
