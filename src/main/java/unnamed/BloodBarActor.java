/*
 * Health-style bar: the outline region is drawn at full size, then the fill region is cropped from
 * its left edge to the progress fraction and drawn over it, both scaled by a factor of its own.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class BloodBarActor extends Actor {

    /**
     * Fraction of the fill width to show, 0 for empty and 1 for full.
     */
    private float progress;
    private float scale = 1;
    private TextureRegion bloodOutRegion;
    private TextureRegion bloodInRegion;

    public BloodBarActor() {
        bloodOutRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bloodOut);
        bloodInRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bloodIn);

        setScale(1);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Stores the factor in this class only, so the Actor's own scaleX and scaleY stay unchanged
     * and only draw uses it.
     */
    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        batch.draw(bloodOutRegion, getX(), getY(), bloodOutRegion.getRegionWidth()*scale, bloodOutRegion.getRegionHeight()*scale);

        // A new region each frame keeps the loaded fill region uncropped. With progress 0.5 and a
        // 100-pixel fill, 50 pixels are drawn; 0.333 gives 33, because the cast truncates.
        TextureRegion bloodInTempRegion = new TextureRegion();
        bloodInTempRegion.setRegion(bloodInRegion, 0, 0, (int)(progress*bloodInRegion.getRegionWidth()), bloodInRegion.getRegionHeight());
        batch.draw(bloodInTempRegion, getX(), getY(),
                bloodInTempRegion.getRegionWidth()*scale, bloodInTempRegion.getRegionHeight()*scale);
    }
}
