/*
 * Shared behaviour of snail enemies: a SnailEnemy physics body kept in sync with the on-screen
 * rectangle, and a state machine driven by hits from the player, from below or by an axe.
 * Subclasses choose their frames, call act() and draw() here, and check for the removed state to
 * recycle or unflip themselves. On a snail owned by a generator, requestRemove() only marks it
 * removed, so the subclass can hand it back to the pool.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import unnamed.SnailEnemy;
import com.badlogic.gdx.math.Vector2;

public class SnailBase extends Enemy {

    private static final float body_size = 30.0f;
    protected SnailEnemy snailBody;
    private static final float textureWidth = 106;
    private static final float textureHeight = 89;
    enum SNAIL_STATE {

        smash, left_push_shell, right_push_shell, hit_shell, hit_snail, flying, shell, moving, moving_shell, falling_shell, falling_snail, removed
    };
    protected SNAIL_STATE state;

    protected float stateTime;
    
    protected SnailGenerator generator;

    public SnailBase(MapObject2 object) {
        super(object);

        faceToLeft = true;
        faceToDown = false;
        // The body is made as a 30 by 30 square at the rectangle's current corner, before the
        // rectangle is resized to its drawn size. setSnail gives the body a link back to this
        // actor.
        snailBody = WorldUtils.createSnail(screenRectangle.x, screenRectangle.y, body_size, body_size);
        snailBody.setSnail(this);
        screenRectangle.setWidth(58.0f);
        screenRectangle.setHeight(48.698112f);

        state = SNAIL_STATE.moving;
        body_state = BODY_STATE.active;
        stateTime = 0;
        generator = null;
    }

    @Override
    public void act(float delta) {
        stateTime += delta;
        // The rectangle is centred on the body horizontally, and its bottom edge sits where half
        // the body height below getY() converts to screen pixels.
        screenRectangle.x = transformToScreen(snailBody.getX()) - screenRectangle.getWidth() * 0.5f;
        screenRectangle.y = transformToScreen(snailBody.getY() - snailBody.getHeight() * 0.5f);

        // Only snails without a generator leave the falling states on their own: once the body
        // drops below y = -1 in world units, they become removed.
        if (generator == null) {
            if (state == SNAIL_STATE.falling_shell) {
                if (this.snailBody.getY() < -1) {
                    state = SNAIL_STATE.removed;
                }
            } else if (state == SNAIL_STATE.falling_snail) {
                if (this.snailBody.getY() < -1) {
                    state = SNAIL_STATE.removed;
                }
            }
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Used when a pooled snail is recycled. It returns the snail to walking, upright and facing
     * right (faceToLeft false), and resets the body.
     */
    @Override
    public void reset() {
        stateTime = 0.0f;
        state = SNAIL_STATE.moving;
        faceToLeft = false;
        faceToDown = false;
        snailBody.reset();
    }

    @Override
    public void setMovementSpeed(Vector2 speed) {
        snailBody.setVelocity(speed);
    }

    // screen pixels to world units
    public void setActorPosition(float x, float y) {
        // Example: the pool's parking spot x = -100 px becomes -3.125 world units.
        this.snailBody.setPosition(x / 32, y / 32);
    }

    public void setActorPosition(Vector2 position) {
         setActorPosition(position.x, position.y);
    }


    public void hitFromBottom() {
        turnDown();
        // Only shells and walking snails start to fall; other states keep their state, but in
        // every case the snail is turned down and stateTime restarts.
        if (state == SNAIL_STATE.shell || state == SNAIL_STATE.moving_shell) {
            state = SNAIL_STATE.falling_shell;
        } else if (state == SNAIL_STATE.moving) {
            state = SNAIL_STATE.falling_snail;
        }
        stateTime = 0.0f;
    }
    
    public void hitByAxe() {
        turnDown();
        if (state == SNAIL_STATE.shell || state == SNAIL_STATE.moving_shell) {
            state = SNAIL_STATE.falling_shell;
        } else if (state == SNAIL_STATE.moving) {
            state = SNAIL_STATE.falling_snail;
        }
        stateTime = 0.0f;
    }

    /**
     * Each stomp toggles the pose: a walking snail retracts into a shell, a resting shell starts
     * sliding, and a sliding shell stops.
     */
    public void hitByPlayer() {
        if (state == SNAIL_STATE.moving) {
            state = SNAIL_STATE.shell;
        } else if (state == SNAIL_STATE.shell) {
            state = SNAIL_STATE.moving_shell;
        } else if (state == SNAIL_STATE.moving_shell) {
            state = SNAIL_STATE.shell;
        }
        stateTime = 0.0f;
    }

    public void hitLeftBrick() {
        turnRight();
    }

    public void hitRightBrick() {
        turnLeft();
    }
    
    public void lostWings() {
        state = SNAIL_STATE.moving;
    }
    
    public void setGenerator(SnailGenerator generator) {
        this.generator = generator;
    }
    
    @Override
    public void requestRemove() {
        // Pooled snails are only marked removed here; the subclass's act() then returns them to
        // the generator.
        if (this.generator != null) {
            state = SNAIL_STATE.removed;
        } else {
            super.requestRemove();
        }
    }
    
    public SnailEnemy getBody() {
        return this.snailBody;
    }
}
