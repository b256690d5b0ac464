/*
 * Runs the in-game HUD over the play field: it builds buttons, counters and icons from a Tiled
 * layout, sends touches and keys to the NewMaxController singleton, and runs the level countdown.
 * Setup must come first. It fixes an 800x480 camera, creates the actors from map/hud.tmx, adds
 * them to the stage, and then starts the timer, which already writes into the time digits. Each
 * frame, act redraws the coin and life digits from PlayerManager. Game-over, level-complete and
 * window-focus callbacks move the game between pause, revive dialogs, ads and result boards. The
 * hasShowVideoAd flag carries state from the revive dialog to the next focus change.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.HashMap;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import unnamed.AnalyticsEvent;
import unnamed.BannerEffects;
import unnamed.GameScreen;
import unnamed.GameServicesProxy;
import unnamed.HeartbeatTask;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import unnamed.ItemBuyDialog;
import unnamed.LeftRightButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import unnamed.MaxGameListener;
import unnamed.NewMaxController;
import com.badlogic.gdx.utils.Array;
import unnamed.PlayerManager;
import unnamed.PowerUpItem;
import com.badlogic.gdx.files.FileHandle;
import unnamed.ProgressBar;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import unnamed.ScaledImage;
import unnamed.SessionTracker;
import unnamed.SoundManager;
import unnamed.TextureButton;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import unnamed.WindowFocusListener;

public class HUDStage extends StackStage implements DialogStage.DialogListener, WindowFocusListener, MaxGameListener {
	
	/**
	 * Countdown ticked by the controller once setup registers it with addTimer. The remaining time
	 * is held as three separate decimal digits, and each digit indexes the number textures
	 * directly, so no division is needed on every tick.
	 */
	class TimeCountdown extends HeartbeatTask {
		private int sec;
		private int deci_sec;
		private int centi_sec;
		private boolean pause;
		
		/**
		 * Needs timeDigits to hold at least three images, which is why setup creates it only after
		 * loadHUDTiledMap. The level max is split as /100, /10%10 and %10: 150 shows 1, 5, 0.
		 */
		public TimeCountdown(int levelMax) {
			setSeconds(levelMax);
			updateScreenDigit(timeDigits, NewMaxController.getInstance().getLevelMax()/100, (NewMaxController.getInstance().getLevelMax()/10)%10, NewMaxController.getInstance().getLevelMax()%10);
			prefix = "TimeCountdown";
		}

		/**
		 * Each run subtracts one unit from the last digit and borrows leftward: 1,0,0 becomes
		 * 0,9,9. Once all three are zero, every unpaused run calls timeOut again and leaves the
		 * digits at zero.
		 */
		@Override
		public void run() {
			// Returning before the display update freezes the digits on screen while paused.
			if (this.pause) {
				return;
			}
			if (this.sec == 0 && this.deci_sec == 0 && this.centi_sec == 0) {
				NewMaxController.getInstance().timeOut();
			} else {
				if (this.centi_sec == 0) {
					this.centi_sec = 9;
					if (this.deci_sec == 0) {
						this.deci_sec = 9;
						this.sec--;
					} else {
						this.deci_sec--;
					}
				} else {
					this.centi_sec--;
				}
			}
			updateScreenDigit(timeDigits, this.sec, this.deci_sec, this.centi_sec);
		}
		
		public void pauseMe() {
			this.pause = true;
		}
		
		public void resumeMe() {
			this.pause = false;
		}
		
		/**
		 * Expects 0..999. A larger value would make the first digit exceed 9 and index past the
		 * ten number textures in updateScreenDigit.
		 */
		private void setSeconds(int secs) {
			this.sec = secs/100;
			this.deci_sec = (secs%100)/10;
			this.centi_sec = secs%10;
		}
	}
	
	public static boolean coinShake;
	Array<ScaledImage> lifeDigits;
	Array<ScaledImage> coinDigits;
	OrthographicCamera hudCamera;
	TextureButton pauseButton;
	TextureButton fireButton;
	TextureButton jumpButton;
	/**
	 * Static, so code outside this stage can reach it. addCoinAnimation aims at its position. Each
	 * loadHUDTiledMap replaces it with the newest HUD's icon.
	 */
	public static ScaledImage coinsIcon;
	public static Vector2 coinIconPosition;
	ScaledImage x1Icon;
	ScaledImage x2Icon;
	/**
	 * Static like coinsIcon. addLifeAnimation uses its position as the flight target.
	 */
	public static ScaledImage lifeIcon;
	ScaledImage timerIcon;
	Array<ScaledImage> timeDigits;
	TimeCountdown countdown;
	PowerUpItem burgerItem;
	PowerUpItem ballItem;
	PowerUpItem colaItem;
	PowerUpItem speedbootsItem;
	LeftRightButton lrButton;
	private ProgressBar progressBar;
	
	/**
	 * reset sets this to 0. The jump and fire release handlers compare it with 3 and 5 to decide
	 * whether to unlock the touchpad.
	 */
	private int tutorMode;
	/**
	 * Read by showHUD to decide whether the jump button is added. disableJumpButton and
	 * enableJumpButton keep it in step with the actor.
	 */
	boolean jumpButtonEnabled=true;
	/**
	 * Gates both the press and the release of the left half of the direction pad. rightMoveEnabled
	 * does the same for the right half.
	 */
	boolean leftMoveEnabled = true;
	boolean rightMoveEnabled = true;

	/**
	 * Makes TmxMapLoader open hud.tmx, and every file it references, through
	 * GameServicesProxy.openStorage instead of the default file lookup.
	 */
	private FileHandleResolver resolver = new FileHandleResolver() {
		@Override
		public FileHandle resolve(String fileName) {
			return GameServicesProxy.getInstance().openStorage(fileName);
		}
	};

	/**
	 * Pauses on touch down, not on release. Touch focus keeps the matching touchUp routed here
	 * even if the finger slides off the button.
	 */
	private InputListener pauseListener = new InputListener()
	{
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
		{
			pauseButton.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			pauseGame();
			return true;
		}

		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			super.touchDragged(event, x, y, pointer);
		};

		public void touchUp(InputEvent event, float x, float y, int pointer, int button)
		{
			pauseButton.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			super.touchUp(event, x, y, pointer, button);
		}
	};

	/**
	 * Holds the jump press for as long as the finger is down: pressJump on down, releaseJump on
	 * up. The empty touchDragged means sliding does nothing.
	 */
	private InputListener jumpListener = new InputListener()
	{
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			jumpButton.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			// The alternate (pressed) texture shows only between down and up.
			jumpButton.setAlternate(true);
			NewMaxController.getInstance().pressJump();
			return true;
		}
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
		}
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			jumpButton.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			jumpButton.setAlternate(false);
			NewMaxController.getInstance().releaseJump();
			if(tutorMode==3){
				resetTutorial();
			}
		}
	};
	
	/**
	 * Mirrors the jump listener. throwAxe runs on down and releaseAxe on up, and the pressed
	 * texture shows while held.
	 */
	private InputListener fireListener = new InputListener()
	{
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			fireButton.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			fireButton.setAlternate(true);
			NewMaxController.getInstance().throwAxe();
			return true;
		}
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
		}
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			fireButton.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			fireButton.setAlternate(false);
			NewMaxController.getInstance().releaseAxe();
			if(tutorMode==5){
				resetTutorial();
			}
		}
	};
	
	/**
	 * Uses a burger only when Max is alive, owns at least one, and is in neither big form. With
	 * none owned it stops the game stage and opens the buy dialog beside the burger slot (y 336
	 * matches the slot). If a burger is owned but can't be used, the touch does nothing.
	 */
	private InputListener burgerItemListener = new InputListener() { 

		@Override
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
		{
			burgerItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);

			// Read before useItem runs, so spending the last burger doesn't also open the buy
			// dialog in the same touch.
			boolean hasItem = PlayerManager.getInstance().getItemCount("burger") > 0;
			boolean canConsume = !(NewMaxController.getInstance().isBigMax() || NewMaxController.getInstance().isAxeBigMax());
			if (canConsume && !NewMaxController.getInstance().isDead() && hasItem) {
				// Turns the HUD slot centre into a world x by adding the screen edge scaled by 32.
				// With edge 10, slot x 0 and width 50, that gives 320 + 0 + 25 = 345.
				float posX = WorldUtils.getScreenEdgePosition() * 32.0f  + burgerItem.getX() +  burgerItem.getWidth() * 0.5f;
    			float posY = burgerItem.getY() + burgerItem.getHeight() * 0.5f;
				NewMaxController.getInstance().useBurger(posX, posY);
				PlayerManager.getInstance().useItem("burger");
			}
			if (!hasItem) {
				NewMaxController.getInstance().getStage().stopStage();
				ItemBuyDialog dialog = (ItemBuyDialog) screen.createStage(ItemBuyDialog.class);
				dialog.layoutChildren(60.0f, 336.0f);
				dialog.setItemType(PowerUpItem.ItemType.burger);
				dialog.install();
			}
			return true;
		} 

		@Override
		public void touchDragged (InputEvent event, float x, float y, int pointer)
		{
			super.touchDragged(event, x, y, pointer);
		}

		@Override
		public void touchUp (InputEvent event, float x, float y, int pointer, int button)
		{
			burgerItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			super.touchUp(event, x, y, pointer, button);
		}
	};

	
	/**
	 * Per the conditions below, a ball is used when Max is alive, owns one, and isAxeBigMax is
	 * false. An empty stock opens the buy dialog at the ball slot's height, 278.
	 */
	private InputListener baseballItemListener = new InputListener() { 

		@Override
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
		{
			ballItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);

			boolean hasItem = PlayerManager.getInstance().getItemCount("ball") > 0;
			boolean canConsume = !NewMaxController.getInstance().isDead() && NewMaxController.getInstance().isAxeBigMax();
			if (!canConsume && !NewMaxController.getInstance().isDead() && hasItem) {
				float posX = WorldUtils.getScreenEdgePosition() * 32.0f  + ballItem.getX() +  ballItem.getWidth() * 0.5f;
    			float posY = ballItem.getY() + ballItem.getHeight() * 0.5f;
				NewMaxController.getInstance().useBaseball(posX, posY);
				PlayerManager.getInstance().useItem("ball");
			}
			if (!hasItem) {
				NewMaxController.getInstance().getStage().stopStage();
				ItemBuyDialog dialog = (ItemBuyDialog) screen.createStage(ItemBuyDialog.class);
				dialog.layoutChildren(60.0f, 278.0f);
				dialog.setItemType(PowerUpItem.ItemType.ball);
				dialog.install();
			}
			return true;
		} 

		@Override
		public void touchUp (InputEvent event, float x, float y, int pointer, int button)
		{
			ballItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
		}

		@Override
		public void touchDragged (InputEvent event, float x, float y, int pointer)
		{
		}
	};
	
	/**
	 * A cola is used only when Max is alive, owns one, and is not already invincible, so the
	 * effect can't be stacked. An empty stock opens the buy dialog at y 217.
	 */
	private InputListener coleItemListener = new InputListener() { 

		@Override
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
		{
			colaItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			
			boolean hasItem = PlayerManager.getInstance().getItemCount("cola") > 0;
			boolean canConsume = !NewMaxController.getInstance().isDead() && NewMaxController.getInstance().isInvincible();
			if (!canConsume && !NewMaxController.getInstance().isDead() && hasItem) {
				float posX = WorldUtils.getScreenEdgePosition() * 32.0f  + colaItem.getX() +  colaItem.getWidth() * 0.5f;
    			float posY = colaItem.getY() + colaItem.getHeight() * 0.5f;
				NewMaxController.getInstance().useCola(posX, posY);
				PlayerManager.getInstance().useItem("cola");
			}
			if (!hasItem) {
				NewMaxController.getInstance().getStage().stopStage();
				ItemBuyDialog dialog = (ItemBuyDialog) screen.createStage(ItemBuyDialog.class);
				dialog.layoutChildren(60.0f, 217.0f);
				dialog.setItemType(PowerUpItem.ItemType.cola);
				dialog.install();
			}
			return true;
		} 

		@Override
		public void touchUp (InputEvent event, float x, float y, int pointer, int button)
		{
			colaItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
		}

		@Override
		public void touchDragged (InputEvent event, float x, float y, int pointer)
		{
		}
	};
	
	/**
	 * Speed boots are used only when Max is alive, owns a pair, and boots are not already active.
	 * An empty stock opens the buy dialog for speedboots.
	 */
	private InputListener bootsItemListener = new InputListener() { 

		@Override
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
		{
			speedbootsItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);

			boolean hasItem = PlayerManager.getInstance().getItemCount("speedboots") > 0;
			boolean canConsume = !NewMaxController.getInstance().isDead() && NewMaxController.getInstance().isSpeedBootsActive();
			if (!canConsume && !NewMaxController.getInstance().isDead() && hasItem) {
				float posX = WorldUtils.getScreenEdgePosition() * 32.0f  + speedbootsItem.getX() +  speedbootsItem.getWidth() * 0.5f;
    			float posY = speedbootsItem.getY() + speedbootsItem.getHeight() * 0.5f;
				NewMaxController.getInstance().useSpeedBoots(posX, posY);
				PlayerManager.getInstance().useItem("speedboots");
			}
			if (!hasItem) {
				NewMaxController.getInstance().getStage().stopStage();
				ItemBuyDialog dialog = (ItemBuyDialog) screen.createStage(ItemBuyDialog.class);
				dialog.layoutChildren(60.0f, 160.0f);
				dialog.setItemType(PowerUpItem.ItemType.speedboots);
				dialog.install();
			}
			return true;
		} 

		@Override
		public void touchUp (InputEvent event, float x, float y, int pointer, int button)
		{
			speedbootsItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
		}

		@Override
		public void touchDragged (InputEvent event, float x, float y, int pointer)
		{
		}
	};
	
	/**
	 * Splits the pad at half its width in listener-local x. For width 200, x 80 presses left and x
	 * 120 presses right. The opposite direction is released before the new one is pressed, so the
	 * controller never holds both at once.
	 */
	private InputListener lrBtnListener = new InputListener()
	{
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			Vector3 touchPoint = new Vector3(x, y, 0);
			getCamera().unproject(touchPoint);
			
			// x is the listener's local coordinate, so the comparison uses the pad's own width
			// whatever its stage position.
			if(x<=lrButton.getWidth()/2){
				if(leftMoveEnabled){
					lrButton.setDirection(-1);
					NewMaxController.getInstance().releaseRight();
					NewMaxController.getInstance().pressLeft();
				}
			}else{
				if(rightMoveEnabled){
					lrButton.setDirection(1);
					NewMaxController.getInstance().releaseLeft();
					NewMaxController.getInstance().pressRight();
				}
			}
			return true;
		}

		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			// Replaying touchDown while dragging lets a finger slide across the midpoint and
			// switch direction without lifting.
			touchDown(event, x, y, pointer, 0);
		}

		// Releases only the directions that are still enabled. A direction disabled while held
		// stays as the controller has it until it is enabled again.
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if(leftMoveEnabled){
				NewMaxController.getInstance().releaseLeft();
			}
			if(rightMoveEnabled){
				NewMaxController.getInstance().releaseRight();
			}
			lrButton.setDirection(0);
		}
	};

	/**
	 * Compared in updateScreenCoins and updateScreenLifes. Starting at -1 means a count of zero or
	 * more never matches on the first call, so the digits are drawn.
	 */
	private int coins = -1;
	private int life = -1;

	/**
	 * Runs every frame after the stage's own actors act. The fire button shows only in the axe big
	 * form. The counters stop refreshing once the game is over or complete, so the result boards
	 * see the last values.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);

		NewMaxController controller = NewMaxController.getInstance();
		if (!controller.isAxeBigMax()) {
			fireButton.setVisible(false);
		} else {
			fireButton.setVisible(true);
		}
		if (!controller.isGameOver() && !controller.isGameCompleted()) {
			updateScreenCoins();
			updateScreenLifes();
		}
	}

	/**
	 * Reuses the ResultStage held by GameScreen, setting its board type before install and toggle.
	 * Only the try-again board records a click for the current level index.
	 */
	protected void showResult(BoardStage.BOARD_TYPE boardResult) {
		ResultStage resultStage = ((GameScreen) getScreen()).getResultStage();
		resultStage.setType(boardResult);
		resultStage.install();
		resultStage.toggle();
		if (boardResult == BoardStage.BOARD_TYPE.BOARD_TRYAGAIN) {
			SessionTracker.getInstance().recordClick(NewMaxController.getInstance().getLevelIndex());
		}
	}

	/**
	 * The order is required. The camera and viewport come first, loadHUDTiledMap creates the
	 * actors that showHUD adds, and TimeCountdown's constructor writes into timeDigits. The
	 * game-listener and window-focus registrations are what deliver onMaxGameover,
	 * onMaxGameComplete and onWindowFocusChanged here. act reads fireButton, so it must not run
	 * before this.
	 */
	public void setup(){
		NewMaxController controller = NewMaxController.getInstance();
		setupCamera();
		loadHUDTiledMap();
		showHUD();
		countdown=new TimeCountdown(controller.getLevelMax());
		controller.addTimer(countdown);
		controller.addGameListener(this);
		GameServicesProxy.getInstance().addWindowFocusListener(this);
	}

	/**
	 * Zeroes the controller's coin count, redraws both counters, restarts the level time and
	 * clears tutorMode. Lives are left as they are.
	 */
	public void reset(){
		NewMaxController.getInstance().setCoinCount(0);
		updateScreenCoins();
		updateScreenLifes();
		resetLevelTime();
		this.tutorMode = 0;
	}

	/**
	 * The null checks make this a no-op if called before setup has created the countdown. Besides
	 * reloading the digits, it also resumes the timer.
	 */
	public void resetLevelTime() {
		NewMaxController controller = NewMaxController.getInstance();
		if (countdown != null && controller != null) {
			countdown.setSeconds(controller.getLevelMax());
			countdown.resumeMe();
		}
	}

	/**
	 * Fixes a virtual 800x480 space centred so (0,0) is bottom-left, which means the tmx positions
	 * are in those units. Scaling.stretch fills the whole screen and ignores aspect ratio. The
	 * screen bounds are set straight to the full back buffer size.
	 */
	private void setupCamera() {
		hudCamera = new OrthographicCamera(800.0f, 480.0f);
    	hudCamera.position.set(hudCamera.viewportWidth / 2, hudCamera.viewportHeight / 2, 0);
    	hudCamera.update();
    	
    	setViewport(new ScalingViewport(Scaling.stretch, 800.0f, 480.0f, hudCamera));
    	getViewport().setScreenX(0);
    	getViewport().setScreenY(0);
    	getViewport().setScreenWidth(Gdx.graphics.getWidth());
    	getViewport().setScreenHeight(Gdx.graphics.getHeight());
	}
	
	/**
	 * Rectangle objects give their own bounds. Texture objects take x and y from the object and
	 * size from the region's pixel size. Any other object type throws, so every object on the hud
	 * layer must be one of these two.
	 */
	private Rectangle getRect(MapObject mapObject) {
		Rectangle rect;
		if (mapObject instanceof RectangleMapObject) {
			rect = ((RectangleMapObject) mapObject).getRectangle();
		} else if (mapObject instanceof TextureMapObject) {
			TextureMapObject texObj = (TextureMapObject) mapObject;
			TextureRegion region = texObj.getTextureRegion();
			rect = new Rectangle(texObj.getX(), texObj.getY(), region.getRegionWidth(), region.getRegionHeight());
		} else {
			throw new RuntimeException("unknown Object type");
		}
		return rect;
	}
	
	/**
	 * Returns null when hitX is absent. When hitX is present, hitY, hitWidth and hitHeight must
	 * also be numeric strings, or Float.parseFloat throws.
	 */
	private Rectangle getHitBounds(MapObject mapObject) {
		MapProperties props = mapObject.getProperties();
		if (!props.containsKey("hitX")) {
			return null;
		}
		// custom hitbox support
		float hiX = Float.parseFloat((String)props.get("hitX"));
		float hiY = Float.parseFloat((String)props.get("hitY"));
		float hiW = Float.parseFloat((String)props.get("hitWidth"));
		float hiH = Float.parseFloat((String)props.get("hitHeight"));
		return new Rectangle(hiX, hiY, hiW, hiH);
	}

	/**
	 * Clears the stage, loads the layout, and creates one actor per recognised object name.
	 * Unknown names are skipped, but getRect still runs on them first. The digit arrays fill in
	 * the layer's object order, and updateScreenDigit treats indexes 0, 1 and 2 as hundreds, tens
	 * and ones. So each digit group needs at least three objects in that order. The map is
	 * disposed at the end because all textures come from NewAssetsManager, not the map.
	 */
	private void loadHUDTiledMap() {
		clear();
		TiledMap hudMap = new TmxMapLoader(resolver).load("map/hud.tmx");
		lifeDigits = new Array<ScaledImage>();
		coinDigits = new Array<ScaledImage>();
		timeDigits = new Array<ScaledImage>();

		for(MapObject object : hudMap.getLayers().get("hud").getObjects()){
			Rectangle rectangle = getRect(object);
			if(object.getName().equals("FireButton")){
				// Fire and jump use fixed coordinates and scales instead of the object's
				// rectangle. Only the name decides which button is built.
				fireButton = new TextureButton(NewAssetsManager.getInstance().getTextureRegion(TexturePath.fireButton), "FireButton", 
						535, 2, 1.2f);
				fireButton.setAlternateTexture(NewAssetsManager.getInstance().getTextureRegion(TexturePath.fireButtonDown));
				fireButton.addListener(fireListener);
			} else if(object.getName().equals("JumpButton")){
				jumpButton = new TextureButton(NewAssetsManager.getInstance().getTextureRegion(TexturePath.jumpButton), "JumpButton", 
						664, 2, 1.4f);
				jumpButton.setAlternateTexture(NewAssetsManager.getInstance().getTextureRegion(TexturePath.jumpButtonDown));
				jumpButton.addListener(jumpListener);
			}else if(object.getName().equals("Coins")){
				coinsIcon = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.HudcoinsIcon), "Coins", rectangle.x, rectangle.y, rectangle.width, rectangle.height);
				coinsIcon.setOrigin(coinsIcon.getWidth()/2, coinsIcon.getHeight()/2);
			}else if(object.getName().equals("lifes")){
				lifeIcon = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Stamina), "lifes", rectangle.x, rectangle.y, rectangle.width, rectangle.height);
				lifeIcon.setOrigin(lifeIcon.getWidth()/2, lifeIcon.getHeight()/2);
			}else if(object.getName().equals("Timer")){
				timerIcon = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Timer), "Timer", rectangle.x, rectangle.y, rectangle.width, rectangle.height);
			}else if(object.getName().equals("X1")){
				x1Icon = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2X), "Multiple", rectangle.x, rectangle.y, rectangle.width, rectangle.height);
			}else if(object.getName().equals("X2")){
				x2Icon = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2X), "Multiple", rectangle.x, rectangle.y, rectangle.width, rectangle.height);
			}else if(object.getName().equals("CoinsDigit")){
				// Every digit starts on texture 0 until the first update.
				ScaledImage image=new ScaledImage(NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.hud2NumberArray).get(0), "Digit", rectangle.x, rectangle.y, rectangle.width, rectangle.height);
				coinDigits.add(image);
			}else if(object.getName().equals("lifeDigit")){
				ScaledImage image=new ScaledImage(NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.hud2NumberArray).get(0), "lifeDigit", rectangle.x, rectangle.y, rectangle.width, rectangle.height);
				lifeDigits.add(image);
			}else if(object.getName().equals("TimeDigit")){
				ScaledImage image=new ScaledImage(NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.hud2NumberArray).get(0), "Digit", rectangle.x, rectangle.y, rectangle.width, rectangle.height);
				timeDigits.add(image);
			}else if(object.getName().equals("Pause")){
				// TextureButton takes integer coordinates here, so the map position is truncated.
				int x = (int)rectangle.x;
				int y = (int)rectangle.y;
				pauseButton = new TextureButton(NewAssetsManager.getInstance().getTextureRegion(TexturePath.HudPause), "Pause", x, y,1.0f);
				pauseButton.addListener(pauseListener);
			}
		}
		hudMap.dispose();
	}

	/**
	 * Clears again, then adds the actors in order. Later actors draw on top and receive hits
	 * first. The four power-up slots stack down the left edge. The fire button is always added,
	 * with act toggling its visibility, while the jump button is added only if enabled. The pause
	 * button goes last, so it sits above everything.
	 */
	private void showHUD()
	{
		clear();
		
		burgerItem = new PowerUpItem(PowerUpItem.ItemType.burger);
		burgerItem.setPosition(0, 336);
		burgerItem.setName("burgerItem");
		burgerItem.addListener(burgerItemListener);

		ballItem = new PowerUpItem(PowerUpItem.ItemType.ball);
		ballItem.setPosition(0, 278);
		ballItem.setName("baseBallItem");
		ballItem.addListener(baseballItemListener);

		colaItem = new PowerUpItem(PowerUpItem.ItemType.cola);
		colaItem.setPosition(0, 217);
		colaItem.setName("coleItem");
		colaItem.addListener(coleItemListener);

		speedbootsItem = new PowerUpItem(PowerUpItem.ItemType.speedboots);
		speedbootsItem.setPosition(0, 162);
		speedbootsItem.setName("speedbootsItem");
		speedbootsItem.addListener(bootsItemListener);

		progressBar = new ProgressBar(255, 435);
		addActor(progressBar);
		
		lrButton=new LeftRightButton();
		lrButton.setName("LRBtn");
		lrButton.setPosition(50, 20);
		lrButton.setScale(1.2f);
		lrButton.addListener(lrBtnListener);
		addActor(lrButton);
		addActor(burgerItem);
		addActor(colaItem);
		addActor(ballItem);
		addActor(speedbootsItem);
		addActor(fireButton);
		if(jumpButtonEnabled){
			addActor(jumpButton);
		}
		addActor(coinsIcon);
			
		addActor(lifeIcon);
		
		addActor(x1Icon);
		addActor(x2Icon);
		
		for(ScaledImage digits:coinDigits){
			addActor(digits);
		}
		
		for(ScaledImage digits:lifeDigits){
			addActor(digits);
		}
		addActor(timerIcon);
		for(ScaledImage digits:timeDigits){
			addActor(digits);
		}
		addActor(pauseButton);
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return super.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return super.touchDragged(screenX, screenY, pointer);
	}

	public void releaseButtons(){
		
	}
	
	public void disableLeftMove(){
		leftMoveEnabled = false;
	}
	
	public void enableLeftMove(){
		leftMoveEnabled = true;
	}
	
	public void disableRightMove(){
		rightMoveEnabled = false;
	}
	
	public void enableRightMove(){
		rightMoveEnabled = true;
	}
	
	/**
	 * Both removes the actor and clears the flag, so a later showHUD won't bring the button back.
	 */
	public void disableJumpButton(){
		jumpButtonEnabled=false;
		jumpButton.remove();
	}
	
	public void enableJumpButton(){
		jumpButtonEnabled=true;
		// addActor moves an actor that is already present to the end, so calling this twice adds
		// no duplicate. It only brings the button to the top.
		addActor(jumpButton);
	}
	
	public void disablePauseButton(){
		pauseButton.remove();
	}
	
	/**
	 * Stops the ticks but leaves the digits on screen.
	 */
	public void pauseCountdown(){
		countdown.pauseMe();
	}
	
	/**
	 * Re-adding the timer icon and digits brings them back if they were removed, or raises them to
	 * the top if they were still present, before ticking resumes.
	 */
	public void resumeCountdown(){
		addActor(timerIcon);
		for(ScaledImage digits:timeDigits){
			addActor(digits);
		}
		countdown.resumeMe();
	}
	
	public void enablePauseButton(){
		addActor(pauseButton);
	}
	
	
	/**
	 * These four up/down methods do nothing, so lockTouchpad and unlockTouchpad in effect toggle
	 * only the left and right flags.
	 */
	public void disableDownMove(){
		return;
	}
	
	public void enableDownMove(){
		return;
	}

	public void disableUpMove(){
		return;
	}
	
	public void enableUpMove(){
		return;
	}
	
	public void enableLeftPressFinger(){
		lrButton.activateLeft();
	}

	public void disableLeftPressFinger(){
		lrButton.deactivateLeft();
	}
	
	public void enableRightPressFinger(){
		lrButton.activateRight();
	}

	public void disableRightPressFinger(){
		lrButton.deactivateRight();
	}

	
	/**
	 * Only flips the flags. A direction already pressed stays pressed in the controller.
	 */
	public void lockTouchpad(){
		disableLeftMove();
		disableRightMove();
		disableUpMove();
		disableDownMove();
	}
	
	public void unlockTouchpad(){
		enableLeftMove();
		enableRightMove();
		enableUpMove();
		enableDownMove();
	}

	/**
	 * Unlocks the touchpad and leaves tutorMode unchanged.
	 */
	private void resetTutorial() {
		this.unlockTouchpad();
	}

	/**
	 * The cases are libGDX Input.Keys codes. Returning false reports every key as unhandled, so
	 * later input processors still see it. The back and D-pad keys fall through without action.
	 */
	@Override
	public boolean keyDown(int keycode) {
		NewMaxController controller = NewMaxController.getInstance();
		switch (keycode) {
		case 4: // BACK
		case 21: // DPAD_LEFT
		case 22: // DPAD_RIGHT
			break;
		case 29: // A
			controller.pressLeft();
			break;
		case 32: // D
			controller.pressRight();
			break;
		case 47: // S
			controller.pressDown();
			break;
		case 51: // W
			controller.pressUp();
			break;
		case 38: // J
			controller.throwAxe();
			break;
		case 39: // K
			controller.pressJump();
			break;
		case 40: // L
			controller.pressRun();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Each key pressed in keyDown is released here. C acts only on release, calling onCrash.
	 */
	@Override
	public boolean keyUp(int keycode) {
		NewMaxController controller = NewMaxController.getInstance();
		switch (keycode) {
		case 29: // A
			controller.releaseLeft();
			break;
		case 31: // C
			controller.onCrash();
			break;
		case 32: // D
			controller.releaseRight();
			break;
		case 38: // J
			controller.releaseAxe();
			break;
		case 39: // K
			controller.releaseJump();
			break;
		case 40: // L
			controller.releaseRun();
			break;
		case 47: // S
			controller.releaseDown();
			break;
		case 51: // W
			controller.releaseUp();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Clamps to 999 so it fits three digits, then splits it: 57 shows 0,5,7 and 1234 shows 9,9,9.
	 */
	private void updateScreenCoins() {
		int coinsCount = PlayerManager.getInstance().getCoins();
		if (coins == coinsCount) {
			return;
		}
		if (coinsCount > 999) {
			coinsCount = 999;
		}
		int hundreds = (coinsCount % 1000) / 100;
        int tens = (coinsCount % 100) / 10;
        int ones = coinsCount % 10;
        updateScreenDigit(this.coinDigits, hundreds, tens, ones);
	}

	/**
	 * The float life is truncated first, so 2.7 shows as 0,0,2. The % 1000 keeps the hundreds
	 * digit between 0 and 9 for any non-negative value.
	 */
	private void updateScreenLifes() {
		int life = (int)PlayerManager.getInstance().getLife();
		if (this.life == life) {
			return;
		}
		if (this.life > 99) {
			this.life = 99;
		}
		int hundreds = (life % 1000) / 100;
        int tens = (life % 100) / 10;
        int ones = life % 10;
        updateScreenDigit(this.lifeDigits, hundreds, tens, ones);
	}
	
	/**
	 * Needs at least three images in the array and each digit between 0 and 9, because the digit
	 * is used as an index into the number texture array.
	 */
	private void updateScreenDigit(Array<ScaledImage> digits,int hundreds,int tens,int ones) {
		digits.get(0).setTexture(NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.hud2NumberArray).get(hundreds));
		digits.get(1).setTexture(NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.hud2NumberArray).get(tens));
		digits.get(2).setTexture(NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.hud2NumberArray).get(ones));
	}

	/**
	 * The isPaused guard keeps repeated taps from stacking pause boards or replaying the sound.
	 * The controller is paused before the board appears, and the game stage is paused after it.
	 */
	private void pauseGame() {
		NewMaxController controller = NewMaxController.getInstance();
		if (!controller.isPaused()) {
			controller.pause();
			SoundManager.getInstance().playSound("audio/pause.mp3");
			showResult(BoardStage.BOARD_TYPE.BOARD_PAUSE);
			controller.getStage().pauseStage();
		}
	}

	/**
	 * Unregisters from both singletons so later focus changes and game events no longer call into
	 * this stage.
	 */
	@Override
	public void dispose() {
		GameServicesProxy.getInstance().removeWindowFocusListener(this);
		NewMaxController.getInstance().removeGameListener(this);
		System.out.println("HUD stage dispose");
	}

	/**
	 * Spawns a 25.6-unit coin at HUD coordinates x,y. It flies to 20 units below the coins icon in
	 * 0.3 seconds and then removes itself. coinsIcon must already exist from loadHUDTiledMap.
	 */
	public void addCoinAnimation(float x, float y) {
		ScaledImage coin = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.HudcoinsGet)
    			, "Coins", x, y, 25.6f, 25.6f);
		coin.setOrigin(coin.getWidth()/2, coin.getHeight()/2);
		coin.addAction(Actions.sequence(Actions.moveTo(coinsIcon.getX(), coinsIcon.getY() - 20f, 0.3f),
				Actions.removeActor()));
		addActor(coin);
	}

	/**
	 * Works like addCoinAnimation with the life icon as the target, taking 0.5 seconds.
	 */
	public void addLifeAnimation(float x, float y) {
		ScaledImage coin = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Stamina)
    			, "lifes", x, y, 25.6f, 25.6f);
		coin.setOrigin(coin.getWidth()/2, coin.getHeight()/2);
		coin.addAction(Actions.sequence(Actions.moveTo(lifeIcon.getX(), lifeIcon.getY() - 20f, 0.5f),
				Actions.removeActor()));
		addActor(coin);
	}

	public float getLevelProgressPercentage() {
		return progressBar.getProgress();
	}

	/**
	 * An ad takes window focus, so regaining focus is when the game reacts to it. Only the first
	 * matching branch runs. After hasShowVideoAd, Max revives only if at least one life remains.
	 * The ad-choice branches reset the choice first, so each answer is handled once. When the top
	 * stage is not a RewardDialog, a yes answer is reported as an ErrorStage analytics event
	 * naming that stage's class.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (this.hasShowAdOnGameover) {
				Gdx.app.log("HUDStage", "Ad closed and resume stage");
				showReviveScreen();
			} else if (this.hasShowVideoAd) {
				Gdx.app.log("HUDStage", "Show VideoAd closed and resume stage life: " + PlayerManager.getInstance().getLife());
				if (PlayerManager.getInstance().getLife() >= 1.0f) {
					reviveAfterVideoAd();
				}
			} else if (PlayerManager.getInstance().isAdChoiceYes()) {
				Gdx.app.log("HUDStage", "Show VideoAd closed and show chest ");
				PlayerManager.getInstance().resetAdChoice();
				if (getScreen().getTopStage() instanceof RewardDialog) {
					RewardDialog dialog = (RewardDialog) getScreen().getTopStage();
			    	dialog.showTreasure();
				} else {
					String screenSimpleName = getScreen().getTopStage().getClass().getSimpleName();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("stageClass", screenSimpleName);
					GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.ErrorStage.name(), params);
				}
			} else if (PlayerManager.getInstance().isAdChoiceNo()) {
				Gdx.app.log("HUDStage", "Show VideoAd closed and no chest");
				PlayerManager.getInstance().resetAdChoice();
				if (getScreen().getTopStage() instanceof RewardDialog) {
					RewardDialog dialog = (RewardDialog) getScreen().getTopStage();
					dialog.closeDialog();
				}
			}
		}
	}

	/**
	 * Hides Max, clears the controller's saved position and pauses before showing the completion
	 * board.
	 */
	@Override
	public void onMaxGameComplete() {
		NewMaxController.getInstance().onHide();
		NewMaxController.getInstance().clearSavedPosition();
		NewMaxController.getInstance().pause();
		showResult(BoardStage.BOARD_TYPE.BOARD_COMPLETE);

	}

	/**
	 * Under one life (for example 0.5) leads to the ad and revive dialog. Otherwise a life is
	 * spent through the revive screen, unless a cutscene is running, in which case GameScreen
	 * revives directly with false.
	 */
	@Override
	public void onMaxGameover() {
		if (PlayerManager.getInstance().getLife() < 1.0f) {
			this.showAdAndGameOver();
		} else {
			if (!NewMaxController.getInstance().isInCutscene()) {
				this.showReviveScreen();
			} else {
				((GameScreen)this.screen).revivePlayer(false);
			}
		}
	}

	/**
	 * Spends a life and freezes the timer, controller and game stage. It then opens a ReviveDialog
	 * at (400, 240), the centre of the 800x480 HUD space. Setting this stage as the listener
	 * routes the dialog's confirm and cancel here. The interstitial request goes out last.
	 */
	private void showAdAndGameOver() {
		PlayerManager.getInstance().consumeLife();
		countdown.pauseMe();
		NewMaxController.getInstance().pause();
		NewMaxController.getInstance().getStage().stopStage();
		DialogStage dialog = screen.createDialog(ReviveDialog.class, new Vector2(400f, 240f));
    	dialog.install();
    	dialog.setDialogListener(this);
	    GameServicesProxy.getInstance().showDialog("intersitial_group");
	}

	/**
	 * Cancelling the revive dialog shows the try-again board, which also records the click.
	 */
	@Override
	public void onCancel() {
		showResult(BoardStage.BOARD_TYPE.BOARD_TRYAGAIN);
	}

	@Override
	public void onClose() {
	}

	/**
	 * With true, play resumes at once: timer, stage, revive and music. With false, only
	 * hasShowVideoAd is set, and the revive waits for the next focus gain.
	 */
	@Override
	public void onConfirm(boolean showVideoAd) {
		if (showVideoAd) {
			countdown.resumeMe();
			NewMaxController.getInstance().getStage().resumeStage();
			((GameScreen)this.screen).resetOrRevive();
			SoundManager.getInstance().setMusicPaused(false);
		} else {
			this.hasShowVideoAd = true;
		}
	}

	/**
	 * Resumes the timer and stage without resetting the time, then spends one life. The banner
	 * shows the remaining whole lives. Its action returns true, so it finishes after one call, and
	 * that call runs resetOrRevive.
	 */
	private void showReviveScreen() {
		this.hasShowAdOnGameover = false;
		countdown.resumeMe();
		NewMaxController.getInstance().getStage().resumeStage();
		PlayerManager.getInstance().consumeLife();
		BannerEffects.showBanner(screen.getTopStage(), " X " + (int)PlayerManager.getInstance().getLife(),
				1.0f, new Action() {

					@Override
					public boolean act(float delta) {
						((GameScreen)screen).resetOrRevive();
						return true;
					}
			
		});
	}

	/**
	 * Checked first by onWindowFocusChanged, and cleared by showReviveScreen.
	 */
	private boolean hasShowAdOnGameover;
	/**
	 * Set by onConfirm(false) and cleared by reviveAfterVideoAd.
	 */
	private boolean hasShowVideoAd;
	
	/**
	 * Unlike showReviveScreen, this restarts the full level time and spends no life. back runs
	 * before the flag is cleared and the timer and stage resume. The banner action then calls
	 * resetOrRevive.
	 */
	private void reviveAfterVideoAd() {
		this.back();
		this.hasShowVideoAd = false;
		resetLevelTime();
		countdown.resumeMe();
		NewMaxController.getInstance().getStage().resumeStage();
		BannerEffects.showBanner(screen.getTopStage(), " X " + (int)PlayerManager.getInstance().getLife(),
				1.0f, new Action() {

					@Override
					public boolean act(float delta) {
						((GameScreen)screen).resetOrRevive();
						return true;
					}
			
		});
	}
	
}
