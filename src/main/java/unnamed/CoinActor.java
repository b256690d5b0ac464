package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zensalix.supermaxadventure.actor.Coin;

/**
 * A coin that is launched and stopped as soon as it is built.
 */
public class CoinActor extends Coin {

    public CoinActor(MapObject2 mapObject) {
        super(mapObject);
        itemBody.launchAndStop();
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
    }
    
    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        super.draw(spriteBatch, parentAlpha);
    }
    
    /**
     * Screen coordinates are divided by 32 to give body units; setBodyPosition passes its values
     * to the body as a velocity.
     */
    @Override
    public void setPosition(float x, float y) {
        itemBody.moveTo(x/32, y/32);
    }
    
    public void setBodyPosition(float x, float y){
        itemBody.setVelocity(x, y);
    }
    
    public boolean isRemoved(){
        return removed;
    }
}
