/*
 * Button actor that draws one of two texture regions stretched to its size. placeScaled sets
 * position and sizes the actor to the primary texture's size times the scale, and the alternate
 * texture is drawn at that same size. getActiveTexture returns the alternate only when the
 * alternate flag is set and one has been given; otherwise it returns the primary.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TextureButton extends Actor {
    TextureRegion texture;
    TextureRegion alternateTexture;
    
    boolean alternate = false;
    
    private float scale;
    
    public TextureButton(TextureRegion texture, String buttonName,
            float x, float y, float scale){
        
        setName(buttonName);
        
        this.texture = texture;
        placeScaled(x, y, scale);
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }
    
    public void placeScaled(float x, float y, float scale){
        this.scale = scale;
        setPosition(x,y);
        setSize(texture.getRegionWidth()*scale, 
                texture.getRegionHeight()*scale);
    }
    
    public void setAlternateTexture(TextureRegion region){
        alternateTexture = region;
    }
    
    /**
     * Returns a new rectangle on each call, so changing it does not move the button.
     */
    public Rectangle getBounds(){
        return new Rectangle(getX(), getY(), getWidth(), getHeight());
    }
    
    public boolean isAlternate() {
        return alternate;
    }
    
    private  TextureRegion getActiveTexture(){
        if (isAlternate() && alternateTexture != null)
            return alternateTexture;
        
        return texture;
    }
    
    public void setAlternate(boolean value){
        alternate = value;
    }

    /**
     * The texture is drawn without applying parentAlpha or the actor colour.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isAlternate()){
            batch.draw(getActiveTexture(), getX(),getY(), getWidth(),getHeight());
        } else {
            batch.draw(getActiveTexture(), getX(),getY(), getWidth(),getHeight());
        }
        
    }
    
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }
    
}
