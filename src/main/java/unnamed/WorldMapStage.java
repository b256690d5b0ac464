/*
 * Scrollable world map stage. Loading a world builds the tiled-map renderer, camera and overlay
 * buttons through the LevelMap singleton. Each act pass adds new level actors, follows the player
 * while it moves, and re-anchors every overlay item to the camera. Touches are dispatched on the
 * hit actor's name or type: they trigger analytics events, shop and dialog stages, world
 * switching, walking the player to a tapped badge, or starting a level through GameScreen.
 * Dragging scrolls the camera horizontally within limits taken from the map width and hides the
 * overlay while the finger moves.
 */
package unnamed;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapRenderer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.BuyGemsStage;
import com.zensalix.supermaxadventure.stage.CommingDialog;
import com.zensalix.supermaxadventure.stage.DailyAwardStage;
import com.zensalix.supermaxadventure.stage.RateStage;
import com.zensalix.supermaxadventure.stage.SettingStage;
import com.zensalix.supermaxadventure.stage.StackStage;

import java.util.HashMap;

public class WorldMapStage extends StackStage {
    private LevelMap levelManager;
    private MapRenderer renderer;

    private OrthographicCamera viewport;
    /**
     * Animated scrolls move at 400 units per second. The min and max limits keep the camera centre
     * x at least half the 800-wide view away from either map edge.
     */
    private float scrollSpeed = 400, minScrollX, maxScrollX;

    private LevelResultPanel levelInfoPanel; // current level info panel

    private Actor buyCoinButton;
    private Actor buyGemsButton;
    private TextureButton rateButton;
    private TextureButton removeAdButton;
    private TextureButton settingButton;
    private TextureButton signButton;
    private ScaledImage redTipBadge;

    /**
     * While true, the touch and key handlers return straight away; unlockInput clears it.
     */
    private boolean inputLocked;
    /**
     * Set when a dialog is opened from this map, so the next showMe only refreshes the daily badge
     * instead of restarting the map music.
     */
    private boolean stageOpened = false;

    private long lastRateTime = 0;
    private TextureButton moreGameButton;

    /**
     * Index of the loaded world; nextLevel and previousLevel step from it.
     */
    private int currentLevel;

    private WorldSelector adBanner;

    // time since the stage was shown; touch-up is ignored during the first half second
    private float showTime;

    public WorldMapStage() {
        // Opens the last world recorded by LevelManager without scroll info.
        loadLevel(LevelManager.getInstance().getLastLevel(), false);
        GameServicesProxy.getInstance().pauseGame();
    }

    public void loadLevel(int levelIndex, boolean showScrollInfo) {
        currentLevel = levelIndex;
        // Removes every actor first, because initView rebuilds the map actors and buttons from
        // scratch.
        clear();
        levelManager = LevelMap.getInstance();
        levelManager.loadLevel(levelIndex, showScrollInfo);

        initView();

        ScreenCurtain.showCurtain(this, "World-" + (levelIndex + 1), 0.2f);

        // Entering a world with zero lives grants one, so the player never starts here without a
        // life.
        if (PlayerManager.getInstance().getLife() == 0) {
            PlayerManager.getInstance().addLife(1);
        }
    }

    private void nextLevel() {
        levelManager.getHud().stopAnimation();
        // The step happens only when MapConfig has a map at that index; otherwise the tap does
        // nothing beyond stopping the HUD animation.
        if (MapConfig.getInstance().hasMapAt(currentLevel + 1)) {
            loadLevel(currentLevel + 1, true);
        }
    }

    private void previousLevel() {
        levelManager.getHud().stopAnimation();
        if (MapConfig.getInstance().hasMapAt(currentLevel - 1)) {
            loadLevel(currentLevel - 1, true);
        }
    }

    private void initView() {
        viewport = new OrthographicCamera(800.0F, 480.0F);
        // Centres the camera at (400, 240), so the view starts at the left edge of the map, and
        // the view is stretched to fill the screen.
        viewport.position.set(viewport.viewportWidth / 2, viewport.viewportHeight / 2, 0);
        viewport.update();
        setViewport(new ScalingViewport(Scaling.stretch, 800.0F, 480.0F, viewport));

        // The previous renderer is disposed because loadLevel can run many times on the same
        // stage.
        if (renderer instanceof Disposable) {
            ((Disposable) renderer).dispose();
        }
        renderer = new OrthogonalTiledMapRenderer(levelManager.getTiledMap());

        minScrollX = 400.0F;
        // For example, a 3200-unit-wide map gives a camera x range of 400 to 2800.
        maxScrollX = levelManager.getMapPixelWidth() - 400;

        updateLevelActors();
        createButtons();
        updateButtons();

        levelManager.getHud().startAnimation(2.0F);

    }

    private void createButtons() {
        TextureRegion textureRegion;
        textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.comment);
        // Buttons start at fixed or off-screen x positions; updateButtons moves them relative to
        // the camera on every frame.
        rateButton = new TextureButton(textureRegion, "comment", 0, 400, 1);
        rateButton.setName("RateButton");

        textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.moreGame);
        moreGameButton = new TextureButton(textureRegion, "moreGame", 0 - 200, 400, 1);
        moreGameButton.setName("moreGame");

        textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.removeAd);
        removeAdButton = new TextureButton(textureRegion, "removeAd", 0 - 200, 400, 1);
        removeAdButton.setName("removeAd");

        textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.settingMap);
        settingButton = new TextureButton(textureRegion, "setting", 0 - 200, 400, 1);
        settingButton.setName("setting");

        textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.nativeIcon);
        signButton = new TextureButton(textureRegion, "sign", 0 - 200, 400, 1);
        signButton.setName("sign");

        textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.redTip);
        redTipBadge = new ScaledImage(textureRegion, "tip", 0 - 160, 440,
                textureRegion.getRegionWidth(), textureRegion.getRegionHeight());

        textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyCoin);
        buyCoinButton = new TextureButton(textureRegion, "buyCoin", 0, 400, 1);
        buyCoinButton.setName("buyCoin");

        textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyGems);
        buyGemsButton = new TextureButton(textureRegion, "buyGems", 0, 400, 1);
        buyGemsButton.setName("buyGems");

        // Puts the camera on the player before the overlay is added.
        scrollToActor(levelManager.getPlayer(), false);

        addActor(rateButton);
        addActor(removeAdButton);
        addActor(settingButton);
        addActor(signButton);
        addActor(redTipBadge);
        addActor(buyCoinButton);
        addActor(buyGemsButton);
        adBanner = new WorldSelector();
        if (adBanner != null) {
            addActor(adBanner);
        }
        levelInfoPanel = new LevelResultPanel();
        addActor(levelInfoPanel);
    }

    boolean touchActive = false;
    boolean dragging = false;
    private Vector2 lastTouch = new Vector2();



    private void updateButtons() {
        // The panel text is refreshed only while the player is not walking. A missing score is
        // shown as 0, and a missing level id shows an empty name.
        if (!levelManager.isMoving()) {
            Integer currentLevelId = levelManager.getCurrentLevelId();
            Integer price = LevelManager.getInstance().getLevelScore(currentLevelId);
            String characterName = levelManager.getLevelName(currentLevelId);
            int shownPrice = price == null ? 0 : price;
            if (currentLevelId != null) {
                levelInfoPanel.setResult(characterName, shownPrice);
            } else {
                levelInfoPanel.setResult("", 0);
            }
        }

        // While a drag is in progress the whole overlay is hidden, so only the map is visible as
        // it scrolls.
        if (dragging) {
            levelInfoPanel.setVisible(false);

            rateButton.setVisible(false);
            settingButton.setVisible(false);
            signButton.setVisible(false);
            redTipBadge.setVisible(false);
            moreGameButton.setVisible(false);
            removeAdButton.setVisible(false);
            buyCoinButton.setVisible(false);
            buyGemsButton.setVisible(false);

            if (adBanner != null) {
                adBanner.setVisible(false);
            }
        } else {
            levelInfoPanel.setVisible(true);

            rateButton.setVisible(true);
            settingButton.setVisible(true);
            signButton.setVisible(true);
            removeAdButton.setVisible(true);

            if(isNewDay()){
                redTipBadge.setVisible(true);
            } else {
                redTipBadge.setVisible(false);
            }

            buyCoinButton.setVisible(true);
            buyGemsButton.setVisible(true);
            if (adBanner != null) {
                adBanner.setVisible(true);
            }
        }

        // Overlay items are anchored to the camera centre x, whose view spans x - 400 to x + 400.
        // For example, with the camera at 1000, the rate button sits at 1320 and the coin button
        // at 635.
        levelInfoPanel.setPosition(getCamera().position.x - 400 - 50, 415);

        rateButton.setPosition(getCamera().position.x + 400 - 80, 430);
        settingButton.setPosition(getCamera().position.x + 400 - 130, 430);
        signButton.setPosition(getCamera().position.x + 400 - 180, 430);
        // Places the badge on the sign button's corner: 32 units to the right and 2 units higher.
        redTipBadge.setPosition(getCamera().position.x + 400 - 180 + 32, 432);
        moreGameButton.setPosition(getCamera().position.x + 400 - 230, 430);
        removeAdButton.setPosition(getCamera().position.x + 400 - 230, 430);
        buyCoinButton.setPosition(getCamera().position.x - 400 + 35, 445);
        buyGemsButton.setPosition(getCamera().position.x - 400 + 310, 445);

        if (levelManager.getHud() != null) {
            levelManager.getHud().setPosition(getCamera().position.x - 400 + 35,
                    levelManager.getHud().getY());
        }

        if (adBanner != null) {
            adBanner.setPosition(getCamera().position.x - 400 + 160, 0);
        }
    }

    private void updateLevelActors() {
        // LevelMap gathers new actors and sets changed. They are added here, skipping nulls, its
        // list is cleared, and the layers are re-sorted.
        if (levelManager.changed) {
            for (Actor a : levelManager.getActors()) {
                if (a == null) continue;
                addActor(a);
            }
            levelManager.clearActors();
            sortLayers();
        }

        if (levelManager.isMoving()) {
            // Snaps the camera to the player on every frame while it walks, without animation.
            scrollToActor(levelManager.getPlayer(), false);
        }

        // Pins the icon 280 units to the right of the camera centre and 230 units below it.
        levelManager.getIconActor().setPosition(getCamera().position.x + 280, getCamera().position.y - 230);
        levelManager.getIconActor().setBounds(levelManager.getIconActor().getX(),
                levelManager.getIconActor().getY(),
                levelManager.getIconActor().getWidth(),
                levelManager.getIconActor().getHeight());
    }

    private void sortLayers() {
        // Stacks the player above every other actor, the play button above the player, and the
        // icon above both.
        int maxZindex = -1;

        for (Actor a : getActors()) {
            maxZindex = Math.max(maxZindex, a.getZIndex());
        }

        levelManager.getPlayer().setZIndex(maxZindex + 1);

        PlayButton playButton = levelManager.getPlayButton();
        if (playButton != null) {
            playButton.setZIndex(maxZindex + 2);
        }

        SolitaireActor icon = LevelMap.getInstance().getIconActor();
        icon.setZIndex(maxZindex + 3);
    }

    public void onResumeHook(){
    }

    @Override
    public void restore() {

    }

    @Override
    public void act(float delta) {
        // Order per frame: actors act, the tween state advances any scroll timeline, new level
        // actors are synced, and the overlay follows the camera.
        super.act(delta);

        if (DebugFlags.soundEnabled) {
            // 第一次启动游戏
            if (!PlayerManager.getInstance().isFlagSet()) {
                // When the player flag is not set, this opens the tutorial URL and starts level 0
                // directly, skipping the map.
                stageOpened = false;
                GameServicesProxy.getInstance().openUrl("Tutorial");
                ((GameScreen) getScreen()).startLevel(0);
            }
        }

        GlobalActions.state.update(delta);
        updateLevelActors();
        updateButtons();
        // Counts up to about 0.5 s after showMe; touchUp uses it to ignore the first half second.
        if (showTime < 0.5f) {
            showTime += delta;
        }
    }

    @Override
    public void draw() {
        // The tiled map is rendered first, so the stage's actors are drawn over it.
        renderer.setView(viewport);
        renderer.render();
        super.draw();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 worldcoords = new Vector3(screenX, screenY, 0);
        getCamera().unproject(worldcoords);
        // Stored in screen coordinates, because touchDragged measures deltas against it.
        lastTouch.set(screenX, screenY);
        Actor hitActor = hit(worldcoords.x, worldcoords.y, true);
        if (hitActor == null) {
            return true;
        }
        String name = hitActor.getName();
        // Taps on unnamed actors end here, so the type-based branches further down react only to
        // actors that also carry a name. Every path returns true and consumes the touch.
        if (name == null) return true;
        if (inputLocked) {
            return true;
        }
        touchActive = true;

        if ("RateButton".equals(name)) {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("event", "likeus");
            GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.WorldMap_LikeUs.name(), parameters);
            openRateStage();
        } else if ("removeAd".equals(name)) {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("event", "removead");
            GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.WorldMap_REMOVEADS.name(), parameters);
            ((GameScreen) getScreen()).showAd();
        } else if (name.equals("moreGame")) {
        } else if (name.equals("setting")) {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("event", "settings");
            GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.WorldMap_Settings.name(), parameters);
            StackStage stage = screen.createStage(SettingStage.class);
            stage.setAttribute(2);
            stage.install();
        } else if (name.equals("sign")) {
            GameServicesProxy analytics = GameServicesProxy.getInstance();
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("event", "dailyreward");
            GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.WorldMap_DailyRewards.name(), parameters);
            if (!analytics.isLoggedIn()) {
                analytics.signIn();
            } else if (DateUtil.getServerTime() != -1) {
                screen.createDialog(DailyAwardStage.class, new Vector2(20, 230)).install();
                stageOpened = true;
            } else {
                analytics.showToast("gift is coming,  try later");
            }
        } else if (name.equals("native")) {
        } else if (name.equals("CrossPromotionIcon")) {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("event", "worldmap_ad");
            GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.House_AD.name(), parameters);
            LevelMap.getInstance().getHud().show();

        } else if ("buyCoin".equals(name)) {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("event", "coinshop");
            GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.WorldMap_CoinShop.name(), parameters);
            screen.createDialog(BuyCoinStage.class,
                    new Vector2(250, 430)).install();
            stageOpened = true;
        } else if ("buyGems".equals(name)) {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("event", "diamondshop");
            GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.WorldMap_GemShop.name(), parameters);
            screen.createDialog(BuyGemsStage.class,
                    new Vector2(420, 410)).install();
            stageOpened = true;
        } else if ("next".equals(name)) {
            // World switching is ignored while the player is walking.
            if (levelManager.isMoving()) {
                return true;
            }
            nextLevel();
        } else if ("last".equals(name)) {
            if (levelManager.isMoving()) {
                return true;
            }
            previousLevel();
        }

        // Tapping a level badge shakes it for 2 s and walks the player there.
        if (hitActor instanceof LevelBadge) {
            if (levelManager.isMoving()) {
                return true;
            }
            hitActor.addAction(ShakeActions.shake(2.0F, 3));

            LevelData badgeLevel = ((LevelBadge) hitActor).getLevel();
            levelManager.requestMove(badgeLevel);
        }

        if (hitActor instanceof PlayButton) {
            // A level that is available is started through GameScreen after the dialog request. An
            // unlocked level that is not available shows a toast, and a locked one shows the
            // coming-soon dialog.
            int currentLevelId = levelManager.getCurrentLevelId();
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("level", Integer.toString(currentLevelId));
            parameters.put("locked", Boolean.toString(LevelManager.getInstance().isLocked(currentLevelId)));
            GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.WORLDMAP_CHOSELEVEL.name(), parameters);
            if (levelManager.isLevelAvailable(currentLevelId)) {
                stageOpened = false;

                Gdx.app.log("PlatformEvent", "loading TedDefeat and StageCompleted ads...");
                GameServicesProxy.getInstance().showDialog("intersitial_group");

                ((GameScreen) getScreen()).startLevel(currentLevelId);
            } else {
                if (levelManager.levelUnlocked.get(currentLevelId)) {
                    int currentLevel = levelManager.getCurrentLevelId();
                    LevelData levelData = levelManager.getLevelNode(currentLevel);

                    if (levelData.unlockPrice == 0) {
                        levelData.unlockPrice = 2;
                    }

                    // For level 5 this reads "level 5 will be unlocked after you finish level 4".
                    GameServicesProxy.getInstance().showToast("level " + currentLevel +
                            " will be unlocked after you finish level " + (currentLevel - 1));
                } else {

                    screen.createDialog(CommingDialog.class,
                            new Vector2(560, 60)).install();
                    stageOpened = true;
                }
            }
        }

        if (hitActor instanceof WorldIcon) {
            if (levelManager.isMoving()) {
                return true;
            }
            int index = ((WorldIcon) hitActor).getIndex();

            // Tapping the icon of the world recorded as last by LevelManager is ignored; other
            // indexes load that world or show the coming-soon dialog.
            if (index == LevelManager.getInstance().getLastLevel()) {
                return true;
            }

            if (MapConfig.getInstance().hasMapAt(index)) {
                loadLevel(index, true);
            } else {
                screen.createDialog(CommingDialog.class,
                        new Vector2(560, 60)).install();
                stageOpened = true;
            }
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (inputLocked) {
            return true;
        }
        // touchActive is cleared only when the base stage did not handle the release.
        if (!super.touchUp(screenX, screenY, pointer, button)) {
            touchActive = false;
        }
        dragging = false;
        // Releases in the first half second after showMe stop here.
        if (showTime < 0.5f) {
            return true;
        }

        Vector3 worldcoords = new Vector3(screenX, screenY, 0);
        getCamera().unproject(worldcoords);
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (inputLocked) {
            return true;
        }

        // dragging is set even when scrolling is blocked, so the overlay still hides. The false
        // return while the player walks leaves the event unhandled.
        dragging = true;
        if (levelManager.isMoving()) {
            return false;
        }

        Vector2 curTouch = new Vector2(screenX, screenY);
        Vector2 delta = curTouch.cpy().sub(lastTouch);
        lastTouch = curTouch;

        // The camera moves against the finger: a drag 30 pixels to the right moves the camera 30
        // units to the left, within its limits.
        scrollTo(delta.x, false);

        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        if (inputLocked) {
            return true;
        }

        if (keycode == 4 || keycode == 30) {
            // Only acts when this map is the top stage. The debug flag exits the app; otherwise
            // back() runs.
            StackStage stage = getScreen().getTopStage();
            if (stage != null && stage instanceof WorldMapStage) {
                if (DebugFlags.debugLogging) {
                    Gdx.app.exit();
                } else {
                    back();
                }

                return true;
            }
        }

        return false;
    }

    private void scrollTo(float x, boolean animated) {
        // x is an amount to subtract from the camera x. Example: with the camera at 500 and x =
        // 200, the target 300 is below 400, so x becomes 100 and the camera ends at 400.
        float cameraX = getCamera().position.x;
        float targetX = cameraX - x;

        // keep the camera inside the map bounds
        if (targetX < minScrollX) {
            x = cameraX - minScrollX;
        } else if (targetX > maxScrollX) {
            x = cameraX - maxScrollX;
        }

        if (animated) {
            // A new animated scroll kills and frees the running timeline so two tweens never move
            // the camera at once. Duration is |x| / 400; for example, 200 units take 0.5 s.
            if (scrollAction != null) {
                scrollAction.kill();
                scrollAction.free();
            }
            scrollAction = Timeline.createSequence();
            scrollAction.push(Tween.to(getCamera(), 1, Math.abs(x / scrollSpeed)).targetRelative(-x));
            scrollAction.start(GlobalActions.state);
        } else {
            getCamera().translate(-x, 0, 0);
        }
    }

    private void scrollByDelta(float x, boolean animated) {
        // Passing cameraX - x makes the target in scrollTo equal x, so this centres the camera on
        // the absolute position x, clamped to the limits.
        scrollTo(getCamera().position.x - x, animated);
    }

    private void scrollToActor(Actor actor, boolean animated) {
        // Centres on the actor's x; for example, an actor at x 100 puts the camera at the 400
        // limit.
        scrollByDelta(actor.getX(), animated);
    }

    private Timeline scrollAction;

    @Override
    public void showMe() {
        // Coming back from a dialog opened here only refreshes the daily badge and clears the
        // flag. Any other return restarts the looping map music, which beHidden stops.
        if (stageOpened) {
            if(isNewDay()){
                redTipBadge.setVisible(true);
            } else {
                redTipBadge.setVisible(false);
            }
            stageOpened = false;
        } else {
            SoundManager.getInstance().playMusic("audio/music/worldmap.mp3", true);
        }

        updateButtons();

        // Restarts the half-second window in which touchUp ignores releases.
        showTime = 0;
    }

    @Override
    public void beHidden() {
        SoundManager.getInstance().stopMusic();
    }

    @Override
    public void dispose() {
        // Also reached from StackScreen.pause, which disposes world map stages.
        levelManager.dispose();
    }

    private void openRateStage() {
        // Set so that closing the rate dialog does not restart the map music.
        stageOpened = true;
        lastRateTime = System.currentTimeMillis();
        ((GameScreen) getScreen()).createDialog(RateStage.class, new Vector2(0, 400))
                .install();
    }

    public void unlockInput() {
        inputLocked = false;
    }

    public boolean isNewDay(){
        // Splits both dates into month, day and year, then compares year first, then month, then
        // day. It returns true only if the server date is strictly later than the reward date. For
        // example, a reward on the last day of one year and a server time on the first day of the
        // next year gives true even though the month number is smaller; the same day gives false.
        String currentDate = DateUtil.formatDate(DateUtil.getServerTime(), "MM/dd/yyyy");
        String [] result = currentDate.split("/");
        int currentYYear = Integer.parseInt(result[2]);
        int currentMMonth = Integer.parseInt(result[0]);
        int currentDday = Integer.parseInt(result[1]);

        String rewardDate = DateUtil.formatDate(PlayerManager.getInstance().getRewardTime(), "MM/dd/yyyy");
        result = rewardDate.split("/");
        int rewardYYear = Integer.parseInt(result[2]);
        int rewardMMonth = Integer.parseInt(result[0]);
        int rewardDday = Integer.parseInt(result[1]);

        if (currentYYear > rewardYYear) {
            return true;
        }
        if (currentYYear == rewardYYear && currentMMonth > rewardMMonth) {
            return true;
        }
        if (currentYYear == rewardYYear && currentMMonth == rewardMMonth && currentDday > rewardDday) {
            return true;
        }

        return false;
    }
}
