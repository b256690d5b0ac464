package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Image that fits a texture region into a target rectangle by setting scale, not size. For
 * example, a 64 by 32 region placed into a 32 by 32 rectangle gets scale 0.5 by 1.
 */
public class ScaledImage extends Image{
    
    private String label;
    
    public ScaledImage(TextureRegion tex, String label, Rectangle bounds){
        this(tex, label, bounds.x, bounds.y, bounds.width, bounds.height);
    }
    
    public ScaledImage(TextureRegion tex, String label, float x, float y, float width, float height){
        super(tex);
        
        setPosition(x, y);
        // A region with zero width or height divides by zero here.
        setScaleX(width/tex.getRegionWidth());
        setScaleY(height/tex.getRegionHeight());
        this.label = label;
    }
    
    /**
     * Only the drawable changes; the scale factors computed at construction stay.
     */
    public void setTexture(TextureRegion texture){
        this.setDrawable(new TextureRegionDrawable(texture));
    }
}
