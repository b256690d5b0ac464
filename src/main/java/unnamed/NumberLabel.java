package unnamed;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;

/**
 * Image with a number drawn at a fixed offset from its corner; the value starts at 2.
 */
public class NumberLabel extends Image {

	private int value = 2;
	private FloatVector position;
	private GameFont digitFont;

	public NumberLabel(TextureRegion2 region, FloatVector position) {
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
		// position is an offset from the image's origin, not a stage coordinate.
		digitFont.draw(batch, value + "", getX() + position.x, getY() + position.y);
	}

}
