/*
 * Vine grown from a flower root. Each segment is a 32 by 32 rectangle with a 16-wide moving
 * platform body set 8 units in. pop sets a speed of one unit per frame; act moves the rectangle
 * up, puts the body's bottom at it and adds to growth. When growth hits 32, growUp adds a popped
 * child one tile below that shares the root, so the column keeps extending from beneath. Every
 * segment stops once the root's rectangle y passes 480; the root draws the flower texture and
 * every other segment draws vine.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.zensalix.supermaxadventure.actor.ItemActor;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class VineItem extends ItemActor{
    private MovingPlatform2 vineBody;
    
    private float growSpeed;
    private float growth;
    
    private VineItem root;
    
    public VineItem(float x, float y){
        // The body is half the tile's width and set 8 units in, which centres it on the 32-wide
        // rectangle.
        vineBody = WorldUtils.createVine(8+x, y, 16, 32);
        vineBody.setActor(this);
        
        screenRectangle = new Rectangle(x, y, 32, 32);
        screenRectangle.x = x;
        screenRectangle.y = y;
        
        growSpeed = 0;
        // Starting at y modulo 32 keeps spawns on the tile grid: at y 64 growth starts at 0 and a
        // child appears after 32 frames, and the child at y 32 has the same remainder.
        growth = y % 32;
        root = this;
    }
    
    @Override
    public void act(float delta) {
        if (active){
            screenRectangle.y += growSpeed;
            vineBody.placeBottomAtScreenY(screenRectangle.y);
            growth += growSpeed;
            // The check is exact equality, so it fires only when y modulo 32 is a whole number.
            // growth then moves past 32, so each segment spawns exactly one child.
            if (growth == 32){
                growUp();
            }
            
            // Each segment checks the shared root, so all of them stop together once the root is
            // off screen.
            if (root.isOffscreen()){
                growth = 0;
                growSpeed = 0;
            }
            super.act(delta);
        }
    }
    
    
    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        if (active){
            super.draw(spriteBatch, parentAlpha);
            
            if (root == this){
                spriteBatch.draw(NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.deluxFlower), 
                        screenRectangle.x, screenRectangle.y,
                        screenRectangle.width, screenRectangle.height);
            }else{
                spriteBatch.draw(NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.vine), 
                        screenRectangle.x, screenRectangle.y,
                        screenRectangle.width, screenRectangle.height);
            }
        }
    }

    @Override
    public void pop(){
        growSpeed = 1;
    }
    
    @Override
    public void eaten() {
        
    }
    
    @Override
    public void reset(){
        
    }
    
    public void growUp(){
        VineItem child = new VineItem(screenRectangle.x, screenRectangle.y-32);
        child.setRoot(root);
        this.getStage().addActor(child);
        // The z index is set after addActor, because it applies only once the child has a parent.
        child.setZIndex(this.getZIndex());
        // pop starts the child growing at the same speed, so it moves up in step with its parent.
        child.pop();
    }
    
    public void setRoot(VineItem item){
        root = item;
    }
    
    /**
     * True once the rectangle's bottom is above y 480.
     */
    public boolean isOffscreen(){
        return screenRectangle.y > 480;
    }

}
