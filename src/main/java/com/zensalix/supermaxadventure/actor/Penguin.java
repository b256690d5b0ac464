/*
 * Enemy that patrols between two x bounds on a physics body and picks its sprite from a small
 * state machine. The constructor builds the body, reads the optional Left and Right map properties
 * as the patrol range, and centres the screen rectangle on the body. act keeps that rectangle on
 * the body and advances stateTime, and draw chooses the moving or attack frame or the frozen
 * texture from the state. The request methods only switch the state.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.Gdx;
import unnamed.MapObject2;
import unnamed.NewMaxController;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import unnamed.ZombieEnemy;

public class Penguin extends Enemy {
	private ZombieEnemy body;
	private static final float textureWidth = 52;
	private static final float textureHeight = 54;
	private ACTOR_STATE state;
	private float stateTime;
	
	enum ACTOR_STATE {
		moving,
		attack,
		frozen,
		defeat
	}
	
	
	public Penguin(MapObject2 mapObject) {
		super(mapObject);
		body = WorldUtils.createPenguin(
				mapObject.getX(), 
				mapObject.getY(), 
				mapObject.getWidth(), 
				mapObject.getHeight()
			);
		
		//设置用户的数据信息
		body.setPenguin(this);

		body.faceDirection(-2);
		
		
		float left = 0;
		float right;
		// Left defaults to 0 and Right to the stage width. A value that is present must be a
		// String holding a number, or the cast or Float.parseFloat throws.
		if(mapObject.getProperties() != null
		&& mapObject.getProperties().containsKey("Left")
		&& mapObject.getProperties().get("Left") != null)
		{
			String value = (String) mapObject.getProperties().get("Left");
			left = Float.parseFloat(value);
		}
		if(mapObject.getProperties() != null
		&& mapObject.getProperties().containsKey("Right")
		&& mapObject.getProperties().get("Right") != null)
		{
			String value = (String) mapObject.getProperties().get("Right");
			right = Float.parseFloat(value);
		} else {
			right = NewMaxController.getInstance().getStage().getWidth();
		}
		body.setBounds(left, right);
		
		
		screenRectangle.width = textureWidth; // texture width
		screenRectangle.height = textureHeight; // texture height
		// Centres the 52x54 box on the body: a body x that maps to 200 pixels gives x 174.
		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
		
		stateTime = 0;
		state = ACTOR_STATE.moving;
		turnLeft();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!active)
			return;

		// In the defeat state no branch matches, so region keeps whatever frame was set last.
		if (state == ACTOR_STATE.moving) {
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.penguinMoving).getKeyFrame(stateTime);
		} else if (state == ACTOR_STATE.attack) {
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.penguinAttack).getKeyFrame(stateTime);
		} else if (state == ACTOR_STATE.frozen) {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.penguinFrozen);
		}
		
		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!active)
			return;

		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
		
		// One clock serves every state and is not reset when the state changes, so a new animation
		// starts at the current time rather than at its first frame.
		stateTime += delta;
			
			
		super.act(delta);
	}

	@Override
	public void reset() {
		body.reset();
		
		// Frames come from the asset manager and are changed in place, so every user of these
		// animations sees the un-flip. This runs only while faceToDown is set, which is why it
		// comes before that flag is cleared below.
		for(TextureRegion temp_region : NewAssetsManager.getInstance().getAnimation(AnimationPath.penguinMoving).getKeyFrames()){
			if (faceToDown == true && temp_region.isFlipY()) {
				temp_region.flip(false, true);
			}
		}
		
		for(TextureRegion temp_region : NewAssetsManager.getInstance().getAnimation(AnimationPath.penguinAttack).getKeyFrames()){
			if (faceToDown == true && temp_region.isFlipY()) {
				temp_region.flip(false, true);
			}
		}
		
		if(faceToDown == true && NewAssetsManager.getInstance().getTextureRegion(TexturePath.penguinFrozen).isFlipY()){
			NewAssetsManager.getInstance().getTextureRegion(TexturePath.penguinFrozen).flip(false, true);
			
			}
		
		state = ACTOR_STATE.moving;
		faceToDown = false;
		faceToLeft = false;
	}
	
	@Override
	public void setMovementSpeed(Vector2 vector) {
		body.setSpeed(vector.x);
	}
	
	
	public void requestMoving() {
		Gdx.app.log("Penguin", "request moving");
		state = ACTOR_STATE.moving;
	}
	
	public void requestFrozen() {
		Gdx.app.log("Penguin", "request frozen");
		state = ACTOR_STATE.frozen;
	}

	public void requestAttack() {
		Gdx.app.log("Penguin", "request attack");
		state = ACTOR_STATE.attack;
	}
	
	/*
	 * 设置角色位置
	 */
	public void setActorPosition(float p_x, float p_y){
		
		
		// Takes pixels and passes body units by dividing by 32: (64, 96) becomes (2, 3).
		body.setPosition(p_x / 32f, p_y / 32f);
		
	}
	
}
