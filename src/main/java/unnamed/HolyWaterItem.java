/*
 * Holy water item drawn with the cola texture, 30 wide and 44 high, centred on a body made by
 * WorldUtils. pop sets launched and lowers the rectangle by 30 per cent of its height. act then
 * raises it at 20 per second until it passes its centred spot, calls launchUp once, and afterwards
 * follows the body every frame. eaten removes the actor, then tells NewMaxController to apply the
 * cola.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.actor.ItemActor;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class HolyWaterItem  extends ItemActor{

    ItemBody body;
    
    float animTime;
    boolean launched;
    boolean landed;
    
    public HolyWaterItem(float x, float y, float width, float height){
        screenRectangle = new Rectangle(x, y, width, height);
        type = "HolyWater";
        animTime = 0;
        
        body = WorldUtils.createHolyWater(x, y, width, height);
        body.setItem(this);
        
        screenRectangle.width = 30;
        // 30*44/30 gives a height of exactly 44.
        screenRectangle.setHeight(screenRectangle.width*44/30);
        
        screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*.5f;
        screenRectangle.y = transformToScreen(body.getY())-screenRectangle.height*.5f;
        
        launched = false;
        landed = false;
    }
    
    @Override
    public void act(float delta) {
        if (active){
            animTime += delta;
            
            // Before pop, launched is false and the rectangle stays where the constructor put it.
            if (launched){
                if (landed){
                    // After landing, the rectangle's lower-left corner comes from the body's
                    // lower-left corner, not from the centring used before landing.
                    screenRectangle.x = transformToScreen(body.getX()-body.getWidth()*.5f);
                    screenRectangle.y = transformToScreen(body.getY()-body.getHeight()*.5f);
                }else if (screenRectangle.y > transformToScreen(body.getY())-screenRectangle.getHeight()*.5f){
                    landed = true;
                    body.launchUp();
                }else{
                    screenRectangle.y += 20*delta;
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
                    TexturePath.coke), 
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
        launched = true;
        // Only 30 per cent of the height is hidden, so the bottle starts partly visible.
        screenRectangle.y -= screenRectangle.height*.3f;
    }
    
    @Override
    public void eaten() {
        this.remove();
        NewMaxController.getInstance().eatCola();
    }
}
