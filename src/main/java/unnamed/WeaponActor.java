package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zensalix.supermaxadventure.actor.GameActor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

/**
 * Base of the enemies' pooled weapons. An owner takes one from its pool, calls launch() and
 * updateAim(), then adds it to its stage; the weapon is drawn on its body and returns itself to
 * the owner's pool when its body reports it spent.
 */
public abstract class WeaponActor extends GameActor {

    protected TextureRegion region;
    /**
     * Stays null until a subclass constructor calls follow, and act reads it once the weapon is
     * active.
     */
    private PhysicsActor body;

    /**
     * The weapon takes the size of its texture.
     */
    protected WeaponActor(String texturePath) {
        region = NewAssetsManager.getInstance().getTextureRegion(texturePath);
        // The weapon is drawn at scale 1, so its rectangle is the texture's size.
        screenRectangle.width = region.getRegionWidth();
        screenRectangle.height = region.getRegionHeight();
    }

    /**
     * The body the weapon follows; pooled bodies wait below the world until they are launched.
     */
    protected <T extends PhysicsActor> T follow(T body) {
        this.body = body;
        return body;
    }

    /**
     * Places the weapon's body at its owner.
     */
    public abstract void launch();

    /**
     * Sets the weapon moving, towards the player or along its own path.
     */
    public abstract void updateAim();

    /**
     * Gives the weapon back to its owner's pool.
     */
    protected abstract void recycle();

    /**
     * A spent body keeps reporting false, so only the first report returns the weapon to the pool.
     */
    @Override
    public void requestActive(boolean active) {
        if (this.active && !active) {
            recycle();
            remove();
        }
        // The state is always passed on, whether or not the weapon was recycled.
        super.requestActive(active);
    }

    /**
     * Draws an active weapon turned by the given degrees round its centre.
     */
    protected void drawTurned(Batch batch, float degrees) {
        if (active) {
            // The origin at half the size turns the region round its centre.
            batch.draw(region, screenRectangle.x, screenRectangle.y,
                    screenRectangle.width * 0.5f, screenRectangle.height * 0.5f,
                    screenRectangle.width, screenRectangle.height,
                    1f, 1f, degrees);
        }
    }

    @Override
    public void act(float delta) {
        // A pooled weapon neither tracks its body nor runs its actions.
        if (active) {
            // The body marks the centre, so half the size is taken off: a 32 wide weapon whose
            // body is at 100 on screen sits at 84.
            screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
            super.act(delta);
        }
    }
}
