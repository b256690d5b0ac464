/*
 * Home menu on a stretched 800x480 view: a background, three image buttons and a leaf animation
 * are added in that order, and each button carries its own touch listener. Play opens the world
 * map stage, settings opens the setting stage, and exit ends the app. On the first act after the
 * stage has a screen, it opens the NewGameAdStage dialog once. The back key also ends the app.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.actor.LeafGenerator;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import unnamed.WorldMapStage;
import unnamed.GameScreen;

public class MenuStage extends StackStage {
	float originX = 100;
	float originY = 500;
	float gap = 60;
	
	/**
	 * Guards the one-time dialog in act; it is never cleared, so the dialog does not reappear
	 * while this stage instance lives.
	 */
	boolean adShown = false;

	public MenuStage() {
		super(new ScalingViewport(Scaling.stretch, 800, 480));
		setAttribute(2);
		
		initBackGround();
		initPlayButton();
		initSettingButton();
		initExitButton();
		
		initLeafAnimation();
	}
	
	@Override
	public void act(float delta){
		super.act(delta);
		// screen may still be null on early frames, so the dialog waits for the first act where it
		// is set. The origin (400, 240) is the centre of the 800x480 view, so the dialog grows out
		// of the middle.
		if (screen != null && !adShown){
			adShown = true;
			screen.createDialog(NewGameAdStage.class, new Vector2(400, 240)).install();
		}
	}

	@Override
	public void dispose() {
	
	}

	@Override
	public void restore() {
	
	}

	@Override
	public void draw() {
		super.draw();
	}

	public void initBackGround() {
		Image backgroundImage = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.homeMenuBackGround));
		backgroundImage.setPosition(0, 0);
		backgroundImage.setSize(800, 480);
		// Added first, so every later actor draws over it.
		addActor(backgroundImage);
	}

	public void initPlayButton() {
		Image startButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.playButton));
		startButton.setPosition(421, 183);
		startButton.setSize(232, 112);
		startButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				System.out.println("PlayButton is down");
				((GameScreen)getScreen()).createStage(WorldMapStage.class).setAttribute(2).install();
				return true;
			}
		});

		addActor(startButton);
	}

	public void initExitButton() {

		Image exitButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.exitButton));
		exitButton.setPosition(421, 42);
		exitButton.setSize(232, 71);
		exitButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.exit();
				return true;
			}
		});

		addActor(exitButton);
	}

	public void initSettingButton() {

		Image settingButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.settingButton));
		settingButton.setPosition(421, 112);
		settingButton.setSize(232, 78);
		settingButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				System.out.println("click setting");
				((GameScreen) getScreen()).createStage(SettingStage.class).install();
				return true;
			}
		});

		addActor(settingButton);
	}

	private void initLeafAnimation() {
		// Added last, so the leaves draw over the buttons.
		LeafGenerator leaf = new LeafGenerator();
		leaf.setName("leaf");
		addActor(leaf);
	}

	@Override
	public boolean keyDown(int keycode) {
		// 4 is the Android back key
		if (keycode == 4) {
			Gdx.app.exit();
			return true;
		}

		// Other keys return false and stay unhandled by this stage.
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return super.touchDown(screenX, screenY, pointer, button);	
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return super.touchUp(screenX, screenY, pointer, button);
	}
}
