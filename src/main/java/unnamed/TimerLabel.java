/*
 * Actor that draws a minutes:seconds countdown derived from how far the player's life is below 1.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class TimerLabel extends Actor {

	BitmapFont digitFont;

	public TimerLabel() {
		digitFont = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
	}

	private String formatTime(float second) {
		int secondInt = (int) second;
		int minutes = secondInt / 60;
		// Seconds are not zero-padded, so 65 s shows "1:5".
		int seconds = secondInt % 60;

		String time = minutes + ":" + seconds;

		return time;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Each missing unit of life counts as 30 s, e.g. life 0.5 gives 15 s, shown as "0:15"; at
		// life 1 or more nothing is drawn.
		float remainTime = (1 - PlayerManager.getInstance().getLife())*30;
		if (remainTime > 0) {
			
			digitFont.draw(batch, formatTime(remainTime), this.getX(), this.getY());
		}
	}
}
