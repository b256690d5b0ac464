/*
 * Image placed on the world map at a level's point that also draws the level's order number over
 * its picture; the constructor centers it on the level's coordinates and fetches the digit font
 * once.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class LevelBadge extends Image {

	private LevelData level;
	private String levelName;
	private BitmapFont font;

	public LevelBadge(TextureRegion region, LevelData level, String name) {
		super(region);
		setName(name);
		this.level = level;


		float w = region.getRegionWidth();
		float h = region.getRegionHeight();

		// Subtracting half the region size centers the badge on the node point, e.g. a 60x40
		// region at (200,100) gets bounds starting at (170,80).
		setBounds(level.x - w / 2, level.y - h / 2, w, h);
		levelName = name;

		setOrigin(1); // center
		
		font = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
	}
	
	
	public void addIcon(TextureRegion icon){
		setDrawable(new TextureRegionDrawable(icon));
	}

	public LevelData getLevel() {
		return level;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Two-digit orders start 5 px further left than one-digit ones so both sit centered; the y
		// offset stays 32.
		if (level.levelOrder >= 10) {
			font.draw(batch, level.levelOrder +"", getX() + 15, getY()+32);
		}else{
			font.draw(batch, level.levelOrder +"", getX() + 20, getY()+32);
		}
	}
}
