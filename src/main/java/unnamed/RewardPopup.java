/*
 * Floating "+amount" text with a stamina icon: once shown it waits, rises and fades, then adds
 * that amount to the player's life and refreshes an optional counter badge. Between shows it waits
 * off-screen at (-100, 0).
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class RewardPopup extends Actor {

	Color tint;
	int amount;
	BitmapFont font;
	TextureRegion icon;

	public RewardPopup() {
		amount = 1;
		font = NewAssetsManager.getInstance().getFont("font/font.fnt");

		setPosition(-100, 0);
		icon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Stamina);		
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (font == null)
			return;

		// getColor returns the actor's own color object, so fadeOut's alpha reaches the font each
		// frame.
		tint = this.getColor();
		font.setColor(tint);
		font.draw(batch, "+" + amount, getX(), getY());
		batch.draw(icon, getX() - icon.getRegionWidth() - 2, getY() - icon.getRegionHeight() + 6, icon.getRegionWidth(), icon.getRegionHeight());
	}

	public void show(float x, float y, final CounterBadge badge) {
		setPosition(x, y);
		
		if(badge != null){
			amount = 1;
		}else{
			amount = 1;
		}
		
		// Timeline: a 1 s pause, a 40 px rise over 0.8 s, a 0.8 s fade, then the one-shot action,
		// about 2.6 s in all.
		addAction(Actions.sequence(Actions.delay(1), Actions.moveBy(0, 40, 0.8f), Actions.fadeOut(0.8f), new Action() {


			@Override
			public boolean act(float delta) {
				setPosition(-100, 0);
				// fadeOut left alpha at 0; restoring it makes the next show visible.
				tint.a = 1;
				font.setColor(tint);
				PlayerManager.getInstance().addLife(amount);
				if(badge != null)
					badge.refresh();
				clearActions();

				return false;
			}

		}));
	}
}
