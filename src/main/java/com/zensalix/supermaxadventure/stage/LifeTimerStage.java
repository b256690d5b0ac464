/*
 * Dialog showing a life board with a stamina bar, a timer label and a close image, all placed
 * inside the dialog's content group.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import unnamed.StaminaBar;
import unnamed.TimerLabel;
import com.badlogic.gdx.math.Vector2;

public class LifeTimerStage extends DialogStage{	
	public LifeTimerStage(Vector2 origin) {
		super(origin);
			
		Image img = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.lifeBoard));
		img.setPosition(223, 149);
		addActor(img);
		
		StaminaBar staminaBar = new StaminaBar();
		staminaBar.setPosition(330, 199);
		addActor(staminaBar);
		
		TimerLabel timer = new TimerLabel();
		timer.setPosition(296, 190);
		addActor(timer);
		
		Image backBtnImg = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
		backBtnImg.setPosition(547, 316);
		backBtnImg.setSize(25, 28);
		addActor(backBtnImg);
	}
	
	/**
	 * Any touch anywhere closes the dialog, so the close image needs no listener of its own; the
	 * event is always reported as handled.
	 */
	@Override
	public boolean touchDown(int x, int y, int button, int pointer) {
		back();
		return true;
	}
}
