package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zensalix.supermaxadventure.actor.Skeleton;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.TexturePath;

/**
 * Boomerang that a Boomerangs skeleton throws. Its KinematicOrbiter flies it round a loop on the
 * side the skeleton faces and deactivates it when it is back at the skeleton, which takes it back
 * into its pool.
 */
public class BoomerangProjectile extends WeaponActor {

    private KinematicOrbiter body;
    /**
     * owner must be set before launch, recycle and the first aim, because each of them reads it.
     */
    private Skeleton owner;

    public BoomerangProjectile() {
        super(TexturePath.boomerangs);
        // The body waits at (0, -320), away from the level, until launch moves it to the skeleton.
        body = follow(WorldUtils.createBoomerangs(0, -320, screenRectangle.width, screenRectangle.height));
        body.setController(this);
    }

    public void setOwner(Skeleton owner) {
        this.owner = owner;
        // The orbiter follows the skeleton's body, so setOwner has to come before launch.
        body.attachSkeleton(owner.getBody());
    }

    /**
     * setDirection(true) sweeps the loop to the left of its start and false to the right, so the
     * flag is the skeleton's facing. It has to come before start().
     */
    @Override
    public void launch() {
        body.setDirection(owner.isFaceLeft());
        body.start(owner.getBody().getX(), owner.getBody().getY());
        // active is set only after the body has started.
        active = true;
    }

    /**
     * The loop brings the boomerang back by itself, so there is nothing to aim.
     */
    @Override
    public void updateAim() {
    }

    @Override
    protected void recycle() {
        // The pool belongs to the skeleton that threw the boomerang.
        owner.recycleObject(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The sprite is turned by the angle the orbiter reports, in degrees.
        drawTurned(batch, body.getAngleDegrees());
    }
}
