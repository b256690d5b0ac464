/*
 * Drives a scripted tutorial level through rectangular map triggers. Each trigger parses its
 * number from its name and keeps its activated and completed flags in static maps keyed by name,
 * so triggers see each other's state through the name lists read from the Level1, Level2 and
 * Level3 properties. update must be called each frame with the player's bounds and the stage. It
 * recomputes the flags, then updateStep reacts to activation changes with hints, sounds, spawns
 * and analytics, and updateTriggerEffects reacts to completion changes. Several spawners keep
 * their actors in static fields and skip spawning when a field is already set.
 */
package unnamed;

import com.zensalix.supermaxadventure.actor.GameActor;
import com.zensalix.supermaxadventure.actor.GameActorFactory;
import com.zensalix.supermaxadventure.actor.ItemBrick;
import com.zensalix.supermaxadventure.actor.Snail;
import com.zensalix.supermaxadventure.actor.Snake;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.stage.NewLevelStage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import java.util.HashMap;

public class TutorialTrigger extends MapObject2{
	
	/**
	 * Static so that the stone spawned on trigger 0's completion can be removed later by trigger
	 * 2's clearStone.
	 */
	static GameActor stoneActor;
	/**
	 * Null until spawnEnemies first runs; once set, later activations do not spawn the enemy
	 * again.
	 */
	static Snake snake;
	static Snail snail;
	
	/**
	 * A non-null slot means that coin already exists; spawnCoinColumn and spawnCoinArc check these
	 * before creating anything.
	 */
	static GameActor[] coinColumn = new GameActor[3];
	static GameActor[] coinRow = new GameActor[5];
	static ItemBrick[] itemBricks = new ItemBrick[2];
	
	/**
	 * These are created during class initialization, so the asset manager must have its textures
	 * loaded before this class is first used.
	 */
	static Image fingerHint = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.finger));
	static Image touchHint = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.touch));
	static Image holdHint = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hold));
	
	/**
	 * A level1 trigger simply mirrors whether the player overlaps it, while a level2 trigger
	 * follows the dependency rules in update.
	 */
	static public enum TriggerType {level1, level2};
	
	private Rectangle player;
	private Image hintSprite;
	private boolean backgroundAdded;
	/**
	 * Nothing in this class sets this to true, so every background branch is skipped and
	 * background stays null.
	 */
	private boolean useBackground = false;
	/**
	 * Starts true. A level2 trigger closes it the first time all of its Level1 triggers are active
	 * while it is activated, and from then on its activation tracks those triggers.
	 */
	private boolean gateOpen;
	private String triggerName;
	private TutorialTrigger.TriggerType triggerType;
	private NewLevelStage levelStage;
	private Image background;
	/**
	 * Both maps are shared by every instance, and the constructor writes the entry for its own
	 * name. Every name listed in another trigger's Level properties must have an entry before
	 * update runs, because a missing key unboxes to null and throws.
	 */
	static HashMap<String, Boolean> completed = new HashMap<String, Boolean>();
	static HashMap<String, Boolean> activated = new HashMap<String, Boolean>();
	private Array<String> level1Triggers = new Array<String>();
	private Array<String> level2Triggers = new Array<String>();
	private Array<String> level3Triggers = new Array<String>();
	
	private int triggerNumber;
	
	/**
	 * Runs once per loop of the finger animation. It places the touch ripple just left of the
	 * finger and removes it after 0.4 s, then removes and re-adds the finger so the finger draws
	 * above the ripple.
	 */
	private Action fingerSlideAction = new Action() {
		
		@Override
		public boolean act(float delta) {
			touchHint.setPosition(fingerHint.getX() - 5, 40);
			touchHint.addAction(sequence(delay(0.4f), fingerFadeAction));
			fingerHint.remove();
			levelStage.getHUDStage().addActor(touchHint);
			levelStage.getHUDStage().addActor(fingerHint);
			return true;
		}
	};
	
	private Action fingerFadeAction = new Action() {
		
		@Override
		public boolean act(float delta) {
			touchHint.remove();
			return true;
		}
	};
	
	/**
	 * Grows the hold image from its centre to 1.2 times its size over 0.7 s, then hands off to
	 * holdRemoveAction; the finger is re-added so it stays on top.
	 */
	private Action holdScaleAction = new Action() {
		
		@Override
		public boolean act(float delta) {
			holdHint.setPosition(fingerHint.getX() - 20, 18);
			holdHint.setOrigin(holdHint.getWidth() * 0.5f, holdHint.getHeight() * 0.5f);
			holdHint.addAction(sequence(scaleTo(1.2f, 1.2f, 0.7f), holdRemoveAction));
			fingerHint.remove();
			levelStage.getHUDStage().addActor(holdHint);
			levelStage.getHUDStage().addActor(fingerHint);
			return true;
		}
	};
	
	/**
	 * Resets the scale so that the next loop of the animation grows the image from 1 again.
	 */
	private Action holdRemoveAction = new Action() {
		
		@Override
		public boolean act(float delta) {
			holdHint.setScale(1);
			holdHint.remove();
			return true;
		}
	};
	
	/**
	 * Runs once, after the greeting delay. It replaces the greeting image with the move hint and
	 * centres it horizontally on the camera, at 1.5 times the camera's y, so later recentering and
	 * removal act on the new image.
	 */
	private Action moveHintSwapAction = new Action() {
		
		@Override
		public boolean act(float delta) {
			hintSprite.remove();
			hintSprite = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.move));
			hintSprite.setPosition(levelStage.getCamera().position.x - hintSprite.getWidth() * 0.5f, levelStage.getCamera().position.y * 1.5f - hintSprite.getHeight() * 0.5f);
			levelStage.addActor(hintSprite);
			return true;
		}
	};

	public TutorialTrigger(MapObject mapObject) {
		super(mapObject);
		
		triggerName = mapObject.getName();
		type = "Trigger";
		// The name must be five characters followed by an integer: "tutor14" gives 14, and any
		// other form throws NumberFormatException.
		triggerNumber = Integer.parseInt(triggerName.substring(5));
		
		// The TTYPE property must be present. Any value other than "level1" is treated as level2.
		if (((String)(mapObject.getProperties().get("TTYPE"))).equals("level1"))
		{
			triggerType = TutorialTrigger.TriggerType.level1;
		}
		else
		{
			triggerType = TutorialTrigger.TriggerType.level2;
		}
		
		// Only tutor0 starts activated, which makes it the entry point of the chain. Constructing
		// a trigger with an existing name resets its shared flags.
		if (triggerName.equals("tutor0"))
		{
			activated.put(triggerName, true);
			completed.put(triggerName, false);
		} else {
			activated.put(triggerName, false);
			completed.put(triggerName, false);
		}
		
		this.backgroundAdded = true;
		this.gateOpen = true;
		
		level1Triggers = new Array<String>();
		level2Triggers = new Array<String>();
		level3Triggers = new Array<String>();
		
		// Each value is split on commas without trimming, so "a, b" yields "a" and " b", and " b"
		// would miss its map entry.
		if (mapObject.getProperties().get("Level1") != null)
			level1Triggers.addAll(((String)mapObject.getProperties().get("Level1")).split(","));
		if (mapObject.getProperties().get("Level2") != null)
			level2Triggers.addAll(((String)mapObject.getProperties().get("Level2")).split(","));
		if (mapObject.getProperties().get("Level3") != null)
			level3Triggers.addAll(((String)mapObject.getProperties().get("Level3")).split(","));
		
		if (useBackground)
		{
			if (this.triggerType == TriggerType.level2)
				background = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.level2BG));
			else
				background = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.level1BG));
			background.setBounds(getX(), getY(), getWidth(), getHeight());
		}
		
		setupHint();
	}
	
	/**
	 * Stores the player bounds and stage for the step handlers, which read levelStage, so update
	 * must run before either handler.
	 */
	public void update(Rectangle player, NewLevelStage stage) {
		this.player = player;
		this.levelStage = stage;
	
		// Snapshots of the flags taken before any change; the two handlers compare against them to
		// detect edges.
		boolean prevActivated = activated.get(triggerName);
		boolean prevCompleted = completed.get(triggerName);

		switch (triggerType)
		{
			case level1:
				if (!backgroundAdded && this.useBackground)
				{
					backgroundAdded = true;
					stage.addActor(this.background);
				}
				
				// Activation follows overlap directly: it turns on when the player enters the
				// bounds and off when the player leaves.
				if (!activated.get(triggerName) && getBounds().overlaps(player))
				{
					activated.put(triggerName, true);
				}
				else if (activated.get(triggerName) && !getBounds().overlaps(player))
				{
					activated.put(triggerName, false);
				}
				break;
			case level2:
				if (!activated.get(triggerName))
				{
					boolean canActivate = true;
					// An empty Level2 list leaves canActivate true, so the gate condition alone
					// decides.
					for (String trigger : level2Triggers)
					{
						if (!completed.get(trigger))
						{
							canActivate = false;
							break;
						}
					}
					
					boolean requiredTriggers = false;
					for (String trigger : level1Triggers)
					{
						if (activated.get(trigger))
						{
							requiredTriggers = true;
							break;
						}
					}
					
					// Because && binds tighter than ||, this reads requiredTriggers || (gateOpen
					// && canActivate). So any active Level1 trigger activates this one even when
					// the gate is closed, while a trigger that is already completed never
					// reactivates.
					if ((requiredTriggers || gateOpen && canActivate) && !completed.get(triggerName))
					{
						activated.put(triggerName, true);
						
						if (this.useBackground)
							background.setVisible(true);
					}
				} else {
					boolean canActivate = true;
					// An empty Level1 list leaves canActivate true, so the gate closes on the
					// first active frame and the trigger then stays active.
					for (String trigger : level1Triggers)
					{
						if (!activated.get(trigger))
						{
							canActivate = false;
							break;
						}
					}
					
					if (gateOpen && canActivate)
						gateOpen = false;
					
					// Once the gate is closed, activation equals "all Level1 triggers active". For
					// example, with triggers A and B listed, A going inactive deactivates this
					// trigger.
					if (!gateOpen)
						activated.put(triggerName, canActivate);
					
					// Any active Level3 trigger forces activation back on, overriding the line
					// above.
					if (level3Triggers.size > 0)
					{
						for (String trigger : level3Triggers)
						{
							if (activated.get(trigger)) 
							{
								activated.put(triggerName, true);
								break;
							}
						}
					}
				}
				
				if (activated.get(triggerName))
				{
					if (!backgroundAdded && this.useBackground)
					{
						backgroundAdded = true;
						stage.addActor(this.background);
						background.setVisible(true);
					} else {
						// Completion is one-way within update: once it is set, only the else
						// branch runs and just hides the background.
						if (!completed.get(triggerName))
						{
							if (level3Triggers.size > 0)
							{
								//Completed only once every level-3 trigger is completed
								completed.put(triggerName, true);
								for (String trigger : level3Triggers)
								{
									if (!completed.get(trigger))
									{
										completed.put(triggerName, false);
										break;
									}
								}
								
								// Reached after the loop. The trigger is incomplete here if any
								// Level3 trigger is incomplete, and in that case the background
								// stays shown.
								if (!completed.get(triggerName) && activated.get(triggerName))
								{
									if (this.useBackground)
										background.setVisible(true);
								} else {
									if (this.useBackground)
										background.setVisible(false);
								}
							} else {
								// With no Level3 list, an active trigger completes as soon as the
								// player overlaps it.
								if (getBounds().overlaps(player))
								{
									completed.put(triggerName, true);
									if (this.useBackground)
										background.setVisible(false);
								} else {
									if (this.useBackground)
										background.setVisible(true);
								}
							}
						} else {
							if (this.useBackground)
								background.setVisible(false);
						}
					}
				} else {
					if (this.useBackground)
						background.setVisible(false);
				}
				break;
		}
		
		// Activation reactions run before completion reactions, and both see the flags already
		// updated for this frame.
		this.updateStep(prevActivated);
		this.updateTriggerEffects(prevCompleted);
	};
	
	/**
	 * Only triggers 14 to 18 and 22 get an image, and those are the only numbers whose handlers
	 * touch hintSprite. Each height, and the width for 14, is taken from the move texture, so
	 * these hints share its height.
	 */
	private void setupHint()
	{
		switch (this.triggerNumber)
		{
			case 14:
				hintSprite = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hey));
				hintSprite.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionWidth(), NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
				break;
			case 15:
				hintSprite = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.jump));
				hintSprite.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.jump).getRegionWidth(), NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
				break;
			case 16:
				hintSprite = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.higher));
				hintSprite.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.higher).getRegionWidth(), NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
				break;
			case 17:
				hintSprite = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.movejump));
				hintSprite.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.movejump).getRegionWidth(), NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
				break;
			case 18:
				hintSprite = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.enemy));
				hintSprite.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.enemy).getRegionWidth(), NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
				break;
			case 21:
				break;
			case 22:
				hintSprite = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.great));
				hintSprite.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.great).getRegionWidth(), NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
				break;
			case 23:
				break;
		} 
	}
	
	/**
	 * Reacts to changes in activation. Most cases act only on the inactive-to-active edge by
	 * comparing prevActivated with the current flag.
	 */
	private void updateStep(boolean prevActivated)
	{
		switch (this.triggerNumber)
		{
			case 14:
				// On activation, this stops the music, plays the title sound and shows the
				// greeting, which moveHintSwapAction swaps for the move hint after 2 s.
				if (prevActivated != activated.get(triggerName))
				{
					if (activated.get(triggerName))
					{
						SoundManager.getInstance().stopMusic();
						SoundManager.getInstance().playSound("audio/title.wav");
						hintSprite.addAction(sequence(delay(2f, moveHintSwapAction)));
						this.levelStage.addActor(hintSprite);
					} else {
						hintSprite.remove();
					}
				}
				else
				{
					// While the state is unchanged, the hint stays centred on the camera: with
					// camera x 400 and hint width 100, its left edge is at 350.
					hintSprite.setBounds(levelStage.getCamera().position.x - hintSprite.getWidth() * 0.5f, levelStage.getCamera().position.y * 1.5f - hintSprite.getHeight() * 0.5f, this.hintSprite.getWidth(), this.hintSprite.getHeight());
				}
				break;
			case 15:
				updateHintVisibility(prevActivated);
				if (!prevActivated && activated.get(triggerName))
				{
					reportTutorialPass("move");
					this.spawnBricks();
					if (!completed.get(triggerName))
					{
						this.levelStage.getHUDStage().enableJumpButton();

						// clear() strips earlier actions and listeners from the shared hint
						// images. Cases 15 and 16 both reuse fingerHint, so without it listeners
						// and loops would stack.
						touchHint.setPosition(574, 35);
						touchHint.clear();
						fingerHint.setPosition(700, -100);
						fingerHint.clear();

						// Each cycle moves up 20 over 0.5 s, shows the ripple, waits 0.3 s and
						// moves back down over 0.5 s, which is 1.3 s per loop.
						fingerHint.addAction(forever(sequence(moveBy(0, 20, 0.5f), fingerSlideAction, delay(0.3f), moveBy(0, -20, 0.5f))));
						
						fingerHint.addListener(new InputListener() {
							@Override
							public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
								// Tapping the animated finger stands in for the jump button and
								// dismisses the demo.
								NewMaxController.getInstance().pressJump();
								fingerHint.remove();
								touchHint.remove();
								return super.touchDown(event, x, y, pointer, button);
							}
						}); 
						
						this.levelStage.getHUDStage().addActor(fingerHint);
					}
				}
				else if (prevActivated && !activated.get(triggerName))
				{
					fingerHint.remove();
					touchHint.remove();
				}
				break;
			case 16:
				updateHintVisibility(prevActivated);
				if (!prevActivated && activated.get(triggerName))
				{
					reportTutorialPass("jump");
					this.spawnCoinColumn();
					if (!completed.get(triggerName))
					{
						holdHint.setPosition(568, 35);
						holdHint.clear();
						fingerHint.setPosition(700, -100);
						fingerHint.clear();
						// The same loop as case 15, but it waits 0.6 s while the hold image grows,
						// which is 1.6 s per loop.
						fingerHint.addAction(forever(sequence(moveBy(0, 20, 0.5f), holdScaleAction, delay(0.6f), moveBy(0, -20, 0.5f))));
						
						fingerHint.addListener(new InputListener() {
							@Override
							public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
								NewMaxController.getInstance().pressJump();
								fingerHint.remove();
								holdHint.remove();
								return super.touchDown(event, x, y, pointer, button);
							}
						}); 
						
						this.levelStage.getHUDStage().addActor(fingerHint);
					}
				} else {
					if (prevActivated && !activated.get(triggerName))
					{
						fingerHint.remove();
						holdHint.remove();
					}
				}
				break;
			case 17:
				updateHintVisibility(prevActivated);
				if (!prevActivated && activated.get(triggerName))
				{
					reportTutorialPass("higher");
					this.spawnCoinArc();
				}
				break;
			case 18:
				updateHintVisibility(prevActivated);
				if (!prevActivated && activated.get(triggerName))
				{
					reportTutorialPass("move_jump");
					this.spawnEnemies();
				}
				break;
			case 21:
				break;
			case 22:
				if (prevActivated != activated.get(triggerName))
				{
					if (activated.get(triggerName))
					{
						reportTutorialPass("enemy");
						SoundManager.getInstance().playSound("audio/complete.wav");
						this.levelStage.addActor(hintSprite);
					} else {
						hintSprite.remove();
					}
				}
				else
				{
					hintSprite.setBounds(levelStage.getCamera().position.x - hintSprite.getWidth() * 0.5f, levelStage.getCamera().position.y * 1.5f - hintSprite.getHeight() * 0.5f, this.hintSprite.getWidth(), this.hintSprite.getHeight());
				}
				break;
			case 23:
				// The final trigger saves the progress flag, leaves the cutscene and restores the
				// pause button and countdown before calling back() twice on the stage.
				if (!prevActivated && activated.get(triggerName))
				{
					reportTutorialPass("great");
					PlayerManager.getInstance().markFlagAndSave();
					NewMaxController.getInstance().exitCutscene();
					this.levelStage.getHUDStage().enablePauseButton();
					this.levelStage.getHUDStage().resumeCountdown();
					this.levelStage.back();
					this.levelStage.back();
				}
				break;
		}
	}
	
	/**
	 * Reacts to changes in completion, mostly on the incomplete-to-complete edge. Triggers 0 and 1
	 * also react on later frames while they stay both active and completed.
	 */
	private void updateTriggerEffects(boolean prevCompleted)
	{
		switch (this.triggerNumber)
		{
			case 0:
				if (!prevCompleted && completed.get(triggerName))
				{
					// Completion of trigger 0 pauses the countdown and locks the HUD down to
					// moving right, with a pointer finger shown.
					spawnStone();
					this.levelStage.getHUDStage().pauseCountdown();
					this.levelStage.getHUDStage().disablePauseButton();
					this.levelStage.getHUDStage().disableJumpButton();
					this.levelStage.getHUDStage().disableLeftMove();
					this.levelStage.getHUDStage().enableRightPressFinger();
				}
				else if (activated.get(triggerName) && completed.get(triggerName) && !getBounds().overlaps(player))
				{
					activated.put(triggerName, false);
					if (NewMaxController.getInstance().getPlayerVelX() > 0)
						this.levelStage.getHUDStage().disableRightPressFinger();
				}
				break;
			case 1:
				if (!prevCompleted && completed.get(triggerName))
				{
					this.spawnLeftCoin();
					this.levelStage.getHUDStage().enableLeftMove();
					this.levelStage.getHUDStage().enableLeftPressFinger();
				}
				else if (activated.get(triggerName) && completed.get(triggerName) && !getBounds().overlaps(player))
				{
					// The left-press finger and the activation stay until the player actually
					// moves left.
					if (NewMaxController.getInstance().getPlayerVelX() < 0)
					{
						activated.put(triggerName, false);
						this.levelStage.getHUDStage().disableLeftPressFinger();
					}
				}
				break;
			case 2:
				if (!prevCompleted && completed.get(triggerName))
				{
					this.clearStone();
				}
				break;
			case 3:
				if (!prevCompleted && completed.get(triggerName))
				{
					this.spawnRightCoin();
				}
				break;
			case 4:
				if (!prevCompleted && completed.get(triggerName))
				{
					System.out.println("========> trigger 4 completed");
				}
				break;
			case 5:
				break;
			case 6:
				break;
			case 7:
				break;
			case 8:
				break;
			case 9:
				break;
			case 10:
				break;
			case 11:
				if (!prevCompleted && completed.get(triggerName))
				{
					this.spawnEndCoins();
				}
				break;
			case 12:
				break;
			case 13:
				break;
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
				// Completing any of triggers 14 to 18 removes its hint, and reverting that
				// completion would show the hint again.
				if (prevCompleted != completed.get(triggerName))
				{
					if (completed.get(triggerName))
					{
						hintSprite.remove();
					}
					else
					{
						this.levelStage.addActor(hintSprite);
					}
				}
				break;
		}
	}
	
	private void spawnStone()
	{
		// The coin is at tile (11, 4), and the stone at pixel (416, 128) is tile (13, 4). Nothing
		// guards this, so each call builds a new stone and overwrites stoneActor.
		this.levelStage.addActor(createCoin(11, 4));
		stoneActor = GameActorFactory.build(new MapObject2(new Vector2(416, 128), new Vector2(32, 32), "Stone"));
		this.levelStage.addActor(stoneActor);
	}
	
	private void spawnLeftCoin()
	{
		this.levelStage.addActor(createCoin(4, 4));
	}
	
	private void clearStone()
	{
		this.levelStage.addActor(createCoin(14, 4));
		// Null when trigger 2 completes before trigger 0 has spawned the stone.
		if (stoneActor != null)
			stoneActor.remove();
	}
	
	private void spawnRightCoin()
	{
		this.levelStage.addActor(createCoin(18, 4));
	}
	
	private void spawnBricks()
	{
		// Each brick is created only once, at tiles (20, 6) and (21, 6), so reactivating trigger
		// 15 adds nothing.
		if (itemBricks[0] == null)
		{
			itemBricks[0] = createItemBrick(20, 6, "Brick");
			this.levelStage.addActor(itemBricks[0]);
		}
		if (itemBricks[1] == null)
		{
			itemBricks[1] = createItemBrick(21, 6, "CoinBrick");
			this.levelStage.addActor(itemBricks[1]);
		}
	}
	
	private void spawnCoinColumn()
	{
		if (coinColumn[0] == null)
		{
			coinColumn[0] = createCoin(27, 6);
			this.levelStage.addActor(coinColumn[0]);
		}
		if (coinColumn[1] == null)
		{
			coinColumn[1] = createCoin(27, 7);
			this.levelStage.addActor(coinColumn[1]);
		}
		if (coinColumn[2] == null)
		{
			coinColumn[2] = createCoin(27, 8);
			this.levelStage.addActor(coinColumn[2]);
		}
	}
	
	private void spawnCoinArc()
	{
		// Only the first slot is checked, because all five coins and seven bricks are created
		// together. The bricks are not stored anywhere.
		if (coinRow[0] == null)
		{
			coinRow[0] = createCoin(32, 4);
			this.levelStage.addActor(coinRow[0]);
			coinRow[1] = createCoin(36, 4);
			this.levelStage.addActor(coinRow[1]);
			coinRow[2] = createCoin(43, 4);
			this.levelStage.addActor(coinRow[2]);
			coinRow[3] = createCoin(51, 4);
			this.levelStage.addActor(coinRow[3]);
			coinRow[4] = createCoin(52, 4);
			this.levelStage.addActor(coinRow[4]);
			
			Array<Vector2> brickPos = new Array<Vector2>();
			brickPos.add(new Vector2(34, 4));
			brickPos.add(new Vector2(38, 4));
			brickPos.add(new Vector2(39, 4));
			brickPos.add(new Vector2(40, 4));
			brickPos.add(new Vector2(39, 5));
			brickPos.add(new Vector2(40, 5));
			brickPos.add(new Vector2(40, 6));
			
			for (Vector2 v : brickPos)
			{
				this.levelStage.addActor(createItemBrick(v.x, v.y, "Brick"));
			}
		}
	}
	
	private void spawnEndCoins()
	{
		this.levelStage.addActor(createCoin(58, 5));
		this.levelStage.addActor(createCoin(59, 5));
	}
	
	private void spawnEnemies()
	{
		// The positions are in pixels; dividing by 32 puts the snake at tile (67.5, 3.5).
		if (snake == null)
		{
			snake = new Snake(new MapObject2(new Vector2(2160, 112), new Vector2(30, 30), "Snake"));
			this.levelStage.addActor(snake);
		}
		if (snail == null)
		{
			snail = new Snail(new MapObject2(new Vector2(2464, 144), new Vector2(30, 30), "Snail"));
			this.levelStage.addActor(snail);
		}
	}
	
	/**
	 * Shared by cases 15 to 18. It shows or hides the hint on an activation edge and otherwise
	 * keeps it centred on the camera, like cases 14 and 22.
	 */
	private void updateHintVisibility(boolean prevActivated)
	{
		if (prevActivated != activated.get(triggerName))
		{
			if (activated.get(triggerName))
			{
				SoundManager.getInstance().playSound("audio/title.wav");
				this.levelStage.addActor(hintSprite);
			} else {
				hintSprite.remove();
			}
		}
		else
		{
			hintSprite.setBounds(levelStage.getCamera().position.x - hintSprite.getWidth() * 0.5f, levelStage.getCamera().position.y * 1.5f - hintSprite.getHeight() * 0.5f, this.hintSprite.getWidth(), this.hintSprite.getHeight());
		}
	}
	
	private GameActor createCoin(float x, float y)
	{
		// Converts tile coordinates to pixels at 32 per tile: (27, 6) becomes (864, 192).
		return GameActorFactory.build(new MapObject2(new Vector2(x * 32, y * 32), new Vector2(32, 32), "Coin"));
	}
	
	private ItemBrick createItemBrick(float x, float y, String type)
	{
		// The physics body uses tile units with a (0.5, 0.3) offset from the tile corner, while
		// the map object below uses pixels.
		BumpBrickBody body = new BumpBrickBody(WorldUtils.getWorld(), x + .5f, y + .3f, .3f, .3f, "ItemBrick");
		WorldUtils.getWorld().actors.add(body);
		
		//-- Describe the brick as a map object.
		MapProperties props = new MapProperties();
		TextureRegion texture = null;
		// Any type other than "Brick" builds a coin brick, which uses the "EmptyBox" replace ID.
		if (type.equals("Brick"))
		{
			props.put("Type", "ItemBrick");
			props.put("PropertyID", "Brick");
			props.put("Piece", "atlas:actor2.piece");
			texture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.brickBlock);
		}
		else 
		{
			props.put("Type", "ItemBrick");
			props.put("PropertyID", "Coin");
			props.put("ReplaceID", "EmptyBox");
			texture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.coinBlock);
		}
		
		MapObject2 object2 = new MapObject2(new Vector2(x * 32, y * 32), new Vector2(32f, 32f), props);
		object2.setLayer(texture);
		object2.setBody(body);
		ItemBrick itemBrick = (ItemBrick)GameActorFactory.build(object2);
		// The body is linked back to the actor only after the factory has built it, because the
		// actor does not exist until then.
		object2.getBody().setItem(itemBrick);
		
		// The partition's corners are the four corners of the tile, in the order top-left,
		// bottom-left, bottom-right and top-right.
		BrickPartition partition = new BrickPartition(
			WorldUtils.getWorld(), new Vector2[]
			{
				new Vector2(x, y + 1), new Vector2(x, y),
				new Vector2(x+1,y), new Vector2(x+1,y+1)
			}, BrickPartition.SurfaceType.BRICK);
		WorldUtils.getWorld().groups.add(partition);
		partition.addBrick(body);
		
		return itemBrick;
	}
	
	/**
	 * Sends a Tutorial_Pass analytics event whose "task" parameter names the step just passed.
	 */
	private void reportTutorialPass(String task)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("task", task);
		GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.Tutorial_Pass.name(), params);
	}
}
