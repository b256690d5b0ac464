/*
 * Speed boots item drawn 30 by 28.125 and centred on a body made by WorldUtils. pop lowers the
 * rectangle by its height and starts a rise that act runs at 20 per second until dropDistance
 * reaches 28. eaten removes the actor, then tells NewMaxController to use the speed boots.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.actor.ItemActor;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class SpeedBootsItem  extends ItemActor{

    private ItemBody body;
    private float dropDistance;
    
    public SpeedBootsItem(float x, float y, float width, float height){
        body = WorldUtils.createSpeedBoots(x, y, width, height);
        body.setItem(this);
        
        screenRectangle = new Rectangle(x, y, width, height);
        screenRectangle.width = 30;
        // 30*30/32 gives 28.125 in float arithmetic.
        screenRectangle.setHeight(screenRectangle.width*30/32);
        
        screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*.5f;
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height*.5f;
        
        // -1 keeps the boots still until pop.
        dropDistance = -1;
    }
    
    @Override
    public void act(float delta) {
        if (active){
            // The rise lasts about 1.4 seconds; the last step can overshoot 28 slightly, so the
            // boots end close to their centred position.
            if (dropDistance >= 0 && dropDistance < 28){
                dropDistance+=20*delta;
                screenRectangle.y += 20*delta;
            }
            
            super.act(delta);
        }
    }
    
    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        if (active){
            super.draw(spriteBatch, parentAlpha);
            
            spriteBatch.draw(NewAssetsManager.getInstance().getTextureRegion(
                    TexturePath.speedboots), 
                    screenRectangle.x, screenRectangle.y,
                    screenRectangle.width, screenRectangle.height);
            
        }
    }

    @Override
    public void reset(){
        // The removed check makes a second reset do nothing.
        if (!removed) {
            destroy();
            remove();
        }
    }
    
    @Override
    public void pop(){
        dropDistance = 0;
        screenRectangle.y -= screenRectangle.height;
    }
    
    @Override
    public void eaten() {
        this.remove();
        NewMaxController.getInstance().useSpeedBoots();
    }
    
}
