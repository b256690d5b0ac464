/*
 * HUD bar that shows how far the player has moved through the level. act sets progress to the
 * player x divided by the level width in tiles and slides the icon along. draw crops the bar
 * texture to that fraction and draws frame, bar, then icon, so the icon is on top. For example, a
 * player at x 30 in a 120-tile level gives 0.25; with a 200-wide bar the icon sits 50 right of the
 * frame.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class ProgressBar extends Actor {
    
    /**
     * These initialisers run at construction, so the textures must be loaded in NewAssetsManager
     * before a ProgressBar is created.
     */
    private TextureRegion progressIconTexture =  
            NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressIcon);
    
    private TextureRegion progressBarTexture =
            NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressBar);
    
    private TextureRegion progressFrameTexture =
            NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressFrame);
    
    private TextureRegion barRegion = new TextureRegion();
    
    private Rectangle iconBounds;
    private Rectangle frameBounds;
    private Rectangle barBounds;
    
    private NewMaxController gameState;
    
    private float progress;
    
    public ProgressBar(float x, float y){
        iconBounds = new Rectangle(x,y, 
                progressIconTexture.getRegionWidth(), 
                progressIconTexture.getRegionHeight());
        
        frameBounds = new Rectangle(x, y, 
                progressFrameTexture.getRegionWidth(),
                progressFrameTexture.getRegionHeight());
        
        // The bar is inset 8 right and 6 up inside the frame.
        barBounds = new Rectangle(x+8, y+6,
                progressBarTexture.getRegionWidth(),
                progressBarTexture.getRegionHeight());
        
        gameState = NewMaxController.getInstance();
        
        progress = 0;
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        
        // progress is not clamped, so a player past the level width moves the icon beyond the bar.
        progress = gameState.getPlayerX()/gameState.getLevelWidthTiles();
        
        // The icon is offset from the frame's x, not the inset bar's.
        iconBounds.x = frameBounds.x + progress*barBounds.width;
    }
    
    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        super.draw(spriteBatch, parentAlpha);
        
        // The region width is truncated to whole pixels, so the bar texture is cropped, not
        // squeezed.
        barRegion.setRegion(progressBarTexture, 0, 0, 
                (int)(progress*barBounds.width),
                (int)barBounds.height);
        
        spriteBatch.draw(progressFrameTexture, frameBounds.x, frameBounds.y, 
                frameBounds.width, frameBounds.height);
        spriteBatch.draw(barRegion, barBounds.x, barBounds.y, 
                barBounds.width*progress, barBounds.height);
        spriteBatch.draw(progressIconTexture, iconBounds.x, iconBounds.y,
                iconBounds.width, iconBounds.height);
    }
    
    public float getProgress(){
        return progress;
    }
    
}
