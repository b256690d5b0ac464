package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zensalix.supermaxadventure.actor.Skeleton;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.TexturePath;

/**
 * Stone that a Hammer skeleton throws in an arc at the player. Its ChaserBody deactivates it once
 * it has fallen below the world, and it then goes back to the skeleton's pool.
 */
public class HammerActor extends WeaponActor {

    /**
     * Upward speed of the throw; the body works out the horizontal speed from it.
     */
    private static final float throwSpeed = 10f;

    private ChaserBody body;
    private Skeleton owner;

    public HammerActor() {
        super(TexturePath.stone);
        // The body waits at (0, -320) until launch.
        body = follow(WorldUtils.createHammer(0, -320, screenRectangle.width, screenRectangle.height));
        body.setActor(this);
    }

    public void setOwner(Skeleton owner) {
        this.owner = owner;
    }

    @Override
    public void launch() {
        // The stone starts at the centre of the skeleton's body, so setOwner has to come first.
        body.launch(owner.getBody().getX(), owner.getBody().getY());
        active = true;
    }

    @Override
    public void updateAim() {
        // Only the upward speed is given. The body picks the sideways speed that reaches the
        // player.
        body.chasePlayer(throwSpeed);
    }

    @Override
    protected void recycle() {
        owner.recycleObject(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // An inactive stone in the pool is not drawn.
            batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        }
    }
}
