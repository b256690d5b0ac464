/*
 * Modal popup on a stretched 800x480 view. A full-screen shadow sits behind it, and when an origin
 * is given, every actor added later goes into one content group. That group grows from the origin
 * on open and shrinks back on close. back() runs any shrink first, then StackStage's back, then
 * the listener's onClose.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class DialogStage extends StackStage {
	enum RESULT { UNKNOWN, YES, NO };
	
	/**
	 * Seconds for both the grow and the shrink animations.
	 */
	private static final float duration = 0.2f;
	protected OrthographicCamera camera;
	
	private DialogListener listener;
	private int value;	// user value
	private Group content;
	private RESULT result;
	/**
	 * Set by the first animated back(), so repeat calls during or after the shrink do nothing.
	 */
	private boolean isClosed;
	
	protected void setupCamera() {
		camera = new OrthographicCamera(800, 480);
		// Centring the camera puts stage coordinate (0,0) at the bottom-left corner and (800,480)
		// at the top-right.
		camera.position.set(camera.viewportWidth/2, camera.viewportHeight/2, 0);
		camera.update();
		setViewport(new ScalingViewport(Scaling.stretch, 800, 480, camera));
	}
	
	public DialogStage(){
		this(null);
	}
	
	public DialogStage(Vector2 origin) {
		super();
		setAttribute(1);
		setAttribute(2);
		setupCamera();
		
		// content is still null here, so addActor puts the shadow on the stage root, where the
		// scaling never reaches it. At 820x500 from (-10,-10) it overhangs the view by 10 on each
		// side.
		Image image = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Shadow));
		image.setName("shadow");
		image.setSize(820, 500);
		image.setPosition(-10, -10);
		addActor(image);
		
		if (origin != null){
			content = new Group();
			content.setOrigin(origin.x, origin.y);
			super.addActor(content);
	
			// The same 0.2 constant serves as the starting scale, so the content grows from 0.2 to
			// full size over 0.2 seconds.
			content.setScale(duration);
			content.addAction(Actions.scaleTo(1f, 1f, duration));
		}
		
		result = RESULT.UNKNOWN;
		isClosed = false;
	}
	
	@Override
	public void addActor(Actor actor){
		if (content != null){
			content.addActor(actor);
		} else {
			super.addActor(actor);
		}
	}
	
	public void removeActor(Actor actor){
		if (content != null){
			content.removeActor(actor);
		} else {
			getRoot().removeActor(actor);
		}
	}

	@Override
	public void back(){
		if (content != null){
			if (isClosed)
				return;
			isClosed = true;
			Action outAction = Actions.scaleTo(duration, duration, duration);
			// Scale is forced to 1 first so the shrink always starts from full size, even if the
			// opening grow has not finished.
			content.setScale(1f);
			content.addAction(Actions.sequence(outAction, new RunnableAction(){
				@Override
				public void run(){
					DialogStage.super.back();
					if (listener != null)
						listener.onClose();
				}
			}));	
		} else {
			super.back();
			if (listener != null)
				listener.onClose();
		}
	}
	
	public RESULT getResult() {
		return result;
	}

	protected void setResult(RESULT result) {
		this.result = result;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	protected DialogListener getDialogListener(){
		return this.listener;
	}
	

	public void setDialogListener(DialogListener listener) {
		this.listener = listener;
	}
	
	public interface DialogListener {
		public void onClose();
		public void onConfirm(boolean result);
		public void onCancel();
	}
}
