/*
 * A checkpoint that bobs up and down. The first time Max's rectangle overlaps it, it switches to
 * its lit animation and stores a respawn position in NewMaxController. On that first overlap it
 * also shows an info bubble and plays a sound. stateTime drives whichever animation draw picks
 * from the unlocked flag.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import unnamed.MapObject2;
import unnamed.NewMaxController;
import unnamed.SoundManager;

public class LevelPoint extends GameActor {
	
	private boolean hasInfo = true;
	private float stateTime = 0.0f;
	private boolean unlocked = false;
	private Animation<TextureRegion> onAnimation = NewAssetsManager.getInstance().getAnimation(AnimationPath.checkpoint);
	private Animation<TextureRegion> offAnimation = NewAssetsManager.getInstance().getAnimation(AnimationPath.checkpointoff);
	private TextureRegion region;
	
	public LevelPoint(MapObject2 mapObject) {
		super(mapObject);
		// Moves 10 px up over 0.8 s and back again, repeating forever.
		addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 10, 0.8f),Actions.moveBy(0,-10, 0.8f))));
		setPosition(screenRectangle.x ,screenRectangle.y);
		region = offAnimation.getKeyFrame(stateTime);
		// The bounds take their size from the first frame of the off animation.
		setBounds(screenRectangle.x, screenRectangle.y,region.getRegionWidth(), region.getRegionHeight());
	}

	

	@Override
	public void act(float delta) {
		// unlocked is set inside this block, so everything here runs at most once per instance.
		if(unlocked == false &&NewMaxController.getInstance().getMaxRect().overlaps(getRect()) == true) {
			if(hasInfo == true) {
				Image image = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.savepointInfo));
				image.setOrigin((NewAssetsManager.getInstance().getTextureRegion(TexturePath.savepointInfo).getRegionWidth()) *0.5f, 0);
				// Places the bubble to the left of and above the checkpoint, offset by 0.6 of the
				// current frame's width and 0.8 of its height.
				image.setPosition(screenRectangle.x - region.getRegionWidth() * 0.6f,screenRectangle.y + region.getRegionHeight() *0.8f);
				image.setScale(0.01f);
				// The info bubble grows, holds 4s, shrinks and then goes through Actions.removeActor() at
				// the end of the sequence.
				image.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.8f), Actions.delay(4f),Actions.scaleTo(0.01f, 0.01f, 0.8f),Actions.removeActor()));
				getStage().addActor(image);
				// One below Max's z index puts the bubble behind Max.
				image.setZIndex(NewMaxController.getInstance().getZIndex() - 1);
				
			}
			unlocked = true;
			// Restarts the animation clock so the on animation begins at its first frame.
			stateTime = 0.0f;
			// Clearing the bob and resetting to screenRectangle restarts the bob from its base
			// position rather than from wherever it was mid-move.
			clearActions();
			setPosition(screenRectangle.x, screenRectangle.y);
			addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 10, 0.8f),Actions.moveBy(0,-10, 0.8f))));
			SoundManager.getInstance().playSound("audio/u_open_treasure.mp3");
			// The saved position is the horizontal center of the frame, at the checkpoint's
			// current bottom edge.
			NewMaxController.getInstance().setSavedPosition(new Vector2(getX() + region.getRegionWidth() * 0.5f, getY()));
		}
		
		stateTime += delta;
		super.act(delta);

	}



	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// The frame is chosen here in draw, so its size also feeds the positions computed in act
		// on the next frame.
		if(unlocked == true)
			region = onAnimation.getKeyFrame(stateTime);
		else
			region = offAnimation.getKeyFrame(stateTime);
		
		batch.draw(region, getX(), getY(), region.getRegionWidth(), region.getRegionHeight());
	}

}
