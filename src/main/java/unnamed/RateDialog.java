/*
 * Group holding the background image of a rating prompt; show asks the platform through
 * Gdx.net.openURI to open a store page.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class RateDialog extends Group {

	private Image icon;
	private Image background;
	private boolean rated;

	private Edition edition;
	private Action action = new Action() {
		@Override
		public boolean act(float delta) {
			icon.setBounds((0), (38), (81), (81));
			icon.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.85f, 0.85f, 0.3f), Actions.scaleTo(0.9f, 0.9f, 0.3f))));
			rated = false;
			return true;
		}
	};

	enum Edition {
		Solitaire,
		Adam2
	};

	public RateDialog() {
		background = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.ted_icon_bg));
		// The background sits at the group's origin, so the group's own position places the whole
		// dialog.
		background.setPosition(0, 0);
		addActor(background);
		rated = false;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	public void stopAnimation() {

	}

	public void startAnimation(float delta) {

	}

	/**
	 * Edition is compared by reference; when no edition has been set it is null and the else
	 * branch runs.
	 */
	public void show() {
		if (edition == Edition.Adam2) {
			Gdx.net.openURI("market://details?id=");
		} else {
			Gdx.net.openURI("market://details?id=");
		}

	}

}
