/*
 * Animates and draws the player character as a libGDX scene2d actor that gets its state from
 * NewMaxController. The constructor registers the actor with that controller. Each act call
 * advances timers, retimes the running animation from horizontal speed, works through queued axe
 * throws, and moves the screen rectangle to the physics body's position. It also flies a collected
 * item toward the player and, on arrival, applies the effect for the current form. draw picks a
 * tint from the blink counter and a frame from form and movement state, then draws the character,
 * the pipe effect and the flying item. Form changes are Action sequences that alternate sizes and
 * forms, then run a finishing action that resumes the stage.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import unnamed.MapObject2;
import com.badlogic.gdx.math.MathUtils;
import unnamed.NewMaxController;
import unnamed.PlayerBody;
import com.badlogic.gdx.math.Rectangle;
import unnamed.SoundManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class NewMax extends GameActor {
	
	/**
	 * Screen sizes of the drawn frame in pixels: 32 by 40 for the small form, 38 by 58 for the big
	 * and axe forms. They are written into screenRectangle, which the overridden getters report.
	 */
	private static final float smallMaxWidth = 32;
	private static final float smallMaxHeight = 40;
	private static final float bigMaxWidth = 38;
	private static final float bigMaxHeight = 58;
	
	//animation
	private float stateTime = 0;
	/**
	 * Seconds into the current throw-axe animation; act sets it back to 0 each time one throw
	 * finishes.
	 */
	private float axeAnimTime;
	private float step2 = 0;
	/**
	 * Seconds since startBlinkEffect; act advances it only while the controller is invincible or
	 * flashing.
	 */
	private float blinkTime = 0;
	/**
	 * Blink step derived from blinkTime in act; draw uses seq%4 to pick a tint and seq%2 to pick
	 * the flash alpha.
	 */
	private int seq;
	
	private NewMaxController controller;

	/**
	 * While true, draw uses the maxThrowAxe frames in every form, ahead of all other states.
	 */
	private boolean throwingAxe;
	/**
	 * Z index saved by setZIndexBelowPipe and restored by setZIndexAbovePipe; it stays 0 until a
	 * positive index has been saved.
	 */
	private int ZIndex;

	/**
	 * Number of queued throws: requestThrowAxe adds one and act removes one each time the throw
	 * animation finishes.
	 */
	private int throwAxeNum;
	
	/**
	 * Created on first use by addSpeedBootsTimer; isSpeedBootsTimeOut treats null as timed out.
	 */
	private ItemStopTimer stopTimer;
	
	/**
	 * Key-frame time for the pipe effect animation; it advances only while isStartInPipeEffect is
	 * true.
	 */
	private float inPipeEffectTime;
	private boolean isStartInPipeEffect;
	private Rectangle pipeEffectRectangle;

	private boolean faceToRight;
	/**
	 * While true, act stops advancing stateTime, so the current frame holds during a power-up. The
	 * use and request methods set it; item effects and the finishing actions clear it.
	 */
	private boolean playingPowerUpAnimation;

	/**
	 * Flying item state: itemName "none" means no item is in flight, so act skips the move and
	 * draw skips the item.
	 */
	private Rectangle itemRectangle;
	private String itemName;
	private TextureRegion itemRegion;
	
	/**
	 * Sizes the rectangle and switches the physics body to match the controller's current form.
	 * Only after that does it place the rectangle, because the x position depends on the width.
	 */
	public NewMax(MapObject2 mapObject) {
		super(mapObject);
		
		//setup screen rectangle
		if(NewMaxController.getInstance().isSmallMax()){
			screenRectangle.width = smallMaxWidth;
			screenRectangle.height = smallMaxHeight;
			NewMaxController.getInstance().getPlayer().setSmallBody();
		}else{
			screenRectangle.width = bigMaxWidth;
			screenRectangle.height = bigMaxHeight;
			NewMaxController.getInstance().getPlayer().setBigBody();
		}
		
		//setup Defaults
		faceToRight = true;
		axeAnimTime = 0;
		throwingAxe = false;
		throwAxeNum = 0;
		
		// Cached controller used by act and draw; setMax registers this actor with it.
		controller = NewMaxController.getInstance();
		controller.setMax(this);
		
		//update rectangle position
		screenRectangle.x = transformToScreen(controller.getPlayerX()) - screenRectangle.width*0.5f;
		screenRectangle.y = transformToScreen(controller.getPlayerY() - controller.getPlayerHeight()*0.5f);
		// The origin is at the centre, so the rotation applied in draw turns the frame about its
		// middle.
		setOrigin(screenRectangle.getWidth()*0.5f, screenRectangle.getHeight()*0.5f);
		
		itemRectangle = new Rectangle();
		// "none" is the sentinel that act and draw test to decide whether an item is in flight.
		itemName = "none";
		
		pipeEffectRectangle = new Rectangle();
	}
	
	@Override
	public void act(float delta){		
		super.act(delta);
		// stateTime freezes while the body is frozen or a power-up plays, so animations resume
		// from the same frame afterwards.
		if (controller.getPlayer().isFrozen() == false && !playingPowerUpAnimation) {
			stateTime += delta;
		}
				
		if(controller.isInvincible() || controller.isFlashing()){
			blinkTime += delta;
			// seq drives the colour cycle and the blink in draw. Below 10 seconds it is derived
			// from blinkTime times 10, e.g. blinkTime = 0.35 gives 3.5. From 10 to 15 seconds it is
			// derived from 100 plus (blinkTime - 10) times 2.5, so it advances more slowly. After 15
			// seconds seq keeps its last value.
			if(blinkTime < 10){
				seq = MathUtils.floorPositive(blinkTime*10);
			}else if(blinkTime < 15){
				seq = 100 + MathUtils.floorPositive((blinkTime-10)*2.5f);
			}
		}
		
		// The flag is cleared right after the reset, so each direction change restarts the
		// animation only once.
		if (controller.isDirectionChanged() == true) {
			stateTime = 0;              //display the first frame of animation
			controller.clearDirectionChanged();
		}
		
		// Ticks the controller's invincibility and flash timers by delta once per frame.
		controller.updateInvincible(delta);
		controller.updateFlash(delta);
		controller.toggleRun();
			
		PlayerBody player = controller.getPlayer();
		// Faster movement shortens the frame time of the running animation. For example, velocityX
		// -6 gives speed 6, which selects 0.6, so the frame duration becomes 0.09 * 0.6 = 0.054 s.
		if (controller.isLeftMove() || controller.isRightMove()) {
			float speed = player.getVelocityX();
			if(speed < 0){
				speed = -speed;
			}
			
			final float speedScale;
			if ( speed < 2)     speedScale = 1.0f;
			else if (speed < 5)	speedScale = 0.8f;
			else if (speed < 10)speedScale = 0.6f;
			else                speedScale = 0.4f;
			
			// Only the running animation for the current form is retimed; the other forms keep
			// whatever duration was last set.
			if (controller.isSmallMax()) {
				NewAssetsManager.getInstance()
				.getAnimation(AnimationPath.smallMaxMoving).setFrameDuration(0.09f * speedScale);
				
			}else if (controller.isBigMax()) {
				NewAssetsManager.getInstance()
				.getAnimation(AnimationPath.bigMaxMoving).setFrameDuration(0.09f * speedScale);
			}else {
				NewAssetsManager.getInstance()
				.getAnimation(AnimationPath.superMaxMoving).setFrameDuration(0.09f * speedScale);
			}
			
		}
		
		// Queued throws play back to back. On the frame an animation finishes, axeAnimTime goes
		// back to 0 and one throw is removed. When none are left, throwingAxe goes false and
		// stateTime restarts the normal animation. Two requests play the animation twice.
		if (throwAxeNum > 0) {
			if (NewAssetsManager.getInstance().getAnimation(AnimationPath.maxThrowAxe)
					.isAnimationFinished(axeAnimTime)) {
				axeAnimTime = 0;
				throwAxeNum--;
				if (throwAxeNum <= 0) {
					throwingAxe = false;
					stateTime = 0;
				}
			} else {
				throwingAxe = true;
				axeAnimTime += delta;
			}
		}
		
		
		// Follows the physics body every frame, using the same mapping as the constructor.
		screenRectangle.x = transformToScreen(controller.getPlayerX())-screenRectangle.width*0.5f;
		screenRectangle.y = transformToScreen(controller.getPlayerY() - controller.getPlayerHeight()*0.5f);
		
		//move item to the target position (max.x, max.y)
		if(!"none".equals(itemName)){
			itemRectangle.x = Interpolation.linear.apply(itemRectangle.x, screenRectangle.x, 0.1f);
			itemRectangle.y = Interpolation.linear.apply(itemRectangle.y, screenRectangle.y, 0.05f);
			// The item counts as arrived once both gaps are under 5 pixels.
			if(Math.abs(itemRectangle.x - screenRectangle.x) < 5 && 
					Math.abs(itemRectangle.y - screenRectangle.y) < 5){
				// Burger acts only in the small form; baseball acts in the small and big forms;
				// cola and speedboots act in all three. Cola and speedboots resume the stage at
				// once. Burger and baseball start a transform whose finishing action resumes it.
				NewMaxController.MaxForm mf = NewMaxController.getInstance().getForm();
				if(mf == NewMaxController.MaxForm.MAX){
					if("burger".equals(itemName)){
						SoundManager.getInstance().playSound("audio/powerup.mp3");
						playSmallMaxToBigMaxAnimation();
					}else if("baseball".equals(itemName)){
						SoundManager.getInstance().playSound("audio/powerup.mp3");
						playSmallMaxToAxeMaxAnimation();
					}else if("cola".equals(itemName)){
						NewMaxController.getInstance().startInvincible(15);
						NewMaxController.getInstance().getStage().resumeStage();
						playingPowerUpAnimation = false;
					}else if("speedboots".equals(itemName)){
						// In the small form speedboots start an 18-second ItemStopTimer; the big
						// forms call useSpeedBoots on the controller instead.
						addSpeedBootsTimer(18);
						NewMaxController.getInstance().getStage().resumeStage();
						playingPowerUpAnimation = false;
					}
				}else if(mf == NewMaxController.MaxForm.BIGMAX){
					if("baseball".equals(itemName)){
						SoundManager.getInstance().playSound("audio/powerup.mp3");
						playBigMaxToAxeMaxAnimation();
					}else if("cola".equals(itemName)){
						NewMaxController.getInstance().startInvincible(15);
						NewMaxController.getInstance().getStage().resumeStage();
						playingPowerUpAnimation = false;
					}else if("speedboots".equals(itemName)){
						NewMaxController.getInstance().useSpeedBoots();
						NewMaxController.getInstance().getStage().resumeStage();
						playingPowerUpAnimation = false;
					}
				}else if(mf == NewMaxController.MaxForm.AXE_BIGMAX){
					if("cola".equals(itemName)){
						NewMaxController.getInstance().startInvincible(15);
						NewMaxController.getInstance().getStage().resumeStage();
						playingPowerUpAnimation = false;
					}else if("speedboots".equals(itemName)){
						NewMaxController.getInstance().useSpeedBoots();
						NewMaxController.getInstance().getStage().resumeStage();
						playingPowerUpAnimation = false;
					}
				}
				
				// Clearing the name stops the flight and ends drawing, so the arrival is handled
				// only once.
				itemName = "none";
			}		
		}
		
		if(isStartInPipeEffect){
			inPipeEffectTime += delta;
		}
		
	}
		
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Builds the tint on a copy of the actor colour, so the actor's own Color is never
		// changed.
		TextureRegion currentMaxFrame = null;
		Color oldColor = this.getColor();
		Color toDraw = new Color(oldColor);
		
		if(controller.isInvincible()){
			// While invincible, Max cycles through four tints as seq advances. Case 3 copies a
			// static Color field's values into the copy.
			switch(seq%4){
			case 0:
				toDraw.r = 0.050980393f;
				toDraw.g = 0.70980394f;
				toDraw.b = 0.06666667f;
				break;
			case 1:
				toDraw.r = 0.7294118f;
				toDraw.g = 0.14509805f;
				toDraw.b = 0.14509805f;
				break;
			case 2:
				toDraw.r = 0.14509805f;
				toDraw.g = 0.17254902f;
				toDraw.b = 0.7176471f;
				break;
			case 3:
				toDraw.set(Color.WHITE);
				break;
			}
		}
		
		// For the first 10 seconds seq steps every 0.1 s, so during a flash the alpha switches
		// between full and 0.2 every 0.1 s.
		if(controller.isFlashing()){
			if(seq%2 == 1){
				toDraw.a = 0.2f;
			}
		}
		
		// The speed-boots timer is kept centred 10 pixels above the head. If the player is dead,
		// its total time is set to 0 instead of being drawn.
		if(stopTimer != null && !stopTimer.isTimeOut()){
			stopTimer.setPosition(
					screenRectangle.x + screenRectangle.getWidth()*0.5f - stopTimer.getWidth()*0.5f, 
					screenRectangle.y + screenRectangle.getHeight() + 10);
			if(controller.isDead()){
				stopTimer.setTotalTime(0);
			}else{
				stopTimer.draw(batch, parentAlpha);
			}
		}
		
		// The tint is applied to the batch before the frame is drawn and replaced after it.
		batch.setColor(toDraw.r, toDraw.g, toDraw.b, toDraw.a);
		// Frame choice: a throw overrides everything, then the form is chosen. Within a form the
		// first true state wins in this order: pipe, stop, move, jump, brake, crouch, vine, swing,
		// then standing. Left and right states use the same asset; the flip below mirrors it.
		if(this.throwingAxe){
			currentMaxFrame = NewAssetsManager.getInstance().getAnimation(AnimationPath.maxThrowAxe)
					.getKeyFrame(axeAnimTime);
		}else if (controller.isBigMax()) {
			if (controller.isEnteringPipe()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.bigMaxInPipe).getKeyFrame(stateTime);
			}else if (controller.isLeftStop()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.bigMaxStand).getKeyFrame(stateTime);
			}else if (controller.isRightStop()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.bigMaxStand).getKeyFrame(stateTime);
			}else if (controller.isLeftMove()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.bigMaxMoving).getKeyFrame(stateTime);
			}else if (controller.isRightMove()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.bigMaxMoving).getKeyFrame(stateTime);
			}else if (controller.isLeftJump()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.bigMaxJump);
			}else if (controller.isRightJump()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.bigMaxJump);
			}else if (controller.isLeftBrake()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.bigMaxDoge);
			}else if (controller.isRightBrake()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.bigMaxDoge);
			}else if (controller.isLeftCrouch()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.bigMaxCrouch);
			}else if (controller.isRightCrouch()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.bigMaxCrouch);
			}else if (controller.isOnVine()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.bigMaxClimb).getKeyFrame(stateTime);
			}else if (controller.isSwinging()) {
				if(controller.isSwingMoving()){
					currentMaxFrame = NewAssetsManager.getInstance()
							.getAnimation(AnimationPath.bigMaxSwingClimb).getKeyFrame(stateTime);
				}else{
					currentMaxFrame = NewAssetsManager.getInstance()
							.getTextureRegion(TexturePath.bigMaxSwing);
				}
			}else{
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.bigMaxStand).getKeyFrame(stateTime);
			}
			
		}else if (controller.isSmallMax()){
			if (controller.isEnteringPipe()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.smallMaxInPipe).getKeyFrame(stateTime);
			}else if (controller.isLeftStop()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.smallMaxStand).getKeyFrame(stateTime);
			}else if (controller.isRightStop()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.smallMaxStand).getKeyFrame(stateTime);
			}else if (controller.isLeftMove()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.smallMaxMoving).getKeyFrame(stateTime);
			}else if (controller.isRightMove()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.smallMaxMoving).getKeyFrame(stateTime);
			}else if (controller.isLeftJump()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.smallMaxJump);
			}else if (controller.isRightJump()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.smallMaxJump);
			}else if (controller.isLeftBrake()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.smallMaxDoge);
			}else if (controller.isRightBrake()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.smallMaxDoge);
			}else if (controller.isLeftCrouch()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.smallMaxCrouch);
			}else if (controller.isRightCrouch()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.smallMaxCrouch);
			}else if (controller.isOnVine()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.smallMaxClimb).getKeyFrame(stateTime);
			}else if (controller.isSwinging()) {
				if(controller.isSwingMoving()){
					currentMaxFrame = NewAssetsManager.getInstance()
							.getAnimation(AnimationPath.smallMaxSwingClimb).getKeyFrame(stateTime);
				}else{
					currentMaxFrame = NewAssetsManager.getInstance()
							.getTextureRegion(TexturePath.smallMaxSwing);
				}
			}else{
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.smallMaxStand).getKeyFrame(stateTime);
			}
		}else if(controller.isAxeBigMax()){
			if (controller.isEnteringPipe()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.superMaxInPipe).getKeyFrame(stateTime);
			}else if (controller.isLeftStop()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.superMaxStand).getKeyFrame(stateTime);
			}else if (controller.isRightStop()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.superMaxStand).getKeyFrame(stateTime);
			}else if (controller.isLeftMove()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.superMaxMoving).getKeyFrame(stateTime);
			}else if (controller.isRightMove()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.superMaxMoving).getKeyFrame(stateTime);
			}else if (controller.isLeftJump()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.superMaxJump);
			}else if (controller.isRightJump()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.superMaxJump);
			}else if (controller.isLeftBrake()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.superMaxDoge);
			}else if (controller.isRightBrake()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.superMaxDoge);
			}else if (controller.isLeftCrouch()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.superMaxCrouch);
			}else if (controller.isRightCrouch()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getTextureRegion(TexturePath.superMaxCrouch);
			}else if (controller.isOnVine()) {
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.superMaxClimb).getKeyFrame(stateTime);
			}else if (controller.isSwinging()) {
				if(controller.isSwingMoving()){
					currentMaxFrame = NewAssetsManager.getInstance()
							.getAnimation(AnimationPath.superMaxSwingClimb).getKeyFrame(stateTime);
				}else{
					currentMaxFrame = NewAssetsManager.getInstance()
							.getTextureRegion(TexturePath.superMaxSwing);
				}
			}else{
				currentMaxFrame = NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.superMaxStand).getKeyFrame(stateTime);
			}
		}else{
			// When none of the three forms matches, the smallMaxRip animation is shown.
			currentMaxFrame = NewAssetsManager.getInstance()
					.getAnimation(AnimationPath.smallMaxRip).getKeyFrame(stateTime);
		}
		
		// body angle in radians to degrees
		setRotation(NewMaxController.getInstance().getPlayerBodyAngle()*57.295776f);
		
		// flip changes the TextureRegion itself, so it is flipped only when its isFlipX disagrees
		// with the facing. Repeated draws then leave it in the right orientation.
		if (controller.isFacingLeft()  && currentMaxFrame.isFlipX() == false) {
			currentMaxFrame.flip(true, false);
		}
		else if (controller.isFacingLeft() == false && currentMaxFrame.isFlipX() == true) {
			currentMaxFrame.flip(true, false);
		}
		
		// Draws at the screen rectangle with the actor's origin, scale and rotation, so the
		// rectangle alone sets size and position.
		batch.draw(currentMaxFrame, 
				screenRectangle.x, screenRectangle.y, 
				getOriginX(), getOriginY(), 
				screenRectangle.width, screenRectangle.height, 
				getScaleX(), getScaleY(),
				getRotation());
		// Restores the actor's RGB on the batch with alpha 1, so the flash alpha does not carry
		// over to the later draws.
		batch.setColor(oldColor.r, oldColor.g, oldColor.b, 1);
		
		// The pipe effect and the item are drawn after the character, so they appear over it.
		if(isStartInPipeEffect){
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.inPipeEffect).getKeyFrame(inPipeEffectTime), 
					pipeEffectRectangle.x, pipeEffectRectangle.y, 
					pipeEffectRectangle.width, pipeEffectRectangle.height);
		}
		
		if(!"none".equals(itemName)){
			batch.draw(itemRegion, itemRectangle.x, itemRectangle.y, 
					itemRectangle.width, itemRectangle.height);
		}
		
	}

	/**
	 * Creates the timer on first use and resets its total time. remove followed by addActor keeps
	 * one copy on the stage; getStage() must be non-null, so the actor must already be on a stage.
	 */
	public void addSpeedBootsTimer(float totalTime){
		if(stopTimer == null){
			stopTimer = new ItemStopTimer();
		}
		stopTimer.setTotalTime(totalTime);
		stopTimer.remove();
		getStage().addActor(stopTimer);
	}
	
	/**
	 * True when no timer was ever created or the current one has timed out.
	 */
	public boolean isSpeedBootsTimeOut(){
		if(stopTimer == null || stopTimer.isTimeOut())
			return true;
		else
			return false;
	}
	
	/**
	 * Restarts the blink so seq counts up from 0 again.
	 */
	public void startBlinkEffect(){
		blinkTime = 0;
		seq = 0;
	}
	
	/**
	 * Sizes the rectangle to the first effect frame and centres it on midTopX with its bottom at
	 * midTopY. For example, a 40-pixel-wide frame and midTopX 100 give x = 80.
	 */
	public void startInPipeEffect(float midTopX, float midTopY){
		isStartInPipeEffect = true;
		inPipeEffectTime = 0;
		TextureRegion effectFrame = 
				NewAssetsManager.getInstance().getAnimation(AnimationPath.inPipeEffect).getKeyFrame(0);
		pipeEffectRectangle.set(midTopX - effectFrame.getRegionWidth()*0.5f, midTopY, 
				effectFrame.getRegionWidth(), effectFrame.getRegionHeight());
	}
	
	/**
	 * Stops drawing and advancing the effect; inPipeEffectTime keeps its value until the next
	 * start.
	 */
	public void stopInPipeEffect(){
		isStartInPipeEffect = false;
	}
	
	/**
	 * Stops the stage and starts a burger flight from the given screen point, sized to its
	 * texture; act moves it toward the player.
	 */
	public void useBurger(float startX, float startY){
		NewMaxController.getInstance().getStage().stopStage();
		playingPowerUpAnimation = true;
		itemName = "burger";
		itemRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.burger);
		itemRectangle.x = startX;
		itemRectangle.y = startY;
		itemRectangle.width = itemRegion.getRegionWidth();
		itemRectangle.height = itemRegion.getRegionHeight();
	}
	
	/**
	 * Same flight setup as useBurger, using the baseball texture.
	 */
	public void useBaseball(float startX, float startY){
		NewMaxController.getInstance().getStage().stopStage();
		playingPowerUpAnimation = true;
		itemName = "baseball";
		itemRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.weaponBaseball);
		itemRectangle.x = startX;
		itemRectangle.y = startY;
		itemRectangle.width = itemRegion.getRegionWidth();
		itemRectangle.height = itemRegion.getRegionHeight();
	}
	
	/**
	 * Same flight setup, using the coke texture; on arrival it starts 15 seconds of invincibility.
	 */
	public void useCola(float startX, float startY){
		NewMaxController.getInstance().getStage().stopStage();
		playingPowerUpAnimation = true;
		itemName = "cola";
		itemRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.coke);
		itemRectangle.x = startX;
		itemRectangle.y = startY;
		itemRectangle.width = itemRegion.getRegionWidth();
		itemRectangle.height = itemRegion.getRegionHeight();
	}
	
	/**
	 * Same flight setup, using the speedboots texture.
	 */
	public void useSpeedboots(float startX, float startY){
		NewMaxController.getInstance().getStage().stopStage();
		playingPowerUpAnimation = true;
		itemName = "speedboots";
		itemRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.speedboots);
		itemRectangle.x = startX;
		itemRectangle.y = startY;
		itemRectangle.width = itemRegion.getRegionWidth();
		itemRectangle.height = itemRegion.getRegionHeight();
	}
	
	/**
	 * Changes only the drawn size; unlike the finishing actions it leaves the origin and the
	 * physics body unchanged.
	 */
	public void setTextureAsSmallMax(){
		screenRectangle.width = smallMaxWidth;
		screenRectangle.height = smallMaxHeight;
	}
	
	public void setTextureAsBigMax(){
		screenRectangle.width = bigMaxWidth;
		screenRectangle.height = bigMaxHeight;
	}
	
	/**
	 * Queues one more throw; act plays the queued throws one after another.
	 */
	public void requestThrowAxe() {
		throwAxeNum++;
	}
	
	/**
	 * Saves only a positive index, so a second call while already at 0 does not overwrite the
	 * saved value.
	 */
	public void setZIndexBelowPipe() {
		if (getZIndex() > 0) {
			ZIndex = getZIndex();
			setZIndex(0);
		}
	}

	/**
	 * Restores the index saved by setZIndexBelowPipe, or 0 if none was saved.
	 */
	public void setZIndexAbovePipe() {
		setZIndex(ZIndex);
	}

	/**
	 * playingPowerUpAnimation is set first and cleared again if the current form has no shrink
	 * transition, for example when already small.
	 */
	public void requestSmallMaxAnimation() {
		playingPowerUpAnimation = true;
		
		NewMaxController.MaxForm form = NewMaxController.getInstance().getForm();
		if(form == NewMaxController.MaxForm.BIGMAX){
			NewMaxController.getInstance().getStage().stopStage();
			playBigMaxToSmallMaxAnimation();
		}else if(form == NewMaxController.MaxForm.AXE_BIGMAX){
			NewMaxController.getInstance().getStage().stopStage();
			playAxeMaxToSmallMaxAnimation();
		}else{
			this.playingPowerUpAnimation = false;
		}
	}
	
	/**
	 * Grows to the big form from the small or axe form; any other form clears the flag and does
	 * nothing else.
	 */
	public void requestBigMaxAnimation(){
		playingPowerUpAnimation = true;
		
		NewMaxController.MaxForm form = NewMaxController.getInstance().getForm();
		if(form == NewMaxController.MaxForm.MAX){
			NewMaxController.getInstance().getStage().stopStage();
			playSmallMaxToBigMaxAnimation();
		}else if(form == NewMaxController.MaxForm.AXE_BIGMAX){
			NewMaxController.getInstance().getStage().stopStage();
			playAxeMaxToBigMaxAnimation();
		}else{
			this.playingPowerUpAnimation = false;
		}
	}
	
	/**
	 * Moves to the axe form from the small or big form; in the axe form itself only the flag is
	 * toggled.
	 */
	public void requestAxeMaxAnimation(){
		playingPowerUpAnimation = true;
		
		NewMaxController.MaxForm form = NewMaxController.getInstance().getForm();
		if(form == NewMaxController.MaxForm.MAX){
			NewMaxController.getInstance().getStage().stopStage();
			playSmallMaxToAxeMaxAnimation();
		}else if(form == NewMaxController.MaxForm.BIGMAX){
			NewMaxController.getInstance().getStage().stopStage();
			playBigMaxToAxeMaxAnimation();
		}else{
			this.playingPowerUpAnimation = false;
		}
	}
	
	/**
	 * The position and size getters report screenRectangle rather than the actor's own fields.
	 */
	@Override
	public float getX(){
		return screenRectangle.x;
	}
	
	@Override
	public float getY(){
		return screenRectangle.y;
	}
	
	@Override
	public float getWidth(){
		return screenRectangle.getWidth();
	}
	
	@Override
	public float getHeight(){
		return screenRectangle.getHeight();
	}
	
	/**
	 * Last step of each transition to the big or axe form. It returns true, so it runs once: it
	 * sets the final size and origin, switches to the big body, resumes the stage and ends the
	 * power-up.
	 */
	Action finishBigMaxTransform = new Action() {
		@Override
		public boolean act(float delta) {
			screenRectangle.width = bigMaxWidth;
			screenRectangle.height = bigMaxHeight;
			setOrigin(screenRectangle.getWidth()*0.5f, screenRectangle.getHeight()*0.5f);
			
			NewMaxController.getInstance().getPlayer().setBigBody();
			NewMaxController.getInstance().getStage().resumeStage();
			playingPowerUpAnimation = false;
			return true;
		}
	};
	
	/**
	 * Last step of each shrink: it sets the small size, origin and body, resumes the stage, clears
	 * the power-up flag and calls startFlash(1).
	 */
	Action finishSmallMaxTransform = new Action() {
		@Override
		public boolean act(float delta) {
			screenRectangle.width = smallMaxWidth;
			screenRectangle.height = smallMaxHeight;
			setOrigin(screenRectangle.getWidth()*0.5f, screenRectangle.getHeight()*0.5f);
			
			NewMaxController.getInstance().getPlayer().setSmallBody();
			NewMaxController.getInstance().getStage().resumeStage();
			playingPowerUpAnimation = false;
			NewMaxController.getInstance().startFlash(1);
			return true;
		}
	};
	
	/**
	 * Sets only the height and the form; the width keeps its current value during the alternation
	 * until a finishing action sets both.
	 */
	Action toSmallMaxAction = new Action() {
		@Override
		public boolean act(float delta) {
			screenRectangle.height = smallMaxHeight;
			screenRectangle.height = smallMaxHeight;
			NewMaxController.getInstance().setForm(NewMaxController.MaxForm.MAX);
			return true;
		}
	};
	
	/**
	 * Switches to the big height and the BIGMAX form, so draw shows big frames for this step.
	 */
	Action toBigMaxAction = new Action() {
		@Override
		public boolean act(float delta) {
			screenRectangle.height = bigMaxHeight;
			screenRectangle.height = bigMaxHeight;
			NewMaxController.getInstance().setForm(NewMaxController.MaxForm.BIGMAX);
			return true;
		}
	};
	
	/**
	 * Switches to the big height and the AXE_BIGMAX form, so draw shows the axe-form frames for
	 * this step.
	 */
	Action toAxeMaxAction = new Action() {
		@Override
		public boolean act(float delta) {
			screenRectangle.height = bigMaxHeight;
			screenRectangle.height = bigMaxHeight;
			NewMaxController.getInstance().setForm(NewMaxController.MaxForm.AXE_BIGMAX);
			return true;
		}
	};
	
	/**
	 * Three cycles of (small, 0.15 s, big, 0.15 s) take 0.9 s. Each cycle ends on the target form,
	 * which finishBigMaxTransform then makes permanent.
	 */
	private void playSmallMaxToBigMaxAnimation(){
		addAction(
				Actions.sequence(
						Actions.repeat(3, 
								Actions.sequence(
										toSmallMaxAction, 
										Actions.delay(0.15f),
										toBigMaxAction, 
										Actions.delay(0.15f))
								),
						finishBigMaxTransform
				));
	}
	
	/**
	 * Same three-cycle alternation between the small and axe forms, ending with the big-size
	 * finish.
	 */
	private void playSmallMaxToAxeMaxAnimation(){
		addAction(
				Actions.sequence(
						Actions.repeat(3, 
								Actions.sequence(
										toSmallMaxAction, 
										Actions.delay(0.15f),
										toAxeMaxAction, 
										Actions.delay(0.15f))
								),
						finishBigMaxTransform
				));
	}
	
	/**
	 * Alternates big and small three times, then the shrink finish sets the small body and starts
	 * the flash.
	 */
	private void playBigMaxToSmallMaxAnimation(){
		addAction(
				Actions.sequence(
						Actions.repeat(3, 
								Actions.sequence(
										toBigMaxAction, 
										Actions.delay(0.15f),
										toSmallMaxAction, 
										Actions.delay(0.15f))
								),
						finishSmallMaxTransform
				));
	}
	
	/**
	 * Alternates axe and small three times, then runs the shrink finish.
	 */
	private void playAxeMaxToSmallMaxAnimation(){
		addAction(
				Actions.sequence(
						Actions.repeat(3, 
								Actions.sequence(
										toAxeMaxAction, 
										Actions.delay(0.15f),
										toSmallMaxAction, 
										Actions.delay(0.15f))
								),
						finishSmallMaxTransform
				));
	}
	
	/**
	 * Alternates big and axe; both use the big height, so only the frames and the form change.
	 */
	private void playBigMaxToAxeMaxAnimation(){
		addAction(
				Actions.sequence(
						Actions.repeat(3, 
								Actions.sequence(
										toBigMaxAction, 
										Actions.delay(0.15f),
										toAxeMaxAction, 
										Actions.delay(0.15f))
								),
						finishBigMaxTransform
				));
	}
	
	/**
	 * Alternates axe and big, ending on BIGMAX before the big-size finish.
	 */
	private void playAxeMaxToBigMaxAnimation(){
		addAction(
				Actions.sequence(
						Actions.repeat(3, 
								Actions.sequence(
										toAxeMaxAction, 
										Actions.delay(0.15f),
										toBigMaxAction, 
										Actions.delay(0.15f))
								),
						finishBigMaxTransform
				));
	}
	
}
