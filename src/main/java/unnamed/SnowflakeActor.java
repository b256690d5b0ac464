package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.actor.SnowmanKing;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.TexturePath;

/**
 * Snowflake that the snowman king throws up from its top stand, one of a fan. Its FallingBlock
 * carries it in an arc, spinning, and deactivates it off screen, which takes it back into the
 * king's pool.
 */
public class SnowflakeActor extends WeaponActor {

    private FallingBlock body;
    private SnowmanKing owner;
    /**
     * Stays zero until the owner calls setVelocity, so that call must come before updateAim.
     */
    private Vector2 velocity = new Vector2();

    public SnowflakeActor() {
        super(TexturePath.snowflake);
        body = follow(WorldUtils.createSnowflake(0, -320, screenRectangle.width, screenRectangle.height));
        body.setHandler(this);
    }

    public void setOwner(SnowmanKing owner) {
        this.owner = owner;
    }

    public void setVelocity(float x, float y) {
        velocity.set(x, y);
    }

    /**
     * Starts at the king's centre; the block's setVelocity moves it there.
     */
    @Override
    public void launch() {
        float x = owner.getScreenRectangeX() + owner.getScreenRectangeWidth() * 0.5f;
        float y = owner.getScreenRectangeY() + owner.getScreenRectangeHeight() * 0.5f;
        // This call places the block rather than moving it; x / 32 turns a screen centre of 320
        // into 10.
        body.setVelocity(x / 32f, y / 32f);
        active = true;
    }

    @Override
    public void updateAim() {
        // Each flake of a fan gets its own velocity from the owner.
        body.launch(velocity.x, velocity.y);
    }

    @Override
    protected void recycle() {
        owner.recycleObject(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The block gives its turn in radians and the batch wants degrees.
        drawTurned(batch, body.getRotation() * MathUtils.radiansToDegrees);
    }
}
