package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

/**
 * Fireball the red dragon spits, made at a screen position. Its kinematic sensor body carries the
 * "bullet" tag, so touching it hurts the player. Once it has left the view on the left the ball
 * destroys its body and leaves the stage.
 */
public class FireBallActor extends ProjectileActor {

    private KinematicBlockBody body;
    private TextureRegion region;

    public FireBallActor(float x, float y) {
        region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dragon_fire);
        float width = region.getRegionWidth();
        float height = region.getRegionHeight();
        // x and y are the bottom-left corner on screen. The size is the region's size in pixels.
        screenRectangle.set(x, y, width, height);

        // createFireBall passes its arguments straight through, so they are turned into a
        // centred box in world units here.
        body = WorldUtils.createFireBall((x + width * 0.5f) / 32f, (y + height * 0.5f) / 32f,
                width / 32f, height / 32f);
        // For x 64 and a region 32 pixels wide, the body's centre lands at (64 + 16) / 32 = 2.5
        // world units.
        active = true;
    }

    /**
     * Sets the ball flying level at speed world units a second, to the right when toRight is set
     * and to the left otherwise.
     */
    public void shoot(float speed, boolean toRight) {
        // Only x is set. A negative speed reverses both directions.
        body.getBody().setLinearVelocity(toRight ? speed : -speed, 0);
    }

    @Override
    public void act(float delta) {
        if (active) {
            // The screen box is centred on the body, which moves only by the velocity from shoot.
            screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
            // The body is not in the world's actor list, so nothing else removes it.
            if (body.isOffScreen()) {
                // active is cleared first so draw and the next act skip the ball. The body is
                // destroyed before the actor leaves the stage.
                active = false;
                WorldUtils.getWorld().destroyBody(body.getBody());
                remove();
            }
            // This still runs in the frame the ball was removed.
            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        }
    }
}
