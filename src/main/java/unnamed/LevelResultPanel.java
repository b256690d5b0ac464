/*
 * Actor that draws the player's coin count at a fixed screen height of 470, with only its x
 * following the actor; setResult stores a level name and star count.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class LevelResultPanel extends Actor {

	private String levelName;
	private int stars = 0;

	private TextureRegion fullStar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.fullStar);
	private TextureRegion emptyStar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.emptyStar);
	private BitmapFont digitFont = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
	private BitmapFont font = NewAssetsManager.getInstance().getFont("font/font.fnt");


	public LevelResultPanel() {
		
	}

	public void setResult(String levelName, int stars) {
		this.levelName = levelName;
		this.stars = stars;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Only x is read from the actor; y is the constant 470, so moving the actor vertically
		// does not move the text.
		float x = getX();

		int coins = PlayerManager.getInstance().getCoins();
		int gems = PlayerManager.getInstance().getGems();
		// The start x moves left as the count gains digits, e.g. 5 at x+135, 250 at x+125, 4200 at
		// x+120; a count of 100000 or more draws nothing.
		if (coins < 10) {
			digitFont.draw(batch, coins + "", x + 135, 470);
		} else if (coins < 100) {
			digitFont.draw(batch, coins + "", x + 128, 470);
		} else if (coins < 1000) {
			digitFont.draw(batch, coins + "", x + 125, 470);
		} else if (coins < 10000) {
			digitFont.draw(batch, coins + "", x + 120, 470);
		} else if (coins < 100000) {
			digitFont.draw(batch, coins + "", x + 112, 470);
		}

	}
}
