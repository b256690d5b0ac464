/*
 * Draws one stamina slot from the player's life: a full icon when life is at least 1, otherwise an
 * empty icon with a fill cut from the half icon in proportion to the fractional part.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class StaminaBar extends Actor {
 
	private TextureRegion fullIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Stamina);
    private TextureRegion halfIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2StaminaHalf);
    private TextureRegion emptyIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2StaminaEmpty);
    private boolean fractional;
 
    public StaminaBar() {
        setSize(fullIcon.getRegionWidth() * 1 + 10, fullIcon.getRegionHeight());	
        fractional = true;
    }
 
    @Override
    public void draw(Batch batch, float parentAlpha) {
    	float x;
    	// The int cast truncates, so a life of 0.25 gives full = 0 and x = 0.25.
    	int full = (int)PlayerManager.getInstance().getLife();
    	if(fractional){
    		x = PlayerManager.getInstance().getLife() - full;
    	}else{
    		x = 0;
    	}
 
        // With a single slot, the 31 px step always gives an offset of 0.
        for (int i = 1; i <= 1 ; ++i) {
            if (i <= full) {
                batch.draw(fullIcon, getX() + (i-1)*31, getY()); // draw fill stamina
            }
 
            // draw fraction part
            else if (i == full+1) {
                batch.draw(emptyIcon, getX() + (i-1)*31, getY());
 
                // The region takes the bottom x share of halfIcon, e.g. for height 40 and x = 0.25
                // it starts 30 px down and is 10 px tall, so the fill rises from the slot's bottom
                // edge.
                TextureRegion partialIcon = new TextureRegion();
                // draw fraction part from bottom to top, according to 'x'
                partialIcon.setRegion(halfIcon, 0, (int)(halfIcon.getRegionHeight() * (1 - x)),
                    halfIcon.getRegionWidth(), (int)(halfIcon.getRegionHeight() * x));
                batch.draw(partialIcon, getX() + (i-1)*31+1, getY());
            }
 
            else {
                batch.draw(emptyIcon, getX() + (i-1)*31, getY());
            }
        }
    }
}
