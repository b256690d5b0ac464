/*
 * Image that also draws an integer over itself, at an offset from its own position given by the
 * constructor's vector; setValue changes the number on later draws.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class NumberLabel extends Image {

	private int value = 2;
	private Vector2 position;
	private BitmapFont digitFont;

	public NumberLabel(TextureRegion region, Vector2 position) {
		super(region);

		this.position = position;
		this.value = value;
		digitFont = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The text origin is recomputed each frame, so the number follows the image when it moves.
		digitFont.draw(batch, value + "", getX() + position.x, getY() + position.y);
	}

}
