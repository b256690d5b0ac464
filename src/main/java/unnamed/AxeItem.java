/*
 * Axe power-up actor tied to a physics body made by WorldUtils, drawn with the baseball animation
 * keyed on elapsed time. The constructor places a fixed 40 by 40 rectangle from the body, centred
 * on its x and resting on its bottom edge. pop drops the rectangle one height lower and starts a
 * rise that act runs at 30 units per second until 32 units are covered. eaten removes the actor
 * and asks NewMaxController for the axe power-up.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.actor.ItemActor;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class AxeItem  extends ItemActor{
    
    ItemBody axeBody;
    
    float animTime;
    float dropDistance;
    
    /**
     * Static, so every axe shares one value; each constructor writes 32 into it again.
     */
    static float maxDrop;
    
    public AxeItem(float positionX, float positionY,
            float width, float height){
        screenRectangle = new Rectangle(positionX, positionY, width, height);
        type = "Axe";        
        axeBody = WorldUtils.createAxe(positionX, positionY, width, height);
        axeBody.setItem(this);
    
        animTime = 0;    
        
        // The width and height passed in size only the physics body; the drawn rectangle is always
        // 40 by 40.
        screenRectangle.setWidth(40);
        screenRectangle.setHeight(40);
        
        screenRectangle.x = transformToScreen(axeBody.getX())-screenRectangle.width*.5f;
        screenRectangle.y = transformToScreen(axeBody.getY() - axeBody.getHeight()*.5f);
        
        // -1 marks an axe that has not popped; act moves it only while dropDistance lies between 0
        // and maxDrop.
        dropDistance = -1;
        maxDrop = 32;
    }
  
    @Override
    public void act(float delta) {
        if (active){
            
            animTime +=delta;
            
            // At 60 frames per second each step adds 0.5, so the rise lasts about 64 frames; the
            // last step can push dropDistance slightly past 32 before it stops.
            if (dropDistance >= 0 && dropDistance < maxDrop){
                dropDistance+=30*delta;
                screenRectangle.y += 30*delta;
            }
            
            super.act(delta);
        }
    }
    
    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        if (active){
            super.draw(spriteBatch, parentAlpha);
            spriteBatch.draw(NewAssetsManager.getInstance().getAnimation(
                    AnimationPath.baseball).getKeyFrame(animTime), 
                    screenRectangle.x, screenRectangle.y,
                    screenRectangle.width, screenRectangle.height);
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
        dropDistance = 0;
        // The rectangle drops a full 40 but act raises it only about 32, so when the rise stops
        // the axe sits roughly 8 units below its built position.
        screenRectangle.y -= screenRectangle.height;
    }
    
    @Override
    public void eaten() {
        this.remove();
        NewMaxController.getInstance().powerUpAxe();
    }
    
}
