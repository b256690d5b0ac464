package unnamed;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

/**
 * Health bar: a full-size frame with a fill cropped from the left to progress.
 */
public class BloodBarActor extends Actor {

    private float progress;
    private float scale = 1;
    private TextureRegion2 bloodOutRegion;
    private TextureRegion2 bloodInRegion;

    public BloodBarActor() {
        bloodOutRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bloodOut);
        bloodInRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bloodIn);

        // Uses this class's override, which sets only the draw scale and leaves the Actor scale
        // untouched.
        setScale(1);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        batch.a(bloodOutRegion, getX(), getY(), bloodOutRegion.r()*scale, bloodOutRegion.s()*scale);

        TextureRegion2 bloodInTempRegion = new TextureRegion2();
        // Progress is expected in 0 to 1; 0.5 of a 100-pixel fill crops it to 50 pixels.
        bloodInTempRegion.a(bloodInRegion, 0, 0, (int)(progress*bloodInRegion.r()), bloodInRegion.s());
        batch.a(bloodInTempRegion, getX(), getY(),
                bloodInTempRegion.r()*scale, bloodInTempRegion.s()*scale);
    }
}
