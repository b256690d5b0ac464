package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.actor.SnowmanKing;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.TexturePath;

/**
 * Icecone that the snowman king fires from its bottom stand, one of a fan. It flies straight at
 * the velocity the king gave it, pointing along its path, and goes back to the king's pool when
 * its PassThroughBody leaves the screen.
 */
public class IceconeActor extends WeaponActor {

    private PassThroughBody body;
    private SnowmanKing owner;
    /**
     * setVelocity must come before launch, which reads this vector's angle.
     */
    private Vector2 velocity = new Vector2();

    public IceconeActor() {
        super(TexturePath.icecone);
        body = follow(WorldUtils.createIcecone(0, -320, screenRectangle.width, screenRectangle.height));
        body.setListener(this);
    }

    public void setOwner(SnowmanKing owner) {
        this.owner = owner;
    }

    public void setVelocity(float x, float y) {
        // Values are in world units a second. The vector is copied, so later changes to the
        // caller's values do not reach the body.
        velocity.set(x, y);
    }

    /**
     * Starts at the king's centre, turned to its direction of flight.
     */
    @Override
    public void launch() {
        float x = owner.getScreenRectangeX() + owner.getScreenRectangeWidth() * 0.5f;
        float y = owner.getScreenRectangeY() + owner.getScreenRectangeHeight() * 0.5f;
        // The cone points along its flight. A velocity of (-3, -3) gives about -2.36 radians.
        body.setTransform(x / 32f, y / 32f, velocity.angleRad());
        active = true;
    }

    @Override
    public void updateAim() {
        // The same velocity is given to the body on every aim, so the cone flies straight.
        body.setVelocity(velocity);
    }

    @Override
    protected void recycle() {
        owner.recycleObject(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The body's angle is in radians and the batch needs degrees.
        drawTurned(batch, body.getAngle() * MathUtils.radiansToDegrees);
    }
}
