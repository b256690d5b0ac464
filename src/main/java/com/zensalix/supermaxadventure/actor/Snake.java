/*
 * A snake enemy with a BumpBrick physics body and a small state machine. Alive snakes walk and
 * animate, a stomp squashes them vertically until they are removed, and hits from below or by an
 * axe make them fall. Snakes owned by a SnakeGenerator are recycled, not discarded: deactivation
 * and squashing both lead to the removed state, whose step hands the snake back and takes it off
 * the stage. A snake starts inactive and does nothing until requestActive(true).
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.BumpBrick;
import unnamed.MapObject2;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import unnamed.SoundManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Snake extends Enemy {

    /**
     * This is the target Y scale of the squash; the snake counts as gone once its scale is at or
     * below twice this value, 0.1.
     */
    private static final float minSize = 0.05f;
    
    private BumpBrick snakeBody;
    SNAKE_STATE state;
    private float stateTime;
    private static final float textureWidth = 115;
    private static final float textureHeight = 81;
    enum SNAKE_STATE {
        hitbyaxe, alive, zombie, leakage, falling, removed
    };
    private SnakeGenerator generator;

    public Snake(MapObject2 object) {
        super(object);

        faceToLeft = true;
        faceToDown = false;
        snakeBody = WorldUtils.createSnake(object.getX(), object.getY(), object.getWidth(), object.getHeight());
        snakeBody.setSnake(this);
        screenRectangle.setWidth(46.0f);
        screenRectangle.setHeight(32.4f);

        stateTime = 0;
        state = SNAKE_STATE.alive;

        setMovementSpeed(new Vector2(-1, 0));
        active = false;
    }

    @Override
    public void act(float delta) {
        if (active) {
            switch (state) {
                case alive:
                    stateTime += delta;
                    screenRectangle.x = transformToScreen(snakeBody.getX()) - screenRectangle.getWidth() / 2;
                    screenRectangle.y = transformToScreen(snakeBody.getY() - snakeBody.getHeight() * 0.5f);
                    break;
                case zombie:
                    break;
                case leakage:
                    // With the linear 0.2 s squash from 1 to 0.05, scale reaches 0.1 after about
                    // 0.19 s (1 - 0.95 * t / 0.2 = 0.1), so the snake is removed just before the
                    // action ends.
                    if (getScaleY() <= minSize * 2) {
                        state = SNAKE_STATE.removed;
                    }
                    break;
                // Falling snakes track the body, but stateTime does not advance, so the drawn
                // frame stays frozen.
                case falling:
                    screenRectangle.x = transformToScreen(snakeBody.getX()) - screenRectangle.getWidth() / 2;
                    screenRectangle.y = transformToScreen(snakeBody.getY() - snakeBody.getHeight() * 0.5f);
                    break;
                case removed:
                    // If this snake was facing down, frames of the walk animation are unflipped,
                    // because flip() changes the regions that later draws use.
                    for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.snakemove).getKeyFrames()) {
                        if (faceToDown) {
                            if (region.isFlipY()) {
                                region.flip(false, true);
                            }
                        }
                    }
                    // The rectangle is parked off screen. A pooled snake is recycled and reset
                    // before it leaves the stage; any other snake is simply removed.
                    screenRectangle.x = -100;
                    screenRectangle.y = -100;
                    if (generator != null) {
                        generator.recycleObject(this);
                        reset();
                    }
                    remove();
                    break;
            }
            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // Every state draws the walk animation at stateTime, so states differ only in
            // position, scale and whether stateTime advances.
            region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snakemove).getKeyFrame(stateTime);
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * Restores scale 1 to undo a squash and leaves the snake alive and facing right; the generator
     * sets the real direction after calling this.
     */
    @Override
    public void reset() {
        stateTime = 0.0f;
        state = SNAKE_STATE.alive;
        faceToLeft = false;
        faceToDown = false;
        this.setScale(1.0f);
        snakeBody.reset();

    }

    @Override
    public void setMovementSpeed(Vector2 speed) {
        this.snakeBody.setVelocity(speed);
    }

    public void hitFromBottom() {
        turnDown();
        state = SNAKE_STATE.falling;
        stateTime = 0.0f;
    }
    
    public void hitByAxe() {
        turnDown();
        state = SNAKE_STATE.falling;
        stateTime = 0.0f;
    }

    /**
     * The squash shrinks only the Y scale, down to minSize over 0.2 s; act() finishes it through
     * the leakage state.
     */
    public void hitByPlayer() {
        SoundManager.getInstance().playSound("audio/stomp.wav");
        System.out.println("Snake smash");
        ScaleToAction scaleAction = new ScaleToAction();
        scaleAction.setScale(1.0f, minSize);
        scaleAction.setDuration(0.2f);
        addAction(scaleAction);
        stateTime = 0.0f;
        state = SNAKE_STATE.leakage;
    }

    public void hitLeftBrick() {
        turnRight();
    }

    public void hitRightBrick() {
        turnLeft();
    }
    
    public void setGenerator(SnakeGenerator generator) {
        this.generator = generator;
    }

    public void setActorPosition(float x, float y) {
        // Screen pixels to world units, 32 a unit, as SnailBase and Skull place theirs.
        this.snakeBody.getBody().setTransform(x / 32, y /32, 0);
    }

    public void setActorPosition(Vector2 position) {
        setActorPosition(position.x, position.y);
    }
    
    @Override
    public void requestActive(boolean active) {
        // Deactivating a pooled snake keeps it active but marks it removed, so the next act() runs
        // the removed branch and returns it to the pool. A snake without a generator just stops
        // acting and drawing.
        if (!active) {
            if (this.generator != null) {
                state = SNAKE_STATE.removed;
            } else {
                this.active = false;
            }
        } else {
            this.active = true;
        }
    }

}
