package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

/**
 * Axe the player throws, made by BulletLauncher at a world position. Its ThrownWeapon body
 * bounces it along the floor; on a hit the axe stops and fades out, and off screen it goes at
 * once. ThrownWeapon removes the body itself.
 */
public class FlyAxeActor extends ProjectileActor {

    private ThrownWeapon body;
    private float stateTime;
    /**
     * Set once the body has hit something or left the screen; the body is destroyed on the next
     * step, so it is not read after that.
     */
    private boolean spent;

    public FlyAxeActor(float x, float y) {
        // Frame 0 of the baseball animation fixes the axe's size. Later frames are drawn at that
        // size.
        TextureRegion frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.baseball).getKeyFrame(0);
        screenRectangle.width = frame.getRegionWidth();
        screenRectangle.height = frame.getRegionHeight();

        // x and y are world units already, and createFlyAxe passes its arguments straight
        // through, so the size is given in world units too.
        body = WorldUtils.createFlyAxe(x, y, screenRectangle.width / 32f, screenRectangle.height / 32f);
        body.setTarget(this);
        // The world position given becomes the centre of the drawn box.
        screenRectangle.x = transformToScreen(x) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(y) - screenRectangle.height * 0.5f;
        stateTime = 0;
        spent = false;
        // active is set here, so the axe is live before throwAt is called.
        active = true;

        // The launcher does not put the axe on a stage, so it joins the level stage itself.
        NewMaxController.getInstance().getStage().addActor(this);
    }

    public void throwAt(float speed, boolean facingLeft) {
        // Only x is set. Gravity in the ThrownWeapon body makes it bounce along the floor.
        body.getBody().setLinearVelocity(facingLeft ? -speed : speed, 0);
    }

    /**
     * Hit something: the axe stays where it hit and fades out.
     */
    public void startHit() {
        // spent is set before the fade so act stops reading the body, which is destroyed on the
        // next step.
        spent = true;
        // The axe stays on the stage for the 0.2 second fade, then removes itself.
        addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
    }

    /**
     * Left the screen: the axe goes at once.
     */
    public void finish() {
        spent = true;
        // An axe that leaves the screen is removed without a fade.
        remove();
    }

    @Override
    public void act(float delta) {
        // stateTime keeps running after a hit, so the axe still animates while it fades.
        stateTime += delta;
        // Once spent, the box stays where the axe hit.
        if (!spent) {
            screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The fade only changes this actor's alpha, so the batch's alpha is put back after.
        Color color = getColor();
        // The actor's own alpha from the fade is multiplied by the parent's.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // How the animation loops depends on the play mode in its config value.
        batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.baseball).getKeyFrame(stateTime),
                screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        batch.setColor(color.r, color.g, color.b, 1.0f);
    }
}
