/*
 * Spawns skulls one at a time from a fixed pool, on request. The constructor builds a debug
 * platform body, reads an optional pool size and horizontal bounds from the map properties, and
 * parks every pooled Skull off screen. generateSkull() arms a random 200 to 1000 ms timer. act()
 * keeps the screen rectangle on the body and, once the timer expires, releases the first pooled
 * skull towards the player, then disarms the timer. Skulls come back through recycleObject(),
 * which refills the pool without re-arming the timer.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import com.badlogic.gdx.math.MathUtils;
import unnamed.MovingPlatform;
import unnamed.NewMaxController;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.math.Vector2;

public class SkullGenerator extends GameActor {

    private int maxNumOnScreen = 1;
    private MovingPlatform body;
    private Vector2 initPosition;
    private Array<Skull> SkullOnScreen;
    
    /**
     * A spawn is due once more than deltaMillis has passed since startMillis; Long.MAX_VALUE
     * disarms the timer, because elapsed time can never exceed it.
     */
    private long startMillis, deltaMillis;

    public SkullGenerator(MapObject2 object) {
        super(object);
        body = WorldUtils.createDebugBody(object.getX(), 
                object.getY(), object.getWidth(), object.getHeight());
        initPosition = new Vector2(object.getX() + object.getWidth() * 0.5f,
                object.getY() + object.getHeight() * 0.5f);
        if (object.getProperties().containsKey("NumOnScreen")) {
            maxNumOnScreen = Integer.parseInt((String) object.getProperties().get("NumOnScreen")); 
        }
        // Bounds are applied only when both Left and Right are present; either one on its own is
        // ignored.
        if (object.getProperties().containsKey("Left") && object.getProperties().containsKey("Right")) {
            body.setBounds(Float.parseFloat((String) object.getProperties().get("Left")), 
                    Float.parseFloat((String) object.getProperties().get("Right")));
        }
        SkullOnScreen = new Array<Skull>();
        for (int i = 0; i < maxNumOnScreen; ++i) {
            // Each pooled skull is a 28 by 28 object parked at x = -100 px, off screen, until
            // act() releases it.
            MapObject2 skullObject = new MapObject2(new Vector2(-100, -100), new Vector2(28, 28), "Skull");
            Skull skull = new Skull(skullObject);
            skull.setGenerator(this);
            skull.setActorPosition(-100, initPosition.y);
            SkullOnScreen.add(skull);
        }
        active = true;

        // nothing is spawned until generateSkull() schedules it
        startMillis = TimeUtils.millis();
        deltaMillis = Long.MAX_VALUE;
    }

    @Override
    public void act(float delta) {
        // The rectangle is centred on the body's screen position, and its corner is where a
        // released skull is placed.
        screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
        
        // Each expiry spends one skull and disarms the timer, so one generateSkull() call yields
        // at most one skull; generateSkull() arms only with a non-empty pool, so get(0) has a
        // skull to take.
        if (TimeUtils.timeSinceMillis(startMillis) > deltaMillis) {
            Skull skull = SkullOnScreen.get(0);
            SkullOnScreen.removeIndex(0);
            
            // The skull moves at +2 if the body lies left of the player's x, and at -2 otherwise,
            // including when the two are equal.
            if (this.body.getX() < NewMaxController.getInstance().getPlayerX()) {
                skull.turnRight();
                skull.setMovementSpeed(new Vector2(2, 0));
            } else {
                skull.turnLeft();
                skull.setMovementSpeed(new Vector2(-2, 0));
            }
            skull.setActorPosition(screenRectangle.x, screenRectangle.y);
            getStage().addActor(skull);
            deltaMillis = Long.MAX_VALUE;
        }
    }

    /**
     * The generator draws nothing; only the skulls it adds to the stage are visible.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {

    }

    public void recycleObject(Skull skull) {
        SkullOnScreen.add(skull);
    }
    
    public boolean canGenerateSkull() {
        return SkullOnScreen.size > 0;
    }
    
    /**
     * Does nothing on an empty pool. A second call before the timer fires restarts the wait with a
     * new random delay rather than queuing another skull.
     */
    public void generateSkull() {
        if (SkullOnScreen.size > 0) {
            startMillis = TimeUtils.millis();
            deltaMillis = MathUtils.random(200, 1000);
        }
        
    }

}
