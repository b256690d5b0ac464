package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zensalix.supermaxadventure.actor.Skeleton;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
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
    private TextureRegion region;

    public HammerActor() {
        region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.stone);
        screenRectangle.width = region.getRegionWidth();
        screenRectangle.height = region.getRegionHeight();

        // Pooled bodies wait below the world until they are launched.
        body = WorldUtils.createHammer(0, -320, screenRectangle.width, screenRectangle.height);
        body.setActor(this);
    }

    public void setOwner(Skeleton owner) {
        this.owner = owner;
    }

    @Override
    public void launch() {
        body.launch(owner.getBody().getX(), owner.getBody().getY());
        active = true;
    }

    @Override
    public void updateAim() {
        body.chasePlayer(throwSpeed);
    }

    /**
     * The body keeps reporting false while it is below the world, so only the first report
     * returns the stone to the pool.
     */
    @Override
    public void requestActive(boolean active) {
        if (this.active && !active) {
            owner.recycleObject(this);
            remove();
        }
        super.requestActive(active);
    }

    @Override
    public void act(float delta) {
        if (active) {
            screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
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
