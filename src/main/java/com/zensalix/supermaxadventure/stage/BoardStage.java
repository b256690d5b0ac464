/*
 * Builds one pop-up board that appears in two layouts. The pause layout has a title plus map,
 * resume and setting buttons. The end-of-level layout has a completed or try-again title, map,
 * replay and shop buttons, and a four-digit coin counter. The constructor builds every image and
 * button once and keeps them in maps keyed by string or board type. configBoard fills one shared
 * Group from those maps, toggleBoard(true) slides it in, plays a sound and counts coins up, and
 * toggleBoard(false) takes it down and calls back(). Touches are hit-tested in an 800×480 space
 * and sent by button name to HUDButtonTouchDown; configBoard must run before toggleBoard(true).
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.HashMap;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import unnamed.ScaledImage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import unnamed.ShakeActions;
import com.badlogic.gdx.audio.Sound;
import unnamed.TextureButton;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.math.Vector3;
import unnamed.GameServicesProxy;
import unnamed.LevelMap;
import unnamed.MapConfig;
import unnamed.NewMaxController;
import unnamed.PlayerManager;
import unnamed.SessionTracker;
import unnamed.SoundManager;
import unnamed.WorldMapStage;
import unnamed.GameScreen;

public class BoardStage extends StackStage {
	
	/**
	 * PAUSE uses its own three buttons; COMPLETE and TRYAGAIN share one button set and differ only
	 * in title and sound.
	 */
	enum BOARD_TYPE {
		BOARD_TRYAGAIN,BOARD_COMPLETE,BOARD_PAUSE;
	}
    
	/**
	 * Every rectangle built below is in these virtual units, which the stretch viewport maps onto
	 * the whole screen.
	 */
	private static final int VIEWPORT_WIDTH = 800;
	private static final int VIEWPORT_HEIGHT = 480;
	
    private OrthographicCamera camera;
    /**
     * Indexed by digit value, so figures.get(7) is the region drawn for a 7.
     */
    private Array<TextureAtlas.AtlasRegion> figures;
    /**
     * Four digit images, most significant first, laid out from x 378 to 423 in steps of 15.
     */
    private Array<ScaledImage> coinsNum;
    private HashMap<String, ScaledImage> elements;
    /**
     * Map keys are not always the button names. The keys "resume", "setting" and "mapguide_pause"
     * hold buttons named "resumeButton", "settingButton" and "MapButton". Touch handling goes by
     * name, so both map buttons reach the same branch.
     */
    private HashMap<String, TextureButton> buttons;
    private HashMap<BOARD_TYPE,ScaledImage> titles;
    /**
     * Set only by configBoard; it stays null until the first call and is read later by
     * toggleBoard's actions and by touch handling.
     */
    private BOARD_TYPE boardType;
    /**
     * A single Group is reused for every opening; configBoard clears it each time.
     */
    private Group board;
    /**
     * Set to the sound started when the end board lands, so that closing the board can stop it.
     */
    private Sound sfx;

    /**
     * Constructor for a new BoardStage.
     */
    public BoardStage() {
        // Call superclass constructor
        super();
        
        setAttribute(1);
        setAttribute(2);
        setAttribute(4);

        // The maps must exist before the two load methods run, since both write into them.
        coinsNum = new Array<ScaledImage>();
        elements = new HashMap<String, ScaledImage>();
        buttons = new HashMap<String, TextureButton>();
        titles = new HashMap<BOARD_TYPE,ScaledImage>();
        loadEndTiledMap();
        loadPauseTiledMap();
        // The group starts empty, so toggleBoard(true) does nothing visible until configBoard
        // fills it.
        board = new Group();

        // Setup ScalingViewport and Camera
        setupCamera();
    }

    /**
     * Creates the camera with the fixed viewport size and a stretching viewport.
     */
    private void setupCamera() {
        // Create ActorDefinition with fixed viewport size
        camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);

        // Center the camera on the viewport
        camera.position.add(camera.viewportWidth / 2, camera.viewportHeight / 2, 0f);

        // Recomputes the matrices after the move; unproject in touchDown uses them.
        camera.update();

        // Set Viewport
        setViewport(new ScalingViewport(Scaling.stretch, VIEWPORT_WIDTH, VIEWPORT_HEIGHT, camera));
    }

    /**
     * Builds the pause menu title and buttons.
     */
    private void loadPauseTiledMap() {
    	NewAssetsManager assetsManager =  NewAssetsManager.getInstance();
    	Rectangle rec = new Rectangle(312.388f, 230.16f, 173, 46);
    	TextureRegion tex = assetsManager.getTextureRegion(TexturePath.pauseString);
    	titles.put(BOARD_TYPE.BOARD_PAUSE, new ScaledImage(tex,"PauseTitle",rec.x,rec.y,rec.width,rec.height));
    	
    	rec = new Rectangle(356,3,92,92);
    	tex = assetsManager.getTextureRegion(TexturePath.resume);
        // TextureButton gets the rectangle's top y (3 + 92 = 95) instead of its bottom, cast to
        // int.
        buttons.put("resume", new TextureButton(tex, "resumeButton",(int)rec.x, (int)(rec.y + rec.height), 1f));
        
    	rec = new Rectangle(485,3,92,92);
    	tex = assetsManager.getTextureRegion(TexturePath.settingBtn);
    	buttons.put("setting", new TextureButton(tex, "settingButton",(int)rec.x, (int)(rec.y + rec.height), 1f));
    	
    	rec = new Rectangle(230,3,92,92);
    	tex = assetsManager.getTextureRegion(TexturePath.end_MapButton);
    	// Its name is "MapButton", so a press on the pause board follows the same map branch as
    	// the end board.
    	buttons.put("mapguide_pause", new TextureButton(tex, "MapButton",(int)rec.x, (int)(rec.y + rec.height), 1f));
    }

    /**
     * Builds the end-of-level board, titles, buttons and coin digits.
     */
    private void loadEndTiledMap() {
        NewAssetsManager assetsManager =  NewAssetsManager.getInstance();
        figures = assetsManager.getTextureRegionArray(TexturePath.digit_array);

        // In the coordinates passed here, the board spans y from -433 to 0 and the shadow from
        // -586 to -10.
        Rectangle rec = new Rectangle(130, -433, 531, 433);
    	elements.put("Board", new ScaledImage(assetsManager.getTextureRegion(TexturePath.end_board),"Board",rec));
    	
    	elements.put("Shadow", new ScaledImage(assetsManager.getTextureRegion(TexturePath.end_Shadow),
    			"Shadow",-10,-586,960.00006f,576));
    	
    	rec = new Rectangle(278.07f, 170.2f, 261.84f, 101.6f);
    	titles.put(BOARD_TYPE.BOARD_COMPLETE,new ScaledImage(assetsManager.getTextureRegion(TexturePath.end_Completed),"Completed",rec));
    	rec = new Rectangle(278.28f, 169.41f, 261.84f, 102);
    	titles.put(BOARD_TYPE.BOARD_TRYAGAIN,new ScaledImage(assetsManager.getTextureRegion(TexturePath.end_TryAgain),"TryAgain",rec));
    	
    	rec = new Rectangle(298.94f, 194.02f, 180.00f, 30.00f);
    	elements.put("CoinsBar", new ScaledImage(assetsManager.getTextureRegion(TexturePath.end_CoinsBar),"CoinsBar",rec));
        
    	rec = new Rectangle(355, 3, 92, 92);
        buttons.put("MapButton",new TextureButton(assetsManager.getTextureRegion(TexturePath.end_MapButton),
        		"MapButton",(int)rec.x,(int)(rec.y+rec.height), 1f));
        
        rec = new Rectangle(222, 2.8f, 92, 92);
        buttons.put("ReplayButton", new TextureButton(assetsManager.getTextureRegion(TexturePath.end_ReplayButton),
        		"ReplayButton",(int)rec.x,(int)(rec.y+rec.height), 1f));
        
        rec = new Rectangle(485, 2.8f, 92, 92);
        // The shop button face is chosen from the ad-removed state at construction;
        // updateShopButton makes the same choice again later.
        if(!PlayerManager.getInstance().hasRemovedAd()){
            buttons.put("ShopButton", new TextureButton(assetsManager.getTextureRegion(TexturePath.end_ShopButton),"ShopButton",(int)rec.x,(int)(rec.y+rec.height), 1f));       	
        }else{
        	// Builds a new Texture straight from storage instead of taking it from the asset
        	// manager.
        	TextureRegion tex = new TextureRegion(new Texture(GameServicesProxy.getInstance().openStorage("tileset/end/ShopButton.png")));
            buttons.put("ShopButton", new TextureButton(tex,"MapButton",(int)rec.x,(int)(rec.y+rec.height), 1f));        	
        }

        rec = new Rectangle(378, 216, 11, 14);
        // All four digits start on figures.get(0), so the counter reads 0000 until CoinUpdater
        // runs.
        coinsNum.add(new ScaledImage(figures.get(0),"digit3",rec));
        rec.setX(393);
        coinsNum.add(new ScaledImage(figures.get(0),"digit2",rec));
        rec.setX(408);
        coinsNum.add(new ScaledImage(figures.get(0),"digit1",rec));
        rec.setX(423);
        coinsNum.add(new ScaledImage(figures.get(0),"digit0",rec));
    }
    
    /**
     * Replaces only the map entry. An open board keeps showing the old actor until the next
     * configBoard re-adds buttons from the map; the key is always present after construction.
     */
    public void updateShopButton(){
        NewAssetsManager assetsManager =  NewAssetsManager.getInstance();
        Rectangle rec = buttons.get("ShopButton").getBounds();
        if(!PlayerManager.getInstance().hasRemovedAd()){
            buttons.put("ShopButton", new TextureButton(assetsManager.getTextureRegion(TexturePath.end_ShopButton),"ShopButton",(int)rec.x,(int)(rec.y), 1f));       	
        }else{
        	TextureRegion tex = new TextureRegion(new Texture(GameServicesProxy.getInstance().openStorage("tileset/end/ShopButton.png")));
            buttons.put("ShopButton", new TextureButton(tex,"MapButton",(int)rec.x,(int)(rec.y), 1f));        	
        }
    }

    /**
     * Fills the board with the elements and buttons of the given board type.
     */
    public void configBoard(BOARD_TYPE boardType) {
        // Also removes any title that toggleBoard added on a previous opening.
        board.clear();
        // Group children draw in insertion order, so the shadow goes first, then the board, then
        // the buttons and digits on top.
        board.addActor(elements.get("Shadow"));
        board.addActor(elements.get("Board"));
        if(boardType==BOARD_TYPE.BOARD_PAUSE){
        	board.addActor(buttons.get("mapguide_pause"));
        	board.addActor(buttons.get("resume"));
        	board.addActor(buttons.get("setting"));
        }
        else{
            board.addActor(buttons.get("MapButton"));
            board.addActor(buttons.get("ReplayButton"));
            board.addActor(buttons.get("ShopButton"));
            // The coin bar is added before the digits so the digits draw above it.
            board.addActor(elements.get("CoinsBar"));
            for(Actor a : coinsNum){
            	board.addActor(a);
            }        	
        }
        this.boardType = boardType;
    }
    
    /**
     * A RectangleMapObject gives its own rectangle. A TextureMapObject gets one built from its
     * position and region size, and any other type throws.
     */
    private Rectangle getRect(MapObject obj){
    	Rectangle rect;
    	if(obj instanceof RectangleMapObject){
    		rect = ((RectangleMapObject)obj).getRectangle();
    	}
    	else if (obj instanceof TextureMapObject){
    		TextureMapObject texObj = (TextureMapObject)obj;
    		TextureRegion tex = texObj.getTextureRegion();
    		rect = new Rectangle(texObj.getX(),texObj.getY(),tex.getRegionWidth(),tex.getRegionHeight());
    	}
    	else{
    		throw new RuntimeException("unknown Object type");
    	}
    	return rect;
    }

	@Override
	public void showMe() {
		super.showMe();
	}

	@Override
	public void beHidden() {
		super.beHidden();
	}
    
    /**
     * Starts the icon at double scale and 0.5 alpha and brings both back (reversed) over the given
     * duration, then shakes.
     */
    private void stampIcon(Actor icon, float duration){
        ScaleToAction scale = new ScaleToAction();
        scale.setScale(2, 2);
        scale.setDuration(duration);
        scale.setReverse(true);
        AlphaAction alpha = new AlphaAction();
        alpha.setAlpha(0.5f);
        alpha.setDuration(duration);
        alpha.setReverse(true);
        
        // The shake starts only after both the scale and fade have finished, 0.5 s in when called
        // from toggleBoard.
        icon.addAction(Actions.sequence(Actions.parallel(scale,alpha), ShakeActions.shake(3, 2)));
    }
    
    /**
     * nums may not be longer than target, and each value must be 0 to 9 to index figures.
     */
    private void updateScreenDigits(Array<ScaledImage> target, int[] nums){
        for(int i=0; i<nums.length; i++){
        	target.get(i).setTexture(figures.get(nums[i]));
        }
    }
    
    // Counts the displayed coin digits up to the player's coin total
    class CoinUpdater extends Timer.Task {
    	private int target_coins;
    	private float interval;
    	private float elapsed;
    	private float seconds;
    	private Timer timer;
    	private Runnable post_action;
    	
    	/**
    	 * rate is seconds per 100 coins and i is the tick interval. For 250 coins at rate 2 that
    	 * gives 5 s; zero coins gives 0, raised to 0.2 s by the floor.
    	 */
    	public CoinUpdater(float rate, float i) {
    		timer = new Timer();
			interval = i;
			target_coins = NewMaxController.getInstance().getCoinCount();
			// range of duration: [2*interval, +infinity]
			seconds = (float)target_coins / 100 * rate;
			seconds = Math.max(seconds, 2*interval);
		}
    	
    	public float getSeconds(){
    		return seconds;
    	}
    	
		@Override
		public void run() {
			// Clamping makes the final tick land exactly on seconds, which the equality check
			// below depends on.
			elapsed += interval;
			if(elapsed > seconds){
				elapsed = seconds;
			}
			// The count rises linearly from 0 to target_coins, rounded, so it ends exactly on it.
			int number = Math.round(target_coins*elapsed/seconds);
			int[] nums = new int[4];
			// Splits the count into four digits, with the ones digit in nums[3]: 250 becomes
			// 0,2,5,0. Counts above 9999 show only their last four digits.
			for(int i=0; i<4; i++){
				nums[3-i] = number % 10;
				number /= 10;
			}
			updateScreenDigits(coinsNum, nums);
			if(elapsed==seconds){
				after();
			}
		}
		
		public void fire(){
			elapsed = 0f;
			// libGDX runs a task repeatCount + 1 times. For 5 / 0.1 that is 51 runs, so elapsed
			// always passes seconds on the last one even after float drift or int truncation.
			timer.scheduleTask(this, 0f, interval, (int)(seconds/interval));
		}
		
		public void setPostAction(Runnable action){
			post_action = action;
		}
    	
		protected void after(){
			// Cancels any repeats still scheduled before the optional follow-up runs.
			timer.clear();
			if(post_action != null){
				post_action.run();
			}
		}
    }

    /**
     * Shows the configured board with its pop-up actions, or removes it.
     * @param open
     */
    public void toggleBoard(boolean open) {
        // Slide the configured board in from below
        if (open && board.hasChildren()) {
            // Dropping 80 units first, then animating +80 over 0.6 s, leaves the board where
            // configBoard placed it.
            board.moveBy(0, -80f);
            MoveByAction drop = new MoveByAction();
            drop.setAmount(0, 80f);
            drop.setDuration(0.6f);
            if(boardType==BOARD_TYPE.BOARD_PAUSE){
                // The pause title appears at once, while end titles are added only after the slide
                // finishes.
                board.addActor(titles.get(boardType));
                board.addAction(Actions.sequence(drop,new RunnableAction() {

					@Override
					public void run() {
						Vector3 target1 = new Vector3(450,200,0); 
						Vector3 target2 = new Vector3(175,95,0); 
                        camera.unproject(target1);
                        camera.unproject(target2);
					}
                	
                }));
            }
            else{
            	board.addAction(Actions.sequence(drop,new RunnableAction() {

					@Override
					public void run() {
						if (boardType==(BOARD_TYPE.BOARD_COMPLETE)) {
							sfx = SoundManager.getInstance().playSound("audio/win2.wav");
							Vector3 target1 = new Vector3(450,200,0); 
							Vector3 target2 = new Vector3(175,95,0); 
							camera.unproject(target1);
							camera.unproject(target2);
						}else if(boardType==(BOARD_TYPE.BOARD_TRYAGAIN)){
							sfx = SoundManager.getInstance().playSound("audio/failed.wav");
							Vector3 target1 = new Vector3(450,200,0); 
							Vector3 target2 = new Vector3(175,95,0); 
							camera.unproject(target1);
							camera.unproject(target2);
				        }
						// Coin counting starts when the slide ends, for both complete and
						// try-again, at 2 s per 100 coins and 0.1 s per tick.
						new CoinUpdater(2f,0.1f).fire();
					}
                	
                },new RunnableAction() {
					@Override
					public void run() {
						Actor a = titles.get(boardType); 
						board.addActor(a);
		                stampIcon(a,0.5f);
					}
                }));
            }
            
            // scene2d's addActor first detaches the group from any previous parent, so reopening
            // does not add it twice.
            this.addActor(board);
        }
        else {
        	// Stops the win or fail sound so it does not outlast the board.
        	if(sfx != null){
        		sfx.stop();
        		sfx = null;
        	}
            board.remove();
            back();
        }
    }

    /**
     * Handles a touch on one of the board's buttons.
     * @param b
     * @return
     */
    private boolean HUDButtonTouchDown(TextureButton b) {
    	NewMaxController env = NewMaxController.getInstance();
        if (b == null) {
        	System.out.println("b is null");
            return false;
        }
        String name = b.getName(); 

        if ("ShopButton".equals(name)) {
        	System.out.println("Shop Button Pressed");
            ((GameScreen)getScreen()).showAd();
        }
        else if("ReplayButton".equals(name)) {
            HashMap<String,String> data = new HashMap<String,String>();
            data.put("level",""+NewMaxController.getInstance().getLevelIndex());
            // The board closes before the level restarts.
            toggleBoard(false);
            ((GameScreen)getScreen()).restartLevel();
        }else if("MapButton".equals(name)){
            if (boardType==(BOARD_TYPE.BOARD_TRYAGAIN)){
                // The session is stopped only on a failed level.
                SessionTracker.getInstance().stopSession();
            }
            backToMap();
            if(boardType==BOARD_TYPE.BOARD_COMPLETE){
	            // The cast relies on backToMap having left the world map on top. After finishing
	            // level index 4, for example, level 5 is selected.
	            WorldMapStage wms = (WorldMapStage)getScreen().getTopStage();
	            int currentLevel = env.getLevelIndex()+1;
	            int worldIndex = LevelMap.getInstance().getWorldIndex(currentLevel);
	            
	            if (MapConfig.getInstance().hasMapAt(worldIndex)){
	            	// If the computed world matches LevelMap's current index, only the level is
	            	// selected; otherwise that world is loaded first. When no map exists for it,
	            	// nothing is selected.
	            	if(worldIndex==LevelMap.getInstance().getLevelIndex()){
	            		LevelMap.getInstance().selectLevel(currentLevel);
	            	}else{
	                    wms.loadLevel(worldIndex,true);
	                    LevelMap.getInstance().selectLevel(currentLevel);	            		
	            	}
	            }            	
            }
        }
        else if("resumeButton".equals(name)) {
        	// Resumes the controller, then closes the board, then resumes the game stage, in that
        	// order.
        	env.resume();
        	toggleBoard(false);
        	NewMaxController.getInstance().getStage().resumeStage();
        }
        else if("settingButton".equals(name)) {
        	// The settings stage opens above the board, which stays in place.
        	getScreen().createStage(SettingStage.class).install();
        }

        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        System.out.println("TouchDown on BoardStage");
        Vector3 touch1 = new Vector3(screenX, screenY, 0);
        // Converts screen pixels to the 800×480 space that the buttons were placed in.
        getViewport().getCamera().unproject(touch1);

        Actor a;
        if ((a = hit(touch1.x, touch1.y, true)) != null) {
            if (a instanceof TextureButton) {
            	HUDButtonTouchDown((TextureButton)a);
            }
        }

        // Return false to allow others stages to process this touchDown.
        return false;
    }
    @Override
    public boolean keyDown(int keyCode) {
        // Key codes 4 and 30 return to the world map while this board is on top
        if (keyCode == 4 || keyCode == 30) {
            StackStage top = getScreen().getTopStage();
            if (top != null && top instanceof BoardStage) {
            	backToMap();
                return true;
            }
        }
        return false;
    }
    
    private void backToMap(){
        GameScreen gameScreen = (GameScreen)getScreen();
        // toggleBoard(false) already calls back() once, so this method calls back() three or four
        // times in total, depending on canExit.
        toggleBoard(false);
        if(gameScreen.canExit()){
            back();        	
        }
        back();
        back();
    }
}
