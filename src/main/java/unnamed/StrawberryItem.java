/*
 * Strawberry item drawn 30 by 28.125 and centred on a body made by WorldUtils. pop lowers it by
 * its height and act raises it back at 20 per second until 28 units are covered. eaten opens a
 * reward popup near the player, plays the treasure sound, asks the HUD stage for a life animation,
 * logs the life count and removes the actor. Each eaten step needs the stage, which is why remove
 * comes last.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.actor.ItemActor;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.stage.NewLevelStage;

public class StrawberryItem extends ItemActor{

    private RewardPopup treasureChest;
    private ItemBody body;
    private float dropDistance;
    
    public StrawberryItem(float x, float y, float width, float height){

        body = WorldUtils.createStrawBerry(x, y, width, height);
        body.setItem(this);
        
        screenRectangle = new Rectangle(x, y, width, height);
        screenRectangle.width = 30;
        screenRectangle.setHeight(screenRectangle.width*30/32);
        
        screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*.5f;
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height*.5f;
        
        // -1 keeps the strawberry still until pop.
        dropDistance = -1;
    }
    
    @Override
    public void act(float delta) {
        if (active){
            // Same rise as the boots: about 1.4 seconds at 20 per second, stopping once 28 is
            // reached.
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
                    TexturePath.strawberry), 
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
        screenRectangle.y -= screenRectangle.height;
    }
    
    @Override
    public void eaten() {
        // The popup is shown 8 left of the player rectangle and 40 above it, with null passed as
        // its last argument.
        treasureChest = new RewardPopup();
        this.getStage().addActor(treasureChest);
        treasureChest.show(NewMaxController.getInstance().getMaxRect().getX()-8, 
                NewMaxController.getInstance().getMaxRect().getY()+4*10, 
                null);
        SoundManager.getInstance().playSound("audio/u_open_treasure.mp3");
        
        ((NewLevelStage)getStage()).getHUDStage().addLifeAnimation(
                screenRectangle.x - transformToScreen(WorldUtils.getScreenEdgePosition()) - screenRectangle.width,
                screenRectangle.y - screenRectangle.height
                );
        
        Gdx.app.log("Actor", "add life: " + PlayerManager.getInstance().getLife());
        
        // In libGDX, remove clears the actor's stage, so it must follow the getStage calls above.
        this.remove();
    }
}
