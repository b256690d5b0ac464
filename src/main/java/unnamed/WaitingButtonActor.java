/*
 * Button actor drawn in one of three ways: a spinning waiting icon while a spin is running, the
 * pressed image, or the normal image. startSpin and stopSpin switch the mode, act turns the icon
 * while it spins, and draw picks the image each frame.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class WaitingButtonActor extends Actor {

    private TextureRegion normalRegion;
    private TextureRegion pressedRegion;
    private TextureRegion waitingRegion;
    private float elapsed;

    private boolean spinning = false;

    private boolean pressed = false;

    private float spinAngle;

    public WaitingButtonActor(TextureRegion normalRegion) {
        this.normalRegion = normalRegion;
        pressedRegion = null;
        waitingRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.waitingButton);
    }

    @Override
    public void act(float delta) {
        if(spinning) {
            elapsed += delta;
            // Turns at 400 degrees per second, through the actor's own rotation.
            spinAngle += delta*400;
            setRotation(spinAngle);
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if(spinning) {
            TextureRegion waitingRegion = this.waitingRegion;
            // The 32 by 32 icon turns around its centre (16,16), placed 30% in from the
            // bottom-left. A 100 by 50 button at (0,0) puts the icon at (30,15).
            batch.draw(waitingRegion, getX() + getWidth()*0.3f,
                    getY() + getHeight()*0.3f, 16, 16, 32, 32,
                    1, 1, getRotation());
        } else if(pressed) {
            batch.draw(pressedRegion, getX(), getY(), getOriginX(), getOriginY(),
                    getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        } else {
            batch.draw(normalRegion, getX(), getY(), getOriginX(), getOriginY(),
                    getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    /**
     * Calling again while spinning does not reset the angle.
     */
    public void startSpin() {
        if(!spinning) {
            elapsed = 0;
            spinning = true;
            spinAngle = 0;
        }
    }

    public void stopSpin() {
        spinning = false;
        // Clears the spin angle from the actor's rotation, so the normal image is drawn upright
        // again.
        setRotation(0);
    }
}
