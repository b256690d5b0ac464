/*
 * Shows the board that covers the game when a level is completed, failed or paused; setType picks
 * the layout and toggle builds it. Each show method adds the shared shadow, a header widget, two
 * buttons, an ad background, a confirm button and an animated icon, shrinks the animated pieces,
 * then queues one Action sequence that grows them in turn. The last step, coinCountAction, turns
 * on input and, except when paused, starts a CoinUpdater that counts the three-digit coin display
 * up on its own Timer. Touch input swaps a button for its pressed image on touchDown and acts on
 * touchUp by actor name: back to the map, resume, restart or next level. canTouch starts false and
 * only coinCountAction sets it true.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.HashMap;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import unnamed.AdFreeListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import unnamed.AnalyticsEvent;
import unnamed.AnimationActor;
import com.badlogic.gdx.math.Interpolation;
import unnamed.GameScreen;
import unnamed.GameServicesProxy;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import unnamed.LevelMap;
import com.badlogic.gdx.Gdx;
import unnamed.MapConfig;
import unnamed.NewMaxController;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import unnamed.SoundManager;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.math.Vector3;
import unnamed.WaitingButtonActor;
import unnamed.WorldMapStage;

public class ResultStage extends StackStage implements AdFreeListener {

    /**
     * Virtual size in world units; every bound and position in this class uses these units, and
     * the stretch viewport maps them onto any screen size.
     */
    private final static int VIEWPORT_WIDTH = 800;
    private final static int VIEWPORT_HEIGHT = 480;
    /**
     * Set by setType and read by toggle, showMe, coinCountAction and the next-level branch of
     * touchUp; showMe calls name() on it, so it must be set before the stage is shown.
     */
    private BoardStage.BOARD_TYPE board_type;
    // Camera
    private OrthographicCamera camera;

    // Textures
    private Image completeWidget;
    private Image tryAgainWidget;
    private Image blinkWidget;
    private Image shadow;
    private Image resumtButton;
    private Image worldMapButton;
    private Image retryButton;
    private Image nextLevelButton;
    private Image confirmButton;
    private AnimationActor maxIcon;
    private Image nativeAd_BG;
    private Image pauseWidget;
    private WaitingButtonActor buyButton;

    /**
     * Each pressed image has the same bounds and name as its normal button, so hit() returns the
     * same name whichever of the two is on top.
     */
    private Image pressedResumeButton;
    private Image pressedWorldMapButton;
    private Image pressedRetryButton;
    private Image pressedNextLevelButton;

    /**
     * Blocks touchDown and touchUp until the show sequence reaches coinCountAction, so buttons
     * can't be pressed while they are still scaling in.
     */
    private boolean canTouch;

    /**
     * Digit regions indexed by digit value: updateCoinsNum uses the digit itself as the index, so
     * index 0 must draw 0 and the array needs at least ten entries.
     */
    private Array<TextureAtlas.AtlasRegion> coinTexture;
    /**
     * Three images ordered hundreds, tens, ones (x 607, 632, 657), the same order as the digits
     * array built by CoinUpdater.
     */
    private Array<Image> coinFont;

    /**
     * Builds every widget once; the show methods only re-add, move and rescale them, so nothing is
     * created per show.
     */
    public ResultStage() {
        setAttribute(1);
        setAttribute(2);
        setAttribute(4);
        setupWidget();
        setupCamera();
    }

    private void setupCamera() {
        camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        // Centering the camera at (400, 240) puts world (0, 0) at the bottom-left corner of the
        // viewport.
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        camera.update();
        setViewport(new ScalingViewport(Scaling.stretch, VIEWPORT_WIDTH, VIEWPORT_HEIGHT, camera));
    }

    /**
     * Creates the widgets without adding any to the stage; the show methods add only those their
     * layout needs.
     */
    private void setupWidget() {
        canTouch = false;
        shadow = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Shadow));
        shadow.setName("shadow");
        // 820 by 480+20 placed at (-10, -10) overhangs each screen edge by 10 units, so no border
        // shows when the stretched viewport rounds.
        shadow.setSize(VIEWPORT_WIDTH + 20, VIEWPORT_HEIGHT + 20);
        shadow.setPosition(-10, -10);
        shadow.setVisible(false);

        completeWidget = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.result_complete));
        completeWidget.setBounds(465, 20, 337, 315);
        // Origin at the centre makes the scale animations grow the widget from its middle rather
        // than its bottom-left corner.
        completeWidget.setOrigin(337 / 2f, 315 / 2f);
        completeWidget.setName("LevelCompleted");
        tryAgainWidget = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.result_tryagain));
        tryAgainWidget.setBounds(465, 20, 296, 316);
        tryAgainWidget.setOrigin(296 / 2, 316 / 2);
        tryAgainWidget.setName("TryAgain");

        pauseWidget = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.result_pause));
        pauseWidget.setBounds(471, 158, 285, 152);
        pauseWidget.setOrigin(285 / 2f, 152 / 2);
        pauseWidget.setName("GamePause");

        blinkWidget = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.result_blink));
        blinkWidget.setBounds(339, 19, 539, 446);
        blinkWidget.setOrigin(539 / 2f, 446 / 2);
        blinkWidget.setName("BlinkWidget");

        resumtButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.result_resume_button));
        pressedResumeButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.result_pressed_resume_button));
        pressedResumeButton.setBounds(471, 400, 103, 50);
        pressedResumeButton.setName("ResumeButton");
        resumtButton.setBounds(471, 400, 103, 50);
        resumtButton.setOrigin(103 / 2f, 50 / 2);
        resumtButton.setName("ResumeButton");

        worldMapButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.result_worldmap_button));
        pressedWorldMapButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.result_pressed_worldmap_button));
        pressedWorldMapButton.setBounds(602, 400, 103, 50);
        pressedWorldMapButton.setName("WorldMapButton");
        worldMapButton.setBounds(602, 400, 103, 50);
        worldMapButton.setOrigin(103 / 2f, 50 / 2);
        worldMapButton.setName("WorldMapButton");

        retryButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.result_retry_button));
        pressedRetryButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.result_pressed_retry_button));
        pressedRetryButton.setBounds(602, 400, 103, 50);
        pressedRetryButton.setName("RetryButton");
        retryButton.setBounds(602, 400, 103, 50);
        retryButton.setOrigin(103 / 2f, 50 / 2);
        retryButton.setName("RetryButton");

        nextLevelButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.result_nextLevel_button));
        pressedNextLevelButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.result_pressed_nextLevel_button));
        pressedNextLevelButton.setBounds(602, 400, 103, 50);
        pressedNextLevelButton.setName("NextLevelButton");
        nextLevelButton.setBounds(602, 400, 103, 50);
        nextLevelButton.setOrigin(103 / 2f, 50 / 2);
        nextLevelButton.setName("NextLevelButton");

        // No pressed image exists for this button, so touchDown leaves it unchanged and only
        // touchUp reacts.
        confirmButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.rateYes));
        confirmButton.setBounds(148, 142, 146, 50);
        confirmButton.setOrigin(146 / 2, 50 / 2);
        confirmButton.setName("ConfirmButton");

        maxIcon = new AnimationActor(NewAssetsManager.getInstance().getAnimation(AnimationPath.maxBlink));
        maxIcon.setOrginalType(3);
        maxIcon.setPlay(true);
        maxIcon.setPosition(72, 226);
        nativeAd_BG = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.result_nativead_bg));
        nativeAd_BG.setBounds(20, 20, 400, 400);
        nativeAd_BG.setName("NativeAd");

        //the coins number
        coinTexture = NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.result_digit);
        // All three digits start on the region for 0; CoinUpdater swaps their drawables as the
        // count runs.
        coinFont = new Array<Image>();
        Image digit2 = new Image(coinTexture.get(0));
        digit2.setName("digit2");
        digit2.setBounds(607, 73, 22, 28);
        Image digit1 = new Image(coinTexture.get(0));
        digit1.setName("digit1");
        digit1.setBounds(632, 73, 22, 28);
        Image digit0 = new Image(coinTexture.get(0));
        digit0.setName("digit0");
        digit0.setBounds(657, 73, 22, 28);
        coinFont.add(digit2);
        coinFont.add(digit1);
        coinFont.add(digit0);
    }

    /**
     * Plays the success sound, adds the completion layout and queues its intro. Actors added later
     * are drawn on top, so the shadow goes first. The queued steps finish at once and only the
     * delays take time, so coin counting starts about 0.6 s (three 0.2 s delays) after the call.
     */
    public void showComplete() {
        // Sound
        SoundManager.getInstance().playSound("audio/complete.wav");

        shadow.setVisible(true);
        addActor(shadow);
        addActor(blinkWidget);
        blinkWidget.setVisible(false);
        blinkWidget.clearActions();
        addActor(completeWidget);
        completeWidget.setScale(0.1f);
        // These positions replace the bounds from setupWidget; the pressed copies move too so the
        // swap in touchDown lines up.
        worldMapButton.setPosition(650, 350);
        pressedWorldMapButton.setPosition(650, 350);
        addActor(worldMapButton);
        // Buttons start at 0.01 so their scale actions grow them from almost nothing.
        worldMapButton.setScale(0.01f);
        nextLevelButton.setPosition(500, 350);
        pressedNextLevelButton.setPosition(500, 350);
        addActor(nextLevelButton);
        nextLevelButton.setScale(0.01f);
        addActor(nativeAd_BG);
        addActor(confirmButton);
        // Reset to full size because it is not animated in.
        confirmButton.setScale(1);
        addActor(maxIcon);
        addAction(Actions.sequence(completeAction, Actions.delay(0.2f), blinkAction, nextLevelAction, Actions.delay(0.2f), worldMapAction, Actions.delay(0.2f), coinCountAction));
    }


    /**
     * Same pattern without sound or the rotating blink; coinCountAction checks board_type and adds
     * no digits for the pause layout.
     */
    public void showPause() {
        shadow.setVisible(true);
        addActor(shadow);
        worldMapButton.setPosition(650, 350);
        pressedWorldMapButton.setPosition(650, 350);
        resumtButton.setPosition(500, 350);
        pressedResumeButton.setPosition(500, 350);
        addActor(worldMapButton);
        worldMapButton.setScale(0.01f);
        addActor(resumtButton);
        resumtButton.setScale(0.01f);
        addActor(nativeAd_BG);
        addActor(confirmButton);
        confirmButton.setScale(1);
        addActor(maxIcon);
        addActor(pauseWidget);
        pauseWidget.setScale(0.1f);
        addAction(Actions.sequence(pauseAction, Actions.delay(0.2f), resumeAction, Actions.delay(0.2f), worldMapAction, Actions.delay(0.2f), coinCountAction));
    }

    public void showTryAgain() {
        // Sound
        SoundManager.getInstance().playSound("audio/failed.wav");

        shadow.setVisible(true);
        addActor(shadow);
        addActor(tryAgainWidget);
        // Starts at 0.01, smaller than the 0.1 used for the complete and pause headers.
        tryAgainWidget.setScale(0.01f);
        addActor(nativeAd_BG);
        addActor(confirmButton);
        confirmButton.setScale(1);
        addActor(maxIcon);

        worldMapButton.setPosition(650, 350);
        pressedWorldMapButton.setPosition(650, 350);
        worldMapButton.setScale(0.01f);
        addActor(worldMapButton);

        retryButton.setPosition(500, 350);
        pressedRetryButton.setPosition(500, 350);
        retryButton.setScale(0.01f);
        addActor(retryButton);

        addAction(Actions.sequence(tryAgainAction, Actions.delay(0.2f), retryAction, Actions.delay(0.2f), worldMapAction, Actions.delay(0.2f), coinCountAction));
    }


    /**
     * Last step of each show sequence. It turns on input, and for complete and try-again it adds
     * the three digits above everything else, then starts a new CoinUpdater at 2 s per 100 coins
     * with a 0.1 s tick.
     */
    Action coinCountAction = new Action() {
        @Override
        public boolean act(float delta) {
            canTouch = true;
            if (board_type != BoardStage.BOARD_TYPE.BOARD_PAUSE) {
                for (Image f : coinFont) {
                    addActor(f);
                }
                new CoinUpdater(2.0f, 0.1f).fire();
            }

            // Returning true marks the action finished on its first act call, so the sequence
            // moves on within the same frame; all the step actions below do the same.
            return true;
        }
    };

    /**
     * Shared by all three sequences; it only starts a 0.3 s grow on the button and does not wait
     * for it to finish.
     */
    Action worldMapAction = new Action() {

        @Override
        public boolean act(float delta) {
            worldMapButton.setVisible(true);
            worldMapButton.addAction(Actions.scaleTo(1f, 1f, 0.3f));
            return true;
        }
    };

    Action retryAction = new Action() {

        @Override
        public boolean act(float delta) {
            // Sets the start scale again to 0.1, so the grow begins from 0.1 even though
            // showTryAgain set 0.01.
            retryButton.setScale(0.1f);
            retryButton.setVisible(true);
            retryButton.addAction(Actions.scaleTo(1f, 1f, 0.3f));
            return true;
        }
    };

    Action resumeAction = new Action() {

        @Override
        public boolean act(float delta) {
            resumtButton.setVisible(true);
            resumtButton.addAction(Actions.scaleTo(1f, 1f, 0.3f));
            return true;
        }
    };


    Action nextLevelAction = new Action() {

        @Override
        public boolean act(float delta) {
            nextLevelButton.setVisible(true);
            nextLevelButton.addAction(Actions.scaleTo(1f, 1f, 0.3f));
            return true;
        }
    };


    Action completeAction = new Action() {

        @Override
        public boolean act(float delta) {
            completeWidget.setVisible(true);
            // swingOut overshoots past full size and settles back to 1 over 0.4 s.
            completeWidget.addAction(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut));
            return true;
        }
    };

    Action tryAgainAction = new Action() {

        @Override
        public boolean act(float delta) {
            tryAgainWidget.setVisible(true);
            tryAgainWidget.addAction(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut));
            return true;
        }
    };

    Action pauseAction = new Action() {

        @Override
        public boolean act(float delta) {
            pauseWidget.setVisible(true);
            pauseWidget.addAction(Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut));
            return true;
        }
    };

    Action blinkAction = new Action() {

        @Override
        public boolean act(float delta) {
            blinkWidget.setVisible(true);
            // Endless turn of 100 degrees every 2 s; clearActions in showComplete stops a previous
            // loop before this one is added again.
            blinkWidget.addAction(Actions.forever(Actions.rotateBy(-100, 2f)));
            return true;
        }
    };

    /**
     * Only changes the look of a button; its action runs on touchUp. unproject turns the screen
     * point, whose y runs downward, into 800x480 world coordinates, and hit with touchable=true
     * returns only touchable actors. Returns false so the event is not marked as handled.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!canTouch) {
            return false;
        }
        Vector3 vec = new Vector3((screenX), (screenY), 0);
        getViewport().getCamera().unproject(vec);
        Actor actor = hit(vec.x, vec.y, true);
        if (actor != null) {
            if ("WorldMapButton".equals(actor.getName())) {
                worldMapButton.setVisible(false);
                addActor(pressedWorldMapButton);
                pressedWorldMapButton.setVisible(true);
            } else if ("ResumeButton".equals(actor.getName())) {
                resumtButton.setVisible(false);
                addActor(pressedResumeButton);
                pressedResumeButton.setVisible(true);
            } else if ("RetryButton".equals(actor.getName())) {
                retryButton.setVisible(false);
                addActor(pressedRetryButton);
                pressedRetryButton.setVisible(true);
            } else if ("NextLevelButton".equals(actor.getName())) {
                nextLevelButton.setVisible(false);
                addActor(pressedNextLevelButton);
                pressedNextLevelButton.setVisible(true);
            }
        }
        return false;
    }


    /**
     * Acts on the button under the point where the touch is released. Each branch restores the
     * normal image and removes the pressed one before clear() empties this stage, so the next show
     * starts from its own addActor calls.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!canTouch) {
            return false;
        }
        System.out.println("ResultStage: TouchDown on ResultStage");
        Vector3 vec = new Vector3((screenX), (screenY), 0);
        getViewport().getCamera().unproject(vec);
        Actor actor = hit(vec.x, vec.y, true);
        if (actor != null) {
            if ("WorldMapButton".equals(actor.getName())) {
                worldMapButton.setVisible(true);
                pressedWorldMapButton.setVisible(false);
                pressedWorldMapButton.remove();
                clear();
                backToMap();
                GameServicesProxy.getInstance().trackEvent("intersitial_group", AnalyticsEvent.BackToMap_IS.name());
            } else if ("ResumeButton".equals(actor.getName())) {
                resumtButton.setVisible(true);
                pressedResumeButton.setVisible(false);
                pressedResumeButton.remove();
                // The controller and the game stage resume before this stage is popped.
                NewMaxController.getInstance().resume();
                NewMaxController.getInstance().getStage().resumeStage();
                clear();
                back();
            } else if ("RetryButton".equals(actor.getName())) {
                retryButton.setVisible(true);
                pressedRetryButton.setVisible(false);
                pressedRetryButton.remove();
                clear();
                back();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("level", "" + NewMaxController.getInstance().getLevelIndex());
                ((GameScreen) getScreen()).restartLevel();
                GameServicesProxy.getInstance().trackEvent("intersitial_group", AnalyticsEvent.Retry_IS.name());
            } else if ("NextLevelButton".equals(actor.getName())) {
                nextLevelButton.setVisible(true);
                pressedNextLevelButton.setVisible(false);
                pressedNextLevelButton.remove();
                clear();
                backToMap();
                GameServicesProxy.getInstance().trackEvent("intersitial_group", AnalyticsEvent.NextLevel_IS.name());
                // Only a completed level moves the selection forward. Example: current level index
                // 4 gives level 5. If LevelMap's getLevelIndex equals the world index for 5, level
                // 5 is selected directly. Otherwise that world is loaded first, then level 5 is
                // selected. If MapConfig has no map for that world, nothing is selected.
                if (board_type == BoardStage.BOARD_TYPE.BOARD_COMPLETE) {
                    final WorldMapStage worldMapStage = (WorldMapStage) getScreen().getWorldMapStage();
                    int level = NewMaxController.getInstance().getLevelIndex() + 1;
                    int maplevel = LevelMap.getInstance().getWorldIndex(level);
                    if (MapConfig.getInstance().hasMapAt(maplevel)) {
                        if (maplevel == LevelMap.getInstance().getLevelIndex()) {
                            LevelMap.getInstance().selectLevel(level);
                        } else {
                            worldMapStage.loadLevel(maplevel, true);
                            LevelMap.getInstance().selectLevel(level);
                        }
                    }
                }
            } else if ("ConfirmButton".equals(actor.getName())) {
                // Opens a store page on Android only; on iOS and other platforms the button does
                // nothing.
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    Gdx.net.openURI("market://details?id=com.example.app");
                } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {

                } else {
                }
            }
        }

        return false;
    }

    /**
     * Loops over coins.length, so fontDigits must hold at least that many images; each value must
     * be 0 to 9 to index coinTexture.
     */
    private void updateCoinsNum(Array<Image> fontDigits, int[] coins) {
        for (int i = 0; i < coins.length; i++) {
            fontDigits.get(i).setDrawable(new TextureRegionDrawable(coinTexture.get(coins[i])));
        }
    }

    @Override
    public boolean keyDown(int keycode) {

        // In libGDX, keycode 4 is Input.Keys.BACK and 30 is Input.Keys.B.
        if (keycode == 4 || keycode == 30) {
            StackStage stage = getScreen().getTopStage();
            if (stage == null) {
                return false;
            }
            // Returns to the map only when a ResultStage is the top stage, and returns true to
            // consume the key; in every other case the key passes on.
            if (stage instanceof ResultStage) {
                backToMap();
                return true;
            }
        }
        return false;
    }

    @Override
    public void back() {
        // Game services are paused before the stage is popped; backToMap and the resume and retry
        // branches all leave through here.
        GameServicesProxy.getInstance().pauseGame();
        super.back();
    }

    /**
     * Pops once if the screen allows exit, then keeps popping until a WorldMapStage is on top; if
     * one is already on top, the loop does nothing.
     */
    private void backToMap() {
        if (((GameScreen) getScreen()).canExit())
            back();
        while (!(screen.getTopStage() instanceof WorldMapStage)) {
            back();
        }
    }

    /**
     * Must be called before toggle; toggle shows nothing for a type it does not match.
     */
    public void setType(BoardStage.BOARD_TYPE type) {
        board_type = type;
    }

    /**
     * Unknown or null board type shows nothing; the music is paused before any board shows.
     */
    public void toggle() {
        SoundManager.getInstance().setMusicPaused(true);
        if (board_type == BoardStage.BOARD_TYPE.BOARD_COMPLETE) {
            showComplete();
            // A session starts only after a board has actually been built.
            GameServicesProxy.getInstance().startSession();
        } else if (board_type == BoardStage.BOARD_TYPE.BOARD_TRYAGAIN) {
            showTryAgain();
            GameServicesProxy.getInstance().startSession();
        } else if (board_type == BoardStage.BOARD_TYPE.BOARD_PAUSE) {
            showPause();
            GameServicesProxy.getInstance().startSession();
        }
    }

    /**
     * Sends a page-show event whose parameter is the board type's enum name, for example
     * "BOARD_PAUSE".
     */
    @Override
    public void showMe() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Page", board_type.name());
        GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.Page_Show.name(), params);
        System.out.println("showMe");
    }

    @Override
    public void beHidden() {
        super.beHidden();
        System.out.println("beHidden");
    }

    @Override
    public void onAdFree(String state) {

    }

    public void setRemoveAdButton() {

    }

    /**
     * Timer task that counts the coin display from 0 up to the controller's coin count. It owns a
     * private Timer, so clearing that timer in after() stops only this counter.
     */
    class CoinUpdater extends Timer.Task {

        private Timer timer = new Timer();
        private int target_coins;
        private float interval;
        private float seconds;
        private float elapsed;

        public CoinUpdater(float seconds, float interval) {
            this.interval = interval;
            this.target_coins = NewMaxController.getInstance().getCoinCount();
            // Duration grows with the coin total, 2 s per 100 coins, but never drops below two
            // ticks. Example: 250 coins gives 5.0 s; 3 coins gives 0.06 s, which becomes 0.2 s.
            this.seconds = (target_coins / 100f) * seconds;
            this.seconds = Math.max(this.seconds, interval * 2);
        }

        public float getSeconds() {
            return seconds;
        }

        @Override
        public void run() {
            // Clamping makes the last tick land exactly on seconds, which both the rounding below
            // and the equality test rely on.
            elapsed += interval;
            if (elapsed > seconds) {
                elapsed = seconds;
            }
            // Linear ramp from 0 to target_coins, rounded, so at elapsed == seconds this is
            // exactly target_coins.
            int coins = Math.round(target_coins * elapsed / seconds);
            int[] digits = new int[3];
            // Splits coins into three digits starting from the ones place; above 999 only the
            // lowest three show, so 1234 displays 234. digits is freshly zeroed, so the test
            // compares against 0 and the sound plays once for each nonzero digit on every tick;
            // 125 gives digits {1, 2, 5} and three plays.
            for (int i = 0; i < 3; i++) {
                int d = coins % 10;
                if (d != digits[2 - i]) {
                    SoundManager.getInstance().playSound("audio/coin.wav");
                }
                digits[2 - i] = d;
                coins /= 10;
            }
            updateCoinsNum(coinFont, digits);
            // The exact float comparison holds because of the clamp above; the timer is cleared
            // once the target is shown.
            if (elapsed == seconds) {
                after();
            }
        }

        public void fire() {
            elapsed = 0;
            // Runs at once, then repeats (int)(seconds / interval) more times; 5.0 s at 0.1 s
            // gives 50 repeats, and any tick after the clamp shows the final value again.
            timer.scheduleTask(this, 0, interval, (int) (seconds / interval));
        }

        protected void after() {
            timer.clear();
        }
    }
}
