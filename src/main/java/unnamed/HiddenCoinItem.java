/*
 * Coin hidden behind a body whose sensors are disabled at construction; nothing is drawn until
 * pop. pop sets revealed, restarts the blink animation and calls dropAt on the body at its current
 * spot. While revealed, act centres the rectangle on the body, as long as the body stays above
 * baseY. Once the body falls to baseY or below, act clears revealed, makes the fixtures solid and
 * removes the actor. eaten, reset and destroy do nothing, so a destroy call on this item leaves
 * the body in place.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.actor.ItemActor;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class HiddenCoinItem extends ItemActor{
    private ItemBody body;
    private float blinkTime;
    private boolean revealed;
    private float baseY;
    
    public HiddenCoinItem(float x,float y,float width, float height){
        screenRectangle = new Rectangle(x, y, width, height);
        type = "Hidden Coin";
        body = WorldUtils.createHiddenCoin(x, y, width, height);
        body.setItem(this);
        body.disableSensors();
        
        // The rectangle is centred on the body at full size, then shrunk to 80 per cent from its
        // lower-left corner, so it is centred again only when act recomputes it with the smaller
        // size.
        screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*.5f;
        screenRectangle.y = transformToScreen(body.getY())-screenRectangle.height*.5f;
        
        screenRectangle.width *= .8f;
        screenRectangle.height *= .8f;
        
        blinkTime = 0;
        revealed = false;
        
        // The threshold is 0.1 body units below the starting height, so the coin ends as soon as
        // the body comes back slightly below where it began.
        baseY = body.getY()-.1f;
    }
    
    @Override
    public void act(float delta) {
        if (active){
            blinkTime += delta;
            
            // This branch runs only after pop; before that the coin neither moves nor draws.
            if (revealed){
                if (body.getY() > baseY){
                    screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*.5f;
                    screenRectangle.y = transformToScreen(body.getY())-screenRectangle.height*.5f;
                }else{
                    revealed = false;
                    // Solid fixtures are restored before removal, so the spot keeps its collision
                    // shape after the coin is gone.
                    body.setFixturesSolid();
                    remove();
                }
            }
            
            super.act(delta);
        }
    }
    
    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        // Both flags are needed: an active but unrevealed coin stays invisible.
        if (active && revealed){
            super.draw(spriteBatch, parentAlpha);
            spriteBatch.draw(NewAssetsManager.getInstance().getAnimation(
                    AnimationPath.coinBlink).getKeyFrame(blinkTime), 
                    screenRectangle.x,screenRectangle.y, 
                    screenRectangle.width,screenRectangle.height);
        }
    }
    
    @Override
    public void pop(){
        revealed = true;        
        blinkTime = 0;
        // The body is made dynamic where it stands and shot up; act follows it.
        body.dropAt(body.getX(), body.getY());
    }

    @Override
    public void eaten() {      
    }

    @Override
    public void reset() {        
    }
    
    @Override
    public void destroy(){
        
    }
}
