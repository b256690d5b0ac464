package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.actor.Cannon;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.TexturePath;

/**
 * Bullet fired level out of a cannon's muzzle, towards the side the cannon faces. Its
 * KickedPlatform drifts it and, off screen, deactivates it, which takes it back into the cannon's
 * pool.
 */
public class CannonBulletProjectile extends WeaponActor {

    /**
     * Drift speed in world units per second.
     */
    private static final float speed = 4f;

    private KickedPlatform body;
    private Cannon owner;
    /**
     * The heading is fixed at launch, so a cannon that turns later does not steer bullets already
     * flying.
     */
    private boolean movingLeft;

    public CannonBulletProjectile() {
        super(TexturePath.bullet);
        body = follow(WorldUtils.createCannonBullet(0, -320, screenRectangle.width, screenRectangle.height));
        body.setActivator(this);
    }

    public void setOwner(Cannon owner) {
        this.owner = owner;
    }

    /**
     * The bullet asks through its owner, so setOwner must have been called first.
     */
    public boolean isOwnerAlwaysActive() {
        return owner.isAlwaysActive();
    }

    /**
     * Starts at the centre of the muzzle flash, which Cannon draws 27x57 at x - 15 or x + 73 and
     * y + 18.
     */
    @Override
    public void launch() {
        movingLeft = owner.isFaceLeft();
        // The bullet starts at the flash's centre. For a cannon at screen x 100 this is 100 + 73 +
        // 13.5 = 186.5 facing right, or 100 - 15 + 13.5 = 98.5 facing left. y is 18 + 28.5 = 46.5
        // above the cannon.
        float x = owner.getScreenRectangeX() + (movingLeft ? -15f : 73f) + 27f * 0.5f;
        float y = owner.getScreenRectangeY() + 18f + 57f * 0.5f;
        // Pixels become world units at 32 per unit.
        body.setPosition(x / 32f, y / 32f);
        active = true;
    }

    @Override
    public void updateAim() {
        // The drift is 4 units a second towards the heading taken at launch, with no vertical
        // part.
        body.setRestOffset(new Vector2(movingLeft ? -speed : speed, 0));
    }

    @Override
    protected void recycle() {
        owner.recycleObject(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // The region is shared, so its flip is set to this bullet's heading on every draw; like
            // the cannon's, the art faces right.
            if (movingLeft != region.isFlipX()) {
                // Flipping only on a mismatch keeps repeated draws from toggling the shared region
                // back and forth.
                region.flip(true, false);
            }
            batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        }
    }
}
