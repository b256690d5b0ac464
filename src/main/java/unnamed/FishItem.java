/*
 * Fish power-up actor drawn with the burger texture in its own bounds rectangle, placed from a
 * body made by WorldUtils. pop lowers the bounds by one height and sets falling, after which act
 * raises them at 20 units per second. When they pass the body's bottom edge, act calls launchUp
 * once and from then on keeps the bounds on the body every frame. eaten grants the big power-up
 * through NewMaxController and removes the actor.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.actor.ItemActor;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class FishItem  extends ItemActor{
    
    /**
     * All placement and drawing in this class use this rectangle.
     */
    private Rectangle bounds;
    
    private float animTime;
    
    ItemBody body;
    boolean falling;
    boolean landed;
    
    public FishItem(float x, float y, float width, float height){
        bounds = new Rectangle(x, y, width, height);
        type = "Fish";
        animTime = 0;
        
        body = WorldUtils.createFish(bounds);
        body.setItem(this);
        
        bounds.width = 30;
        // Width is fixed at 30, and in float arithmetic 30*30/35 gives a height of about 25.71.
        bounds.setHeight(bounds.width*30/35);
        
        bounds.x = transformToScreen(body.getX())-bounds.width*.5f;
        bounds.y = transformToScreen(body.getY() - body.getHeight()*.5f);
        
        falling = false;
        landed = false;
    }
    
    @Override
    public void act(float delta) {
        if (active){
            animTime += delta;
            
            // After pop there are three phases: rising 20 per second, one launchUp on the frame
            // the bounds pass the body's bottom, then following the body's centre x and bottom.
            if (falling){
                if (landed){
                    bounds.x = transformToScreen(body.getX())-bounds.width*.5f;
                    bounds.y = transformToScreen(body.getY() - body.getHeight()*.5f);
                }else if (bounds.y > transformToScreen(body.getY() - body.getHeight()*.5f)){
                    landed = true;
                    body.launchUp();
                }else {
                    bounds.y += 20*delta;
                }
            }
            
            super.act(delta);
        }
    }
    
    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        if (active){
            super.draw(spriteBatch, parentAlpha);
            
            spriteBatch.draw(NewAssetsManager.getInstance().getTextureRegion(
                    TexturePath.burger), 
                    bounds.x, bounds.y,
                    bounds.width, bounds.height);
        }
    }
    
    @Override
    public void reset(){
        if (!removed) {
            destroy();
            remove();
        }
    }
    
    @Override
    public void pop(){
        falling = true;
        // Lowering by one height starts the rise from fully below the body's bottom edge.
        bounds.y -= bounds.height;
        
    }
    
    @Override
    public void eaten() {
        NewMaxController.getInstance().powerUpBig();
        this.remove();
    }
}
