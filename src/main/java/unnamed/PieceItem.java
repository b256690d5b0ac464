/*
 * Debris piece with a dynamic, spinning body made by WorldUtils. act centres the rectangle on the
 * body every frame and copies the body angle into the actor rotation. draw renders the named
 * texture turned about the centre origin. applyImpulse passes a launch to the body, while eaten,
 * pop and reset do nothing, so a piece only falls and spins.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.actor.ItemActor;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class PieceItem extends ItemActor {
    
    private String textureName;
    ItemBody body;
    
    public PieceItem(String path, float x, float y,
            float width, float height){
        type = "Piece";
        screenRectangle = new Rectangle(x, y, width, height);
        textureName = path;
        screenRectangle.setWidth(width);
        screenRectangle.setHeight(height);
        // The origin at the centre makes the texture rotate about its middle.
        setOrigin(width*.5f, height*.5f);
    
        body = WorldUtils.createPiece(x, y, width, height);
        body.setItem(this);
        body.disableSensors();
        body.wakeDynamic();
        // The spin starts at construction, so no pop is needed.
        body.getBody().setAngularVelocity(-20);
    }
  
    @Override
    public void act(float delta) {
        if (active){
            
            screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*.5f;
            screenRectangle.y = transformToScreen(body.getY())-screenRectangle.height*.5f;
            
            // Only the flag is set once the rectangle's bottom passes below screen y 0; the actor
            // itself is not removed here.
            if (screenRectangle.y < 0) removed = true;
            
            // The angle goes straight into the rotation that draw passes to the batch, with no
            // unit change.
            setRotation(body.getBody().getAngle());
            
            super.act(delta);
        }
    }
    
    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        if (active){
            super.draw(spriteBatch, parentAlpha);
            
            spriteBatch.draw(NewAssetsManager.getInstance().getTextureRegion(
                    textureName), 
                    screenRectangle.x, screenRectangle.y,
                    this.getOriginX(), this.getOriginY(), 
                    screenRectangle.width, screenRectangle.height,
                    this.getScaleX(), this.getScaleY(), this.getRotation());
        }
    }
    
    @Override
    public void reset(){
        
    }
    
    /**
     * Delegates to the body's launchAt with the same two values.
     */
    public void applyImpulse(float x, float y) {
        body.launchAt(x, y);
    }
    
    @Override
    public void eaten() {}
    @Override
    public void pop(){}
}
