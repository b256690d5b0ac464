/*
 * An enemy that spawns SpineWorm actors from a fixed pool at random intervals and plays its attack
 * animation once per spawn. The pool size comes from the Worm property, and SpawnTime is passed to
 * the body as its wait limit. When the interval runs out, act takes a worm, resets it and sends it
 * upward from the body's position. It then schedules the next spawn, or waits indefinitely when
 * the pool is empty. recycleObject puts worms back and restarts the timer if the pool had run dry.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.CloudPigPlatform;
import unnamed.MapObject2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.math.Vector2;

public class CloudPig extends Enemy {

    enum ACTION_STATE {
        attack,
        sleep,
    }

    private final static float textureWidth = 47f;
    private final static float textureHeight = 54f;
    private final static float eggWidth = 28f;
    private final static float eggHeight = 28f;

    private CloudPigPlatform body;

    private float stateTime;

    private int maxWormOnScreen = 4;
    private Array<SpineWorm> SpineWormOnScreen;
    private long minDeltaMillis = 600L;
    private long maxDeltaMillis = 2000L;
    private long startMillis;
    private long deltaMillis;

    private ACTION_STATE state;

    public CloudPig(MapObject2 obj) {
        super(obj);

        body = WorldUtils.createCloudPig(obj.getX(), obj.getY(), obj.getWidth(), obj.getHeight());
        screenRectangle.width = textureWidth;
        screenRectangle.height = textureHeight;
        // The 47x54 sprite is centred on the body's converted position.
        screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;

        body.setCloudPig(this);

        state = ACTION_STATE.sleep;

        if(obj.getProperties().containsKey("Worm")){
            String maxWormCount = (String) obj.getProperties().get("Worm");
            maxWormOnScreen = Integer.parseInt(maxWormCount);
        }

        if(obj.getProperties().containsKey("SpawnTime")){
            String spawnTime = (String) obj.getProperties().get("SpawnTime");
            body.setWaitLimit(Float.parseFloat(spawnTime));
        }

        SpineWormOnScreen = new Array<SpineWorm>();
        for(int i = 0; i < maxWormOnScreen; i++){
            // Each pooled worm starts at (0, -50) with a 28x28 size until it is launched.
            MapObject2 wormObj = new MapObject2(new Vector2(0, -50), new Vector2(eggWidth, eggHeight), "SpineWorm");
            SpineWorm worm = new SpineWorm(wormObj);
            worm.setGenerator(this);
            SpineWormOnScreen.add(worm);
        }

        startMillis = TimeUtils.millis();
        // With a Worm count of 0 the pool is empty and the wait is Long.MAX_VALUE, so nothing
        // spawns.
        deltaMillis = SpineWormOnScreen.size > 0 ? MathUtils.random(minDeltaMillis, maxDeltaMillis) : Long.MAX_VALUE;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setMovementSpeed(Vector2 movementSpeed) {

    }

    @Override
    public void act(float delta) {
        screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;

        if(state == ACTION_STATE.attack){
            // Once the attack animation finishes, the pig returns to sleep and stateTime stops
            // advancing until the next spawn resets it.
            if(NewAssetsManager.getInstance().getAnimation(AnimationPath.cloudPig).isAnimationFinished(stateTime)){
                state = ACTION_STATE.sleep;
            } else {
                stateTime += delta;
            }
        }

        if(TimeUtils.timeSinceMillis(startMillis) > deltaMillis){
            SpineWorm worm = SpineWormOnScreen.get(0);
            SpineWormOnScreen.removeIndex(0);

            // The start position uses the body's own coordinates, not the converted screen values.
            Vector2 initPosition = new Vector2(body.getX(), body.getY());
            // The worm moves straight up at a speed of 6.
            Vector2 movementSpeed = new Vector2(0, 6f);

            // reset comes first, then the worm gets its start position and speed, and only then is
            // it added to the stage.
            worm.reset();
            worm.setInitPosition(initPosition);
            worm.setMovementSpeed(movementSpeed);
            getStage().addActor(worm);

            startMillis = TimeUtils.millis();
            if(SpineWormOnScreen.size > 0){
                deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
            } else {
                deltaMillis = Long.MAX_VALUE;
            }

            // Each spawn restarts the attack animation from frame zero.
            state = ACTION_STATE.attack;
            stateTime = 0;
        }

        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(state == ACTION_STATE.sleep){
            // While asleep, the pig shows the animation's first frame.
            region = NewAssetsManager.getInstance().getAnimation(AnimationPath.cloudPig).getKeyFrame(0);
        } else {
            region = NewAssetsManager.getInstance().getAnimation(AnimationPath.cloudPig).getKeyFrame(stateTime);
        }

        super.draw(batch, parentAlpha);
    }

    public void recycleObject(SpineWorm spineWorm) {
        // The timer is restarted only when the pool was empty; otherwise the interval already
        // running is kept.
        if(SpineWormOnScreen.size == 0){
            startMillis = TimeUtils.millis();
            deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
        }
        SpineWormOnScreen.add(spineWorm);
    }

    public void requestFallDown() {
        // Only changes facing through turnDown.
        turnDown();
    }
}
