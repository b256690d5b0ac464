package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.actor.group.SpiderKingGroup;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import unnamed.BloodBarActor;
import unnamed.MapObject2;
import unnamed.SpiderKingBody;

/**
 * Boss spider hanging on a string. Its body drops it to the player's height and back up, and
 * after a hit it hides, blinking, for a while. With no stamina left it falls like a spider, and
 * its group opens the exit pipe.
 */
public class SpiderKing extends Enemy {

    /**
     * The body keeps this king so it can call requestFall once its stamina is gone.
     */
    private SpiderKingBody body;
    private Rectangle stringRectange;
    private BloodBarActor label;
    private float stateTime;
    /**
     * Set only by requestFall. reset leaves it as it is, so a falling king stays falling.
     */
    private boolean falling;

    public SpiderKing(MapObject2 object) {
        super(object);
        body = WorldUtils.createSpiderKing(object.getX(), object.getY(), object.getWidth(), object.getHeight());
        body.setSpiderKing(this);

        // The map object's size is the drawn size; it is centred on the body.
        screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;

        // The string runs from the spider's centre up to y 480, as the spider's does.
        stringRectange = new Rectangle();
        stringRectange.width = 20f;
        updateString();

        // The origin is the sprite's centre, so the tilt applied while falling turns the sprite
        // about its middle.
        setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);

        label = new BloodBarActor();
        label.setScale(0.5f);
        label.setProgress(1.0f);

        stateTime = 0;
        falling = false;
        // The body moves whether on screen or not, so the king is active from the start.
        active = true;
    }

    @Override
    public void act(float delta) {
        if (active) {
            // stateTime drives the blinking tint and only advances while the king is active.
            stateTime += delta;

            screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;

            // While falling, the string's bottom moves up 10 pixels per frame, not per second, and
            // its height stays fixed. A zero velocity gives an angle of 0, so the sprite is
            // upright.
            if (falling) {
                // Radians to degrees
                setRotation(body.getBody().getLinearVelocity().angleRad() * 57.295776f);
                // move up
                stringRectange.y = stringRectange.y + 10;
            } else {
                // The king moves sideways at the top, so the string follows it in x too.
                updateString();
            }

            // The bar starts full at 1.0 and then follows the body's stamina every frame.
            label.setProgress(body.getStaminaRatio());

            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // Moving down shows frame 0, otherwise the frame at 0.2 seconds, as for the spider.
            if (body.getVelocityY() < 0) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spider).getKeyFrame(0);
            } else {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spider).getKeyFrame(0.2f);
            }

            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.spiderString),
                    stringRectange.x,
                    stringRectange.y,
                    stringRectange.width,
                    stringRectange.height);

            // While hiding after a hit the king blinks between two tints every 0.1 seconds.
            if (body.isHiding()) {
                // The tint swaps each 0.1 seconds. A stateTime of 0.25 gives 2, which is dark
                // grey, and 0.35 gives 3, which is grey.
                batch.setColor(((int) (stateTime * 10)) % 2 == 0 ? Color.DARK_GRAY : Color.GRAY);
            }
            super.draw(batch, parentAlpha);
            // The batch goes back to white so actors drawn after this one are not tinted.
            if (body.isHiding()) {
                batch.setColor(Color.WHITE);
            }

            // The bar is hidden once the king falls.
            if (!falling) {
                // The bar is centred over the sprite using its half width of 56, as the snowman
                // king's is.
                label.setPosition(
                        screenRectangle.x + screenRectangle.width * 0.5f - 56,
                        screenRectangle.y + screenRectangle.height + 20);
                label.draw(batch, parentAlpha);
            }
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void setMovementSpeed(Vector2 movementSpeed) {

    }

    /**
     * Called by the body when its stamina is gone.
     */
    public void requestFall() {
        // falling is set before the pipe sensor is added. The cast requires the king's group to be
        // a SpiderKingGroup.
        this.falling = true;
        ((SpiderKingGroup) group).addPipeSensor();
    }

    private void updateString() {
        // This centres the string on the sprite. A sprite at x 100 that is 80 wide gives a string
        // at 100 + (80 - 20) / 2 = 130.
        stringRectange.x = screenRectangle.x + (screenRectangle.width - stringRectange.width) * 0.5f;
        stringRectange.y = screenRectangle.y + screenRectangle.height * 0.5f;
        // The height reaches from the sprite's centre to y 480. A sprite at y 200 that is 60 tall
        // has its centre at 230, so the string is 250 tall. Above y 480 the height comes out
        // negative.
        stringRectange.height = 480 - screenRectangle.y - screenRectangle.height * 0.5f;
    }
}
