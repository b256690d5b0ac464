/*
 * Ad dialog with a large background image and a named close button. Its touch handler does its own
 * hit test instead of using per-actor listeners.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class NewGameAdStage extends DialogStage {
	public NewGameAdStage() {
		this(null);
	}

	public NewGameAdStage(Vector2 origin) {
		super(origin);
		
		Image dominoBg = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.dominoBg));
		dominoBg.setPosition(29, 57);
		dominoBg.setSize(742, 366);
		addActor(dominoBg);
		
		Image dominoCloseBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.dominoCloseBtn));
		dominoCloseBtn.setName("closeBtn");
		dominoCloseBtn.setPosition(756, 410);
		dominoCloseBtn.setSize(26, 26);
		addActor(dominoCloseBtn);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Screen coordinates are unprojected through the viewport camera into the 800x480 stage
		// space before hit-testing.
		Vector3 touchPoint = new Vector3(screenX, screenY, 0f);
		getViewport().getCamera().unproject(touchPoint);
		Actor actor = hit(touchPoint.x, touchPoint.y, true);
		// The full-screen shadow is also a touchable actor, so a touch anywhere except the close
		// button reaches the else branch. Every touch returns true and is consumed.
		if (actor != null) {
			if ("closeBtn".equals(actor.getName())) {
				back();
			} else {
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.promogame");
			}
		}
		return true;
	}
}
