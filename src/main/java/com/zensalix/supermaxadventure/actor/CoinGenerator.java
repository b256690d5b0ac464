/*
 * Actor that sprays coins from its own position. On each act, once more than 100 ms have passed
 * and fewer coins exist than the set number, it builds a CoinActor at that spot. It gives the coin
 * a random velocity that alternates between left and right, plays a sound and adds the coin to the
 * stage. eatAllCoins reports when the full count has been spawned and every coin is removed.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import unnamed.CoinActor;
import unnamed.MapObject2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import unnamed.SoundManager;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.math.Vector2;

public class CoinGenerator extends Actor {

    /**
     * Zero until setNumCoins is called, so act spawns nothing before then.
     */
    private int maxNumOnScreen;
    private float maxHorizontalVelocity = +4;
    private float minHorizontalVelocity = +2;
    private float maxVerticalVelocity = 35;
    private float minVerticalVelocity = 20;
    /**
     * Entries are only ever added, so size counts every coin spawned, not just the ones still
     * visible.
     */
    private Array<CoinActor> coinsOnScreen = new Array<CoinActor>();

    private long startMillis = TimeUtils.millis();
    private long deltaMillis = 100;
    private Vector2 coinSize = new Vector2(40, 40);
    private boolean isShowVideoAd;

    private float direction = 1;

    public CoinGenerator() {
        direction = 1;
        isShowVideoAd = false;
    }

    public void setNumCoins(int numCoins) {
        this.maxNumOnScreen = numCoins;
    }

    @Override
    public void act(float delta) {
        // With a count of 3, spawns happen on frames at least 100 ms apart until size reaches 3,
        // then stop.
        if (TimeUtils.timeSinceMillis(startMillis) > deltaMillis && coinsOnScreen.size < maxNumOnScreen) {
            MapObject2 mapObject = new MapObject2(new Vector2(getX(), getY()), coinSize, "Coin");
            CoinActor coin = new CoinActor(mapObject);

            float x = direction * MathUtils.random(minHorizontalVelocity, maxHorizontalVelocity);
            float y = MathUtils.random(minVerticalVelocity, maxVerticalVelocity);
            // The sign flips after each coin: the first gets x in [2, 4], the second in [-4, -2].
            direction *= -1;

            coin.setPosition(mapObject.getX(), mapObject.getY());
            coin.setBodyPosition(x, y);
            SoundManager.getInstance().playSound("audio/coin.wav");
            coinsOnScreen.add(coin);
            getStage().addActor(coin);
            startMillis = TimeUtils.millis();

            if (isShowVideoAd) {
                int eateen = coinsOnScreen.size;
                int total = maxNumOnScreen;
            }
        }
    }

    public boolean eatAllCoins() {
        // A smaller size means spawning is not finished, so the coins cannot all be eaten yet.
        if (coinsOnScreen.size < maxNumOnScreen) {
            return false;
        }
        for (CoinActor coinActor : coinsOnScreen) {
            if (!coinActor.isRemoved()) {
                return false;
            }
        }
        return true;
    }

    public void setShowVideoAd(boolean showVideoAd) {
        isShowVideoAd = showVideoAd;
    }

}
