/*
 * Dialog that asks the player to rate the game. A background image, the "no" and "yes" buttons and
 * a blinking animation are added in that order, so later actors draw on top. touchDown replaces
 * the stage's own dispatch: it converts the touch into stage coordinates, hit-tests it and acts on
 * the button name. Any touch that does not land on a TextureButton closes the dialog.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.HashMap;

import unnamed.AnalyticsEvent;
import unnamed.AnimationActor;
import unnamed.GameServicesProxy;
import unnamed.TextureButton;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RateStage extends DialogStage {
	public RateStage(Vector2 size) {
		super(size);

		Image bg = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.ratebg));
		// The names "yes" and "no" must match the strings checked in touchDown. Both buttons sit
		// at y 195 (435 - 240).
		TextureButton yes = new TextureButton(NewAssetsManager.getInstance().getTextureRegion(TexturePath.rateYes), "yes", 507, 435 - 240, 1f);
		TextureButton no = new TextureButton(NewAssetsManager.getInstance().getTextureRegion(TexturePath.rateNo), "no", 343f, 435 - 240, 1f);
		// The background is 368 by 211 (499 - 288), spanning x 314 to 682 and y 180 to 391, so
		// both buttons lie inside it.
		bg.setSize(368f, 499 - 288);
		bg.setPosition(314f, 180f);

		AnimationActor blink = new AnimationActor(NewAssetsManager.getInstance().getAnimation(AnimationPath.maxBlink));
		blink.setPlay(true);
		blink.setPosition(390f, 320f);

		this.addActor(bg);
		this.addActor(no);
		this.addActor(yes);
		this.addActor(blink);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		System.out.println("TouchDown on RateStage");
		Vector3 tp = new Vector3(screenX, screenY, 0);
		// Converts y-down screen pixels into stage coordinates through the viewport's camera.
		this.getViewport().getCamera().unproject(tp);
		// The deepest touchable actor under the point is returned. A tap on the background image
		// or the animation therefore falls to the else branch and closes the dialog.
		Actor hit = this.hit(tp.x, tp.y, true);
		if (hit != null && hit instanceof TextureButton) {
			String name = ((TextureButton) hit).getName();
			if ("yes".equals(name)) {
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("event", "likeus_yes");
				// The analytics event name comes from the enum constant, with the event key added
				// as a parameter.
				GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.Like_Yes.name(), parameters);
				RateStage.this.back();
				// On any other platform, "yes" only records the event and closes the dialog.
				if (Gdx.app.getType() == Application.ApplicationType.Android) {
					Gdx.net.openURI("market://details?id=YOUR_PACKAGE_NAME");
				} else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
					Gdx.net.openURI("itms-apps://itunes.apple.com/app/idYOUR_APP_ID");
				}
			} else if ("no".equals(name)) {
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("event", "likeus_no");
				GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.Like_No.name(), parameters);
				RateStage.this.back();
			}
		} else {
			RateStage.this.back();
		}
		// Reached on every path, so the input processor never passes this touch on.
		return true;
	}
}
