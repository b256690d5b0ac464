package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import unnamed.MapObject2;
import unnamed.SpineWormBody;

/**
 * Spiny egg that a CloudPig drops from its pool. It is launched from the pig, and when it lands it
 * becomes a worm walking at the player; a weapon or a shell knocks it down. Off screen it goes
 * back to the pig.
 */
public class SpineWorm extends Enemy {

    /**
     * The physics side of this actor; it calls requestRemove once the egg or worm is off screen.
     */
    private SpineWormBody body;
    /**
     * Must be set before the body goes off screen, or requestRemove throws a NullPointerException.
     */
    private CloudPig generator;
    private boolean worm;
    /**
     * Degrees a second the egg tumbles while it flies.
     */
    private static final float eggSpin = 360f;

    public SpineWorm(MapObject2 object) {
        super(object);
        body = WorldUtils.createSpineWorm(object.getX(), object.getY(), object.getWidth(), object.getHeight());
        body.setSpineWorm(this);

        // The body's position is its centre, so the rectangle is shifted back by half its size.
        screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
        setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);

        // Every worm starts as an egg.
        worm = false;
    }

    public void setGenerator(CloudPig generator) {
        this.generator = generator;
    }

    /**
     * Puts the egg at pos (world units).
     */
    public void setInitPosition(Vector2 pos) {
        body.setPosition(pos);
    }

    /**
     * Launches the egg at speed (world units a second).
     */
    @Override
    public void setMovementSpeed(Vector2 speed) {
        body.launch(speed);
    }

    /**
     * Back to an egg, facing right and upright.
     */
    @Override
    public void reset() {
        body.resetState();
        worm = false;
        faceToLeft = false;
        faceToDown = false;
        setRotation(0);
    }

    /**
     * Follows the body first, so super.act sees this frame's position.
     */
    @Override
    public void act(float delta) {
        screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
        // Only the egg spins, at one full turn a second; requestBecomeWorm stops it upright.
        if (!worm) {
            rotateBy(eggSpin * delta);
        }
        super.act(delta);
    }

    /**
     * The egg and the worm share the spine_egg art: the egg tumbles, the worm stands upright and
     * faces its way, as Enemy.draw flips it.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.spine_egg);
        super.draw(batch, parentAlpha);
    }

    public void requestFallDown() {
        turnDown();
    }

    public void requestBecomeWorm() {
        worm = true;
        setRotation(0);
    }

    /**
     * Called by the body once it is off screen: back into the pig's pool and off the stage.
     */
    @Override
    public void requestRemove() {
        // Handed back to the pig's pool before it leaves the stage, so the pig can launch it
        // again.
        generator.recycleObject(this);
        remove();
    }
}
