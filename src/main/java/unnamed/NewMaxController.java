/*
 * Drives the player character through a level as a lazily created singleton. It holds three pieces
 * of state: the character's form, a left/right motion state machine fed by input flags kept on the
 * NewLevelStage, and a game state. Each update call runs the branch for the current game state
 * (normal play, pipe entry, pipe exit or vine), then scrolls the level camera in whole pixels
 * while keeping the physics camera in step. Callers must run setStage, setMax, initLevel and
 * attachPlayer before update, because the stage, character, camera and body are used without null
 * checks. Timed tasks are cancelled and rescheduled on a fresh Timer whenever play respawns or
 * resumes.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.utils.Timer;
import com.zensalix.supermaxadventure.actor.Animator;
import com.zensalix.supermaxadventure.actor.NewMax;
import com.zensalix.supermaxadventure.actor.PipeSensor;
import com.zensalix.supermaxadventure.stage.NewLevelStage;

import java.util.ArrayList;
import java.util.HashMap;

public class NewMaxController {
	
	/**
	 * RIP is the dead form; attachPlayer turns it back into MAX, and the hurt and fall handling in
	 * update sets it.
	 */
	public static enum MaxForm {
        MAX, 
        BIGMAX, 
        AXE_BIGMAX,
        RIP
    }
	
	/**
	 * Left and right variants come in pairs. A BRAKE state means the opposite key was pressed
	 * while moving, so RIGHT_BRAKE follows LEFT_MOVE and is reported by isFacingLeft as facing
	 * left.
	 */
	public static enum MotionState {
	    LEFT_MOVE, 
	    LEFT_STOP,
	    LEFT_BRAKE, 
	    LEFT_CROUCH, 
	    LEFT_JUMP,
	    LEFT_SWING, 
	    RIGHT_MOVE, 
	    RIGHT_STOP, 
	    RIGHT_BRAKE,
	    RIGHT_CROUCH, 
	    RIGHT_JUMP,
	    RIGHT_SWING,
	    FIRE,
	    ON_VINE,
	}
	
    public static enum GameState {
        InPipe, 
        OutPipe, 
        onVine, 
        GameOver,    
        GameCompleted, 
        GamePause, 
        GameRun
    }
    
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static NewMaxController instance;
    /**
     * Counts update calls spent in the onVine state, not seconds; the vine can be left with a
     * direction key only after 20 calls.
     */
    private int vineTimer;
    /**
     * Fraction of a pixel of camera scroll that has not been applied yet; it is carried between
     * frames so that the camera only moves by whole pixels.
     */
    private float subPixelRemainder;
    /**
     * Created on first access as (-100, 0); clearSavedPosition also returns it to that value.
     */
    private Vector2 savedPosition;
    /**
     * Null until the first addGameListener call, so gameOver and gameComplete check for null
     * before notifying.
     */
    private ArrayList<MaxGameListener> gameListeners;
    /**
     * Created by onCrash and set to null by respawn. While its remaining time is positive,
     * moveHorizontally hands each frame to it instead of scrolling.
     */
    public CircleEmitter bounce;
    /**
     * Level camera position captured by onCrash; setPlayerPosition offsets the camera from this
     * point, so onCrash must have run first.
     */
    public Vector2 crashPosition;
    /**
     * Coins collected in the current level only; addCoins also forwards each gain to the
     * PlayerManager total.
     */
    private int coinCount;
    private NewMax max;
    private PlayerBody player;
    /**
     * Physics-side camera measured in world units; every pixel value from the level camera is
     * divided by 32 before it is passed here.
     */
    private PhysicsWorldStage camera;
    /**
     * Single destination chosen from the pipe's "To" value when the pipe is left; set back to null
     * once the player has come out of the exit pipe.
     */
    private String pipeDestination;
    /**
     * Raw "To" value of the pipe being touched; an END pipe sets it to null once its walk-off
     * sequence starts, so that the sequence runs only once.
     */
    private String pipeTo;
    private MaxForm form;
    private MotionState motion;
    /**
     * State saved by pause and put back by resume.
     */
    private GameState previousState;
    private GameState state;
    private NewLevelStage stage;
    /**
     * Right edge of the level in pixels; levelWidthTiles is this value divided by 32.
     */
    private float levelEndX;
    private float levelWidthTiles;
    private OrthographicCamera levelCamera;
    /**
     * Set whenever updateMotion enters a MOVE state from a stop, brake or crouch; it stays set
     * until clearDirectionChanged is called.
     */
    private boolean directionChanged;
    private float flashTimer;
    private LevelRestarter respawn;
    /**
     * When false, the camera scrolls right on its own at a fixed 2 units per second, whatever the
     * player does.
     */
    private boolean cameraFollowsPlayer;
    /**
     * Set by timeOut and cleared by both revive methods.
     */
    private boolean timedOut;
    private boolean inCutscene;
    /**
     * Replaced with a new Timer on every respawn and resume, and every task in timers is scheduled
     * on the new instance.
     */
    private Timer scheduler;
    /**
     * Only x is used. It holds the camera scroll speed in world units per second; moveHorizontally
     * multiplies it by 32 to get pixels.
     */
    private Vector2 targetVelocity;
    /**
     * Seconds of invincibility left; a value above zero means invincible.
     */
    private float colaTimer;
    private ArrayList<BaseTask> timers;

    public void addTimer(final BaseTask obj) {
        // Tasks added here are cancelled by pauseTimers and are rescheduled by respawn and resume.
        this.timers.add(obj);
    }
    
    public void resetCoins() {
        this.coinCount = 0;
    }
    
    public void addCoins(final int c) {
        // Keeps the per-level count and the player's overall total in step; a negative c lowers
        // both.
        this.coinCount += c;
        PlayerManager.getInstance().addCoins(c);
    }
    
    public int getCoinCount() {
        return this.coinCount;
    }
    
    public void setCoinCount(final int c) {
        this.coinCount = c;
    }
    
    /**
     * Resets form, motion and game state for a new run and replaces the task list, so tasks
     * registered before this call are no longer tracked.
     */
    public void init() {
        this.motion = MotionState.RIGHT_STOP;
        this.state = GameState.GameRun;
        this.form = MaxForm.MAX;
        this.timers = new ArrayList<BaseTask>();
        this.directionChanged = false;
    }
    
    public void setStage(final NewLevelStage stage) {
        this.stage = stage;
    }
    
    public void setMax(final NewMax max) {
    	// A new LevelRestarter is built each time, but it carries over the start position of the
    	// previous one; on the first call the start is (0, 0).
    	this.max = max;
        Vector2 pos = new Vector2(0f, 0f);
        if (this.respawn != null) {
        	pos = this.respawn.getStartPosition();
        }
        (this.respawn = new LevelRestarter()).setStartPosition(pos);
    }
    
    /**
     * Needs setStage first, since the level size comes from the stage. At 32 pixels per tile, a
     * level 6400 pixels wide gives levelWidthTiles 200.
     */
    public void initLevel(final OrthographicCamera levelCamera, final boolean followPlayer) {
        this.levelCamera = levelCamera;
        this.targetVelocity = new Vector2(0f, 0f);
        this.levelEndX = this.stage.getLevel().getLevelSize().x;
        this.levelWidthTiles = this.levelEndX / 32.0f;
        this.cameraFollowsPlayer = followPlayer;
    }
    
    public void attachPlayer(final PlayerBody player, final PhysicsWorldStage cameraController) {
        this.player = player;
        this.camera = cameraController;
        // alignToFloor reads levelCamera, so initLevel must have run before this call.
        this.alignToFloor();
        // A body attached after a death comes back in the small form.
        if (this.form == MaxForm.RIP) {
            this.form = MaxForm.MAX;
        }
    }
    
    public float getLevelWidthTiles() {
        return this.levelWidthTiles;
    }
    
    public void setSmallMax() {
    	// Shrinks through an animation request. shrinkToSmall instead shrinks the body at once and
    	// sets the small texture directly.
    	SoundManager.getInstance().playSound("audio/powerup.mp3");
        this.max.requestSmallMaxAnimation();
        this.form = MaxForm.MAX;
    }
    
    public void powerUpBig() {
        // Any form other than MAX, including RIP, gets no growth. The burger goes into the
        // inventory instead, and only when none is held, so the stock is capped at one.
        if (form != MaxForm.MAX) {
        	if (PlayerManager.getInstance().getItemCount("burger") == 0) {
        		PlayerManager.getInstance().addItem("burger");
        	}
        	return;
        }
   	
    	SoundManager.getInstance().playSound("audio/powerup.mp3");
        this.max.requestBigMaxAnimation();
        this.form = MaxForm.BIGMAX;
    }
    
    public void eatCola() {
    	// A cola picked up while invincible is stored as an item instead, capped at one held.
    	if (colaTimer > 0) {
    		if (PlayerManager.getInstance().getItemCount("cola") == 0) {
        		PlayerManager.getInstance().addItem("cola");
        	}
        	return;
    	}
        this.startInvincible(15.0f);
    }
    
    public void useSpeedBoots() {
    	// Boots picked up while boots are still active are stored as an item, capped at one held;
    	// otherwise 18 seconds of boots are started.
    	if (!this.max.isSpeedBootsTimeOut()) {
    		if (PlayerManager.getInstance().getItemCount("speedboots") == 0) {
        		PlayerManager.getInstance().addItem("speedboots");
        	}
        	return;
    	}
    	
        this.max.addSpeedBootsTimer(18f);
    }
    
    public void shrinkToSmall() {
        this.player.shrink();
        this.max.setTextureAsSmallMax();
        this.form = MaxForm.MAX;
    }
    
    public void powerUpAxe() {
        // Only the axe form stores the pickup as a ball item. Every other form, small included,
        // goes straight to AXE_BIGMAX.
        if (this.form == MaxForm.AXE_BIGMAX) {
        	if (PlayerManager.getInstance().getItemCount("ball") == 0) {
        		PlayerManager.getInstance().addItem("ball");
        	}
        	return;
        	
        }
        
    	SoundManager.getInstance().playSound("audio/powerup.mp3");
    	this.max.requestAxeMaxAnimation();
        this.form = MaxForm.AXE_BIGMAX;
    }
    
    public void setForm(final MaxForm form) {
        this.form = form;
    }
    
    public void setMotion(final MotionState motion) {
        this.motion = motion;
    }
    
    public MaxForm getForm() {
        return this.form;
    }
    
    public boolean isBigMax() {
        return this.form == MaxForm.BIGMAX;
    }
    
    public boolean isSmallMax() {
        return this.form == MaxForm.MAX;
    }
    
    public boolean isAxeBigMax() {
        return this.form == MaxForm.AXE_BIGMAX;
    }
    
    public boolean isDead() {
        return this.form == MaxForm.RIP;
    }
    
    public boolean isOnVine() {
        return this.motion == MotionState.ON_VINE;
    }
    
    public boolean isSwinging() {
        return this.motion == MotionState.LEFT_SWING || this.motion == MotionState.RIGHT_SWING;
    }
    
    public boolean isSwingMoving() {
        // True only in a swing state while the body reports a non-zero swing speed.
        return this.isSwinging() && this.player.getSwingSpeed() != 0.0f;
    }
    
    public int getLevelIndex() {
    	// Returns -1 when no stage has been set; getLevelMax has no such guard and needs the
    	// stage.
    	if (this.getStage() != null) {
    		return this.getStage().getLevel().getLevelIndex();
    	}
    	return -1;
    }
    
    public int getLevelMax() {
    	return this.getStage().getLevel().getLevelTime();
    }
    
    public NewLevelStage getStage() {
        return this.stage;
    }
    
    public void completeLevel() {
    	// The guard stops a second call from logging the finish and recording the score again. It
    	// also blocks completion while paused. The score is recorded as 3 for the current level
    	// index.
    	if (state != GameState.GameCompleted && state != GameState.GamePause) {
    		logLevelFinish();
        	this.gameComplete();
        	LevelManager.getInstance().recordScore(stage.getLevel().getLevelIndex(), 3);
    	}
    }
    
    public void gameOver() {
        // Only the first move into GameOver notifies listeners; repeated calls do nothing.
        if (this.state != GameState.GameOver) {
            this.state = GameState.GameOver;
            if (this.gameListeners != null) {
            	Gdx.app.log("NewMaxController", "gameOver");
            	for (MaxGameListener g : gameListeners) {
            		g.onMaxGameover();
            	}
            }
        }
    }
    
    public void gameComplete() {
        // Notifies each listener once, on the move into GameCompleted only.
        if (this.state != GameState.GameCompleted) {
            this.state = GameState.GameCompleted;
            if (this.gameListeners != null) {
            	Gdx.app.log("NewMaxController", "gameOver");
            	for (MaxGameListener g : gameListeners) {
            		g.onMaxGameComplete();
            	}
            }
        }
    }
    
    public boolean isPaused() {
        return this.state == GameState.GamePause;
    }
    
    public void timeOut() {
        // The time-out is logged as a fatal "time" punishment before game over, so the log reads
        // the level while it is still loaded.
        this.timedOut = true;
        this.logPunishment("time", 1);
        this.gameOver();
    }
    
    public boolean isGameOver() {
        return this.state == GameState.GameOver;
    }
    
    public boolean isGameCompleted() {
        return this.state == GameState.GameCompleted;
    }
    
    public boolean isGameRunning() {
        return this.state == GameState.GameRun;
    }
    
    /**
     * Each press or release only sets a flag on the stage; updateMotion reads those flags on the
     * next update.
     */
    public void pressLeft() {
        this.stage.leftPressed();
    }

    public void releaseLeft() {
        this.stage.leftReleased();
    }

    public void pressRight() {
        this.stage.rightPressed();
    }

    public void releaseRight() {
        this.stage.rightReleased();
    }

    public void pressDown() {
        this.stage.downPressed();
    }

    public void releaseDown() {
        this.stage.downReleased();
    }

    public void pressUp() {
        this.stage.upPressed();
    }

    public void releaseUp() {
        this.stage.upReleased();
    }

    public void pressJump() {
        this.stage.jumpPressed();
    }

    public void releaseJump() {
        this.stage.jumpReleased();
    }

    public void pressRun() {
        this.stage.runPressed();
    }

    public void releaseRun() {
        this.stage.runReleased();
    }

    public void releaseAxe() {
    }

    /**
     * The run flag is left as it is. The HUD buttons are released too, when a HUD exists, so that
     * they do not stay held in the HUD.
     */
    public void releaseAllInputs() {
        this.releaseLeft();
        this.releaseDown();
        this.releaseRight();
        this.releaseAxe();
        this.releaseJump();
        if (this.stage.getHUDStage() != null) {
            this.stage.getHUDStage().releaseButtons();
        }
    }
    
    public void throwAxe() {
        // Because of short-circuit evaluation, tryFire runs last, so a shot is only used up when
        // the character exists, has the axe form and the game is running.
        if (this.max != null && this.isAxeBigMax() && this.state == GameState.GameRun && BulletLauncher
                .getInstance().tryFire()) {
            this.max.requestThrowAxe();
        }
    }
    
    public void onCrash() {
        // Both objects are made once and reused. Each crash stores the current camera centre and
        // restarts the bounce with (2, 2), which moveHorizontally then runs until its time is used
        // up.
        if (this.bounce == null) {
            this.bounce = new CircleEmitter();
        }
        if (this.crashPosition == null) {
            this.crashPosition = new Vector2();
        }
        this.crashPosition.set(this.levelCamera.position.x, this.levelCamera.position.y);
        this.bounce.reset(2.0f, 2.0f);
        SoundManager.getInstance().playSound("audio/crash.mp3");
    }
    
    /**
     * Makes at most one transition per call, from the current motion and the stage's input flags.
     * The order of the else-if checks sets the priority; for example, a jump wins over a direction
     * key. The delta argument is not read.
     */
    private void updateMotion(final float delta) {
        if (this.motion == MotionState.LEFT_STOP) {
            // From a stop only canJump is checked, not the jump flag. In the MOVE states a jump
            // also needs isJumpPressed.
            if (this.player.canJump()) {
                this.motion = MotionState.LEFT_JUMP;
                SoundManager.getInstance().playSound("audio/jump.wav");
            }
            else if (this.stage.isLeftPressed()) {
            	this.directionChanged = true;
                this.motion = MotionState.LEFT_MOVE;
            }
            else if (this.stage.isRightPressed()) {
                this.motion = MotionState.RIGHT_STOP;
            }
            else if (this.stage.isDownPressed()) {
                this.motion = MotionState.LEFT_CROUCH;
                this.player.startCrouch();
            }
        }
        else if (this.motion == MotionState.LEFT_MOVE) {
            if (this.stage.isJumpPressed() && this.player.canJump()) {
                this.motion = MotionState.LEFT_JUMP;
                SoundManager.getInstance().playSound("audio/jump.wav");
            }
            else if (this.stage.isRightPressed()) {
                this.motion = MotionState.RIGHT_BRAKE;
            }
            else if (this.stage.isDownPressed()) {
                this.motion = MotionState.LEFT_CROUCH;
                this.player.startCrouch();
            }
            else if (!this.stage.isLeftPressed() && this.player.getVelocityX() > -0.1f) {
                this.motion = MotionState.LEFT_STOP;
            }
        }
        else if (this.motion == MotionState.RIGHT_STOP) {
            if (this.player.canJump()) {
                this.motion = MotionState.RIGHT_JUMP;
                SoundManager.getInstance().playSound("audio/jump.wav");
            }
            else if (this.stage.isLeftPressed()) {
                this.motion = MotionState.LEFT_STOP;
            }
            else if (this.stage.isRightPressed()) {
            	this.directionChanged = true;
                this.motion = MotionState.RIGHT_MOVE;
            }
            else if (this.stage.isDownPressed()) {
                this.motion = MotionState.RIGHT_CROUCH;
                this.player.startCrouch();
            }
        }
        else if (this.motion == MotionState.RIGHT_MOVE) {
            if (this.stage.isJumpPressed() && this.player.canJump()) {
                this.motion = MotionState.RIGHT_JUMP;
                SoundManager.getInstance().playSound("audio/jump.wav");
            }
            else if (this.stage.isLeftPressed()) {
                this.motion = MotionState.LEFT_BRAKE;
            }
            else if (this.stage.isDownPressed()) {
                this.motion = MotionState.RIGHT_CROUCH;
                this.player.startCrouch();
            }
            else if (!this.stage.isRightPressed() && this.player.getVelocityX() < 0.1f) {
                this.motion = MotionState.RIGHT_STOP;
            }
        }
        else if (this.motion == MotionState.LEFT_BRAKE) {
            // Unlike the move states, a jump from a brake does not check canJump.
            if (this.stage.isJumpPressed()) {
            	this.motion = MotionState.LEFT_JUMP;
            	SoundManager.getInstance().playSound("audio/jump.wav");
            }
            else if (this.stage.isLeftPressed()) {
                if (this.player.getVelocityX() < 0.0f) {
                    this.motion = MotionState.LEFT_STOP;
                }
            }
            else if (this.stage.isRightPressed()) {
            	this.directionChanged = true;
                this.motion = MotionState.RIGHT_MOVE;
            }
            else if (this.player.getVelocityX() < 0.1f && this.player.getVelocityX() >= 0.0f) {
                this.motion = MotionState.LEFT_STOP;
            }
        }
        else if (this.motion == MotionState.RIGHT_BRAKE) {
            if (this.stage.isJumpPressed()) {
            	this.motion = MotionState.RIGHT_JUMP;
            	SoundManager.getInstance().playSound("audio/jump.wav");
            }
            else if (this.stage.isRightPressed()) {
                if (this.player.getVelocityX() > 0.0f) {
                    this.motion = MotionState.RIGHT_STOP;
                }
            }
            else if (this.stage.isLeftPressed()) {
            	this.directionChanged = true;
                this.motion = MotionState.LEFT_MOVE;
            }
            else if (this.player.getVelocityX() > -0.1f && this.player.getVelocityX() <= 0.0f) {
                this.motion = MotionState.RIGHT_STOP;
            }
        }
        else if (this.motion == MotionState.LEFT_CROUCH) {
            // Releasing down always ends the crouch. The character stops or keeps moving depending
            // on whether it is still sliding faster than 0.1.
            if (!this.stage.isDownPressed()) {
                if (this.player.getVelocityX() > -0.1f) {
                    this.motion = MotionState.LEFT_STOP;
                }
                else {
                	this.directionChanged = true;
                    this.motion = MotionState.LEFT_MOVE;
                }
                this.player.stopCrouch();
            }
        }
        else if (this.motion == MotionState.RIGHT_CROUCH) {
            if (!this.stage.isDownPressed()) {
                if (this.player.getVelocityX() < 0.1f) {
                    this.motion = MotionState.RIGHT_STOP;
                }
                else {
                	this.directionChanged = true;
                    this.motion = MotionState.RIGHT_MOVE;
                }
                this.player.stopCrouch();
            }
        }
        else if ((this.motion == MotionState.LEFT_JUMP || this.motion == MotionState.RIGHT_JUMP) && this.player
                .isOnGround()) {
            // Clearing the jump flag on landing means a held button does not start a new jump from
            // the MOVE states, which check isJumpPressed.
            this.releaseJump();
            final float speed = this.player.getVelocityX();
            // A speed of exactly 0.1 or -0.1 matches no branch, so the jump state stays until a
            // later call sees another speed.
            if (speed > -0.1f && speed < 0.1f && this.motion == MotionState.LEFT_JUMP) {
                this.motion = MotionState.LEFT_STOP;
            }
            else if (speed < 0.1f && speed > -0.1f && this.motion == MotionState.RIGHT_JUMP) {
                this.motion = MotionState.RIGHT_STOP;
            }
            else if (speed < -0.1f) {
                this.motion = MotionState.LEFT_MOVE;
            }
            else if (speed > 0.1f) {
                this.motion = MotionState.RIGHT_MOVE;
            }
        }
    }
    
    public boolean isDirectionChanged() {
    	return this.directionChanged;
    }
    
    public void clearDirectionChanged() {
    	this.directionChanged = false;
    }
    
    /**
     * RIGHT_BRAKE is included because it follows leftward movement; LEFT_BRAKE follows rightward
     * movement and is left out.
     */
    public boolean isFacingLeft() {
    	return this.motion == MotionState.LEFT_STOP ||
    		   this.motion == MotionState.LEFT_MOVE ||
    		   this.motion == MotionState.LEFT_JUMP ||
    		   this.motion == MotionState.LEFT_CROUCH ||
    		   this.motion == MotionState.RIGHT_BRAKE ||
    		   this.motion == MotionState.LEFT_SWING;
    }      
    
    public boolean isEnteringPipe() {
        // True only while the body moves downward in the InPipe state.
        return this.state == GameState.InPipe && this.player.getVelocityY() < 0.0f;
    }
    
    public boolean isLeftStop() {
        return this.motion == MotionState.LEFT_STOP;
    }
    
    public boolean isRightStop() {
        return this.motion == MotionState.RIGHT_STOP;
    }
    
    public boolean isLeftMove() {
        return this.motion == MotionState.LEFT_MOVE;
    }
    
    public boolean isRightMove() {
        return this.motion == MotionState.RIGHT_MOVE;
    }
    
    public boolean isLeftBrake() {
        return this.motion == MotionState.LEFT_BRAKE;
    }
    
    public boolean isRightBrake() {
        return this.motion == MotionState.RIGHT_BRAKE;
    }
    
    public boolean isLeftCrouch() {
        return this.motion == MotionState.LEFT_CROUCH;
    }
    
    public boolean isRightCrouch() {
        return this.motion == MotionState.RIGHT_CROUCH;
    }
    
    public boolean isLeftJump() {
        return this.motion == MotionState.LEFT_JUMP;
    }
    
    public boolean isRightJump() {
        return this.motion == MotionState.RIGHT_JUMP;
    }
    
    public float getPlayerX() {
        return this.player.getX();
    }
    
    public float getPlayerY() {
        return this.player.getY();
    }
    
    public float getPlayerVelX() {
        return this.player.getVelocityX();
    }
    
    public void resetMotion() {
    	// Also ends invincibility and flashing without restoring the level music, unlike
    	// updateInvincible.
    	this.colaTimer = 0;
    	this.flashTimer = 0;
        this.motion = MotionState.RIGHT_STOP;
    }
    
    public void fullReset() {
        this.resetMotion();
        this.coinCount = 0;
        this.form = MaxForm.MAX;
    }
    
    public float getPlayerHeight() {
        return this.player.getHeight();
    }
    
    public PlayerBody getPlayer() {
        return this.player;
    }
    
    public Body getPlayerBody() {
        return this.player.getBody();
    }
    
    public void alignToFloor() {
        // Near the start of the level, within 12.5 units, the camera snaps to the start view, and
        // near the end it snaps to the end view.
        // Elsewhere it centres 2 units right of the player, converted to pixels at 32 per unit.
        if (this.player.getX() <= 12.5f) {
            this.camera.scrollTo(12.5f);
            this.levelCamera.position.set(this.levelCamera.viewportWidth * 0.5f, this.levelCamera.viewportHeight * 0.5f, 0.0f);
            this.levelCamera.update();
        }
        else if (this.player.getX() + 12.5f >= this.getLevelWidthTiles()) {
            // The camera is centred half a viewport from the right edge. For example, levelEndX
            // 6400 with an 800-pixel viewport gives 6000 pixels, or 187.5 units for the physics
            // camera.
            final float endX = this.levelEndX - this.levelCamera.viewportWidth * 0.5f;
            this.levelCamera.position.set(endX, this.levelCamera.viewportHeight * 0.5f, 0.0f);
            this.levelCamera.update();
            this.camera.scrollTo(endX / 32.0f);
        }
        else {
            // Floored to a whole pixel. For example, player x 20.3 gives floor(22.3 × 32) = 713
            // pixels, and scrollTo then gets 22.28125 units.
            final float cameraX = MathUtils.floor((this.player.getX() + 2.0f) * 32.0f);
            this.levelCamera.position.set(cameraX, this.levelCamera.viewportHeight * 0.5f, 0.0f);
            this.levelCamera.update();
            this.camera.scrollTo(cameraX / 32.0f);
        }
    }
    
    public void setPlayerPosition(final float x, final float y) {
        // The camera is reset to the crash position and then shifted by (x, y) in pixels, so
        // repeated calls do not add up. This needs onCrash to have set crashPosition.
        this.levelCamera.position.x = this.crashPosition.x;
        this.levelCamera.position.y = this.crashPosition.y;
        this.levelCamera.update();
        this.levelCamera.translate(x, y);
        this.levelCamera.update();
    }
    
    public void moveHorizontally(final float delta) {
        // A running crash bounce takes over the frame completely; no target velocity is computed
        // until it finishes.
        if (this.bounce != null && this.bounce.remaining > 0.0f) {
            this.bounce.update(delta, this);
        }
        else if (this.levelCamera.position.x + this.levelCamera.viewportWidth * 0.5f >= this.levelEndX ||
                 (this.levelCamera.position.x < this.levelCamera.viewportWidth * 0.51f && this.player.getMoveDirection() < 0) ||
                 this.player.isScrollLocked() ||  
                 this.form == MaxForm.RIP) {
        	 this.targetVelocity.x = 0;
        }
        else if (this.player.getY() < -1f
        ){
       	 this.targetVelocity.x = 0;
        }
        else {
        	float moveAmount;
            if (this.cameraFollowsPlayer) {
                // Offset is the camera x minus the player x, in pixels. When it is positive the
                // camera is ahead of the player. The further ahead it is in the direction of
                // travel, the more the scroll slows.
                final float offset = (this.camera.getCameraX() - this.player.getX()) * 32.0f;
                if (this.player.getMoveSpeed() > 0.001f) {
                    // Moving right, the bands are as follows. Above 200 px ahead the camera waits.
                    // From 120 to 200 it uses 0.8 of the speed, at least 1. From 40 to 120 it uses
                    // 0.9, at least 2. Otherwise it uses 1.2 to catch up. For example, speed 3 at
                    // offset 150 gives max(2.4, 1) = 2.4.
                    if (offset > 200.0f) {
                        this.targetVelocity.x = 0.0f;
                    }
                    else if (offset > 120.00001f) {
                        this.targetVelocity.x = Math.max(this.player.getMoveSpeed() * 0.8f, 1.0f);
                    }
                    else if (offset > 40.0f) {
                        this.targetVelocity.x = Math.max(this.player.getMoveSpeed() * 0.9f, 2.0f);
                    }
                    else {
                        this.targetVelocity.x = ((Math.abs(this.player.getMoveSpeed()) < 0.01f) ? 0.0f : (this.player.getMoveSpeed() * 1.2f));
                    }
                }
                else if (this.player.getMoveSpeed() < -0.001f) {
                    // Mirror of the rightward bands for leftward movement. Min with negative
                    // floors keeps a slow drift, for example speed -3 at offset -150 gives -2.4.
                    if (offset < -200.0f) {
                        this.targetVelocity.x = 0.0f;
                    }
                    else if (offset < -120.00001f) {
                        this.targetVelocity.x = Math.min(this.player.getMoveSpeed() * 0.8f, -1.0f);
                    }
                    else if (offset < -40.0f) {
                        this.targetVelocity.x = Math.min(this.player.getMoveSpeed() * 0.9f, -2.0f);
                    }
                    else {
                        this.targetVelocity.x = ((Math.abs(this.player.getMoveSpeed()) < 0.01f) ? 0.0f : (this.player.getMoveSpeed() * 1.2f));
                    }
                }
                else {
                    this.targetVelocity.x = 0.0f;
                }
                // Pixels to move this frame. For example, delta 1/60 at 2.4 units/s gives 1.28, so
                // moveAmount is 1 and 0.28 is carried over.
                final float step = delta * this.targetVelocity.x * 32.0f;
                moveAmount = MathUtils.floor(Math.abs(step)) * ((this.targetVelocity.x > 0.0f) ? 1.0f : -1.0f);
                // carry the fractional part so the camera only moves by whole pixels
                subPixelRemainder += step - moveAmount;
                // Once the carried fraction passes one pixel in either direction, one extra pixel
                // is released in that direction. For example, 1.12 moves one more pixel and leaves
                // 0.12.
                if (Math.abs(subPixelRemainder) > 1.0f) {
                	// floor(|r|) is at least 1 here, so the product takes the sign of r: a
                	// negative remainder releases a pixel to the left and a positive one to the
                	// right.
                	if (MathUtils.floor(Math.abs(subPixelRemainder)) * subPixelRemainder <= 0) {
                		moveAmount -= 1.0f;
                		subPixelRemainder += 1.0f;
                	} else {
                		moveAmount += 1.0f;
                		subPixelRemainder -= 1.0f;
                	}    	
                }
                levelCamera.position.x += moveAmount;
                levelCamera.update();
                
                // Both cameras move by the same amount so that the physics view stays lined up
                // with the pixel view.
                this.camera.scrollBy(moveAmount / 32.0f);
                this.stage.updateParallaxBackground(moveAmount, this.levelCamera.position.x - 400f);
            }
            else {
            	// Auto-scroll moves at 2 units per second, which is 64 pixels per second. At 60
            	// frames per second that is about 1.067 pixels per frame, so one extra pixel comes
            	// through roughly every 15 or 16 frames.
            	targetVelocity.set(2.0f, 0.0f);
            	final float step = targetVelocity.x * delta * 32.0f;
            	moveAmount = MathUtils.floor(Math.abs(step)) * ((this.targetVelocity.x > 0.0f) ? 1.0f : -1.0f);
                subPixelRemainder += step - moveAmount;
            	if (Math.abs(subPixelRemainder) > 1.0f) {
                	if (MathUtils.floor(Math.abs(subPixelRemainder)) * subPixelRemainder <= 0) {
                		moveAmount -= 1.0f;
                		subPixelRemainder += 1.0f;
                	} else {
                		moveAmount += 1.0f;
                		subPixelRemainder -= 1.0f;
                	}    	
                }
            	levelCamera.position.x += moveAmount;
            	levelCamera.update();
            	 camera.scrollBy(moveAmount / 32.0f);
            	 stage.updateParallaxBackground(moveAmount, this.levelCamera.position.x - 400f);
            }
        }
    }
    
    public float getTargetVelocity() {
        return this.targetVelocity.x;
    }
    
    public void loadLevel(final int index, final String str) {
        // The stage is cleared and the physics camera disposed before the stage loads the new map.
        this.stage.clear();
        this.camera.dispose();
        this.stage.load(index, str);
    }
    
    public void loadLevelByIndex(final int index) {
        this.stage.clear();
        this.camera.dispose();
        this.stage.load(index);
        // Only this overload resets motion; the map-path overload keeps the current motion.
        this.motion = MotionState.RIGHT_STOP;
    }
    
    /**
     * Places the body at the sensor edge facing the exit direction and sends it out at 1.5 units
     * per second with collisions off. The OutPipe branch of update then waits for the body to
     * clear the sensor.
     */
    public void enterPipe(final PipeSensor sensor) {
        this.player.disableCollisions();
        final String s = sensor.get("Dir");
        if (s.equals("UP")) {
        	SoundManager.getInstance().playSound("audio/powerup.mp3");
            this.player.getBody().setLinearVelocity(0.0f, 1.5f);
            this.player.getBody().setTransform(sensor.getBodyX(), sensor.getBodyBottom(), 0.0f);
        }
        else if (s.equals("DOWN")) {
        	SoundManager.getInstance().playSound("audio/powerup.mp3");
            this.player.getBody().setLinearVelocity(0.0f, -1.5f);
            this.player.getBody().setTransform(sensor.getBodyX(), sensor.getBodyTop(), 0.0f);
        }
        else if (s.equals("RIGHT")) {
        	SoundManager.getInstance().playSound("audio/powerup.mp3");
            this.player.getBody().setLinearVelocity(1.5f, 0.0f);
            this.player.getBody().setTransform(sensor.getBodyLeft(), sensor.getBodyY(), 0.0f);
        }
        else if (s.equals("LEFT")) {
        	SoundManager.getInstance().playSound("audio/powerup.mp3");
            this.player.getBody().setLinearVelocity(-1.5f, 0.0f);
            this.player.getBody().setTransform(sensor.getBodyRight(), sensor.getBodyY(), 0.0f);
        }
        // Within the first 12.5 units the camera is not realigned here.
        if (this.player.getX() >= 12.5f) {
            this.alignToFloor();
        }
        // The sensor is stored on the body because the OutPipe branch of update reads its bounds
        // each frame.
        this.player.setPipeSensor(sensor);
        this.state = GameState.OutPipe;
        // The parallax background is reset to match the camera, which alignToFloor may have just
        // moved.
        this.stage.resetParallaxBackground(this.levelCamera.position.x - 400f);
        this.motion = MotionState.RIGHT_STOP;
    }
    
    public String getPipeDestination() {
        return this.pipeDestination;
    }
    
    public void update(final float delta) {
        // In GameRun the checks have a fixed order: hurt, pipe, vine, fall out below y = -4, then
        // a fall death below y = -1. Only the first one that matches is handled in a call.
        if (this.state == GameState.GameRun) {
            this.updateMotion(delta);
            if (this.player.isHurt()) {
                // A hit kills the small form, and a fall kills any form. A hit on a big or axe
                // form only shrinks it.
                if (!this.isBigMax() && !this.isAxeBigMax() || this.player.isHurtByFall()) {
                    // On safe ground the current position becomes the respawn point; otherwise the
                    // body's last safe position is used.
                    if (this.player.isOnGround() && this.player.isOnSafeGround()) {
                        this.respawn.setStartPosition(this.player.getBody().getPosition());
                    }
                    else {
                        this.respawn.setStartPosition(this.player.getSafePosition());
                    }
                    this.player.die();
                    this.form = MaxForm.RIP;
                    this.stage.playerFall();
                    SoundManager.getInstance().playSound("audio/die.mp3");
                }
                else {
                    this.setSmallMax();
                    logPunishment("enemy", 0);
                }
                if (this.player.isHurtByFall()) {
                	logPunishment("fall", 1);
                } else {
                	logPunishment("enemy", 1);
                }
                // Clearing the hurt flag makes sure each hit is handled in one update only.
                this.player.clearHurt();

            } else if (this.player.isTouchingPipe()) {
                final PipeSensor sensor = this.player.getPipeSensor();
                final String dir = sensor.get("Dir");
                this.pipeTo = sensor.get("To");
                // Works out which way the player is trying to enter. An END pipe always matches.
                // Crouching inside the pipe's span, or falling onto its top, gives DOWN. Otherwise
                // a held right or left key decides, and the default is UP.
                String s = null;
                if (this.pipeTo != null) {
                    if (this.pipeTo.equals("END")) {
                        this.state = GameState.InPipe;
                        s = "END";
                    }
                    else if (this.player.isCrouching() && this.player.getX() > sensor.getBodyLeft() && this.player
                            .getX() < sensor.getBodyRight()) {
                        // The effect is centred on the pipe in pixels. For example, sensor left 10
                        // and right 12 give 11 × 32 = 352.
                        max.startInPipeEffect(0.5f * (this.player.getPipeSensor().getBodyRight() + this.player.getPipeSensor()
                                .getBodyLeft()) * 32.0f, max.getY());
                        s = "DOWN";
                    }
                    else if (this.player.getVelocityY() < 0.0f && this.player.getY() <= sensor.getBodyTop()) {
                        s = "DOWN";
                    }
                    else if (this.stage.isRightPressed()) {
                        s = "RIGHT";
                    }
                    else if (this.stage.isLeftPressed()) {
                        s = "LEFT";
                    }
                    else {
                        s = "UP";
                    }
                }
                // The player enters only when the direction worked out above equals the pipe's
                // Dir. For example, a RIGHT pipe touched while right is held gives RIGHT and the
                // player enters.
                if (this.pipeTo != null && s.equals(dir)) {
                    this.player.disableCollisions();
                    if (dir.equals("UP")) {
                    	SoundManager.getInstance().playSound("audio/powerup.mp3");
                        this.player.getBody().setLinearVelocity(0.0f, 1.5f);
                    }
                    else if (dir.equals("DOWN")) {
                    	SoundManager.getInstance().playSound("audio/powerup.mp3");
                        this.player.getBody().setLinearVelocity(0.0f, -1.5f);
                    }
                    else if (dir.equals("RIGHT")) {
                        // Side entries lift the body to 0.6 of its height above the pipe bottom
                        // and mark it on the floor so that it walks in level.
                        this.player.getBody().setTransform(this.player.getX(), sensor.getBodyBottom() + this.player.getHeight() * 0.6f, 0.0f);
                        SoundManager.getInstance().playSound("audio/powerup.mp3");
                        this.player.getBody().setLinearVelocity(1.5f, 0.0f);
                        this.motion = MotionState.RIGHT_MOVE;
                        this.player.setGroundState(PlayerBody.GroundState.ON_FLOOR);
                    }
                    else if (dir.equals("LEFT")) {
                    	SoundManager.getInstance().playSound("audio/powerup.mp3");
                        this.player.getBody().setTransform(this.player.getX(), sensor.getBodyBottom() + this.player.getHeight() * 0.6f, 0.0f);
                        this.player.getBody().setLinearVelocity(-1.5f, 0.0f);
                        this.motion = MotionState.LEFT_MOVE;
                        this.player.setGroundState(PlayerBody.GroundState.ON_FLOOR);
                    }
                    this.state = GameState.InPipe;
                    this.max.setZIndexBelowPipe();
                }
            } else if (this.player.isTouchingVine()) {
                // Collisions stay off while on the vine; they are not turned back on in the
                // release branches of update.
                this.player.disableCollisions();
                this.player.grabVine();
                this.motion = MotionState.ON_VINE;
                this.state = GameState.onVine;
                this.vineTimer = 0;
            } else if (this.player.getY() < -4.0f) {
                this.player.fallOut();
                this.gameOver();
                this.form = MaxForm.MAX;
            } else if (this.player.getY() < -1.0f && this.player.isFalling() && this.form != MaxForm.RIP) {
                logPunishment("fall", 1);
                this.respawn.setStartPosition(this.player.getSafePosition());
                SoundManager.getInstance().playSound("audio/die.mp3");
                this.player.dieByFall();
                this.form = MaxForm.RIP;
                this.stage.playerFall();
            }
        } else if (this.state == GameState.InPipe) {
            // The body is drawn at z index 0 while inside the pipe.
            max.setZIndex(0);
            // An END pipe waits for the body to land, then fades the character out over one second
            // while it walks right at 1.5 units per second.
            if (pipeTo != null && pipeTo.equals("END")) {
                if (this.player.isOnGround()) {
                    final AlphaAction fadeIn = new AlphaAction();
                    fadeIn.setAlpha(0.0f);
                    fadeIn.setDuration(1.0f);
                    max.addAction(fadeIn);

                    this.player.disableCollisions();
                    this.player.getBody().setLinearVelocity(1.5f, 0.0f);
                    this.motion = MotionState.RIGHT_MOVE;
                    this.player.setGroundState(PlayerBody.GroundState.ON_FLOOR);
                    this.pipeTo = null;
                }

            } 
            // The player has left the pipe once it has passed the sensor edge in its direction of
            // travel: the bottom when moving down, the top when moving up, and the left or right
            // edge when moving sideways.
            if ((this.player.getVelocityY() < 0.0f && this.player.getY() < this.player.getPipeSensor().getBodyBottom()) || (this
                    .player.getVelocityY() > 0.0f && this.player.getY() > this.player.getPipeSensor().getBodyTop()) || (this.player
                    .getVelocityX() < 0.0f && this.player.getX() < this.player.getPipeSensor().getBodyLeft()) || (this.player
                    .getVelocityX() > 0.0f && this.player.getX() > this.player.getPipeSensor().getBodyRight())) {
                final String to = this.player.getPipeSensor().get("To");
                final String mapPath = this.player.getPipeSensor().get("mapPath");
                this.player.getBody().setLinearVelocity(0.0f, 0.0f);
                // The body is stopped and parked at the origin before the next map loads.
                this.player.getBody().setTransform(0.0f, 0.0f, 0.0f);
                if (to == null || !to.equals("END")) {
                    if (to != null) {
                        // A comma-separated "To" value picks one destination at random. For
                        // example, "A,B,C" picks index 0, 1 or 2.
                        if (to.contains(",")) {
                            final String[] split = to.split("\\,");
                            this.pipeDestination = split[MathUtils.random(0, split.length - 1)];
                        }
                        else {
                            this.pipeDestination = to;
                        }
                        // The same level index is reloaded with the pipe's map path; a null "To"
                        // value loads nothing.
                        this.loadLevel(this.getLevelIndex(), mapPath);
                    }
                }
                else {
                    this.completeLevel();
                }
                max.stopInPipeEffect();
            } 
        }
        else if (this.state == GameState.OutPipe) {
            max.setZIndex(0);
            // Unlike the entry test, this test adds half the body's width or height, so the exit
            // ends only when the whole body is clear of the sensor.
            if ((this.player.getVelocityY() < 0.0f && this.player.getY() < this.player.getPipeSensor().getBodyBottom()) || (this
                    .player.getVelocityY() > 0.0f && this.player.getY() - this.player.getHeight() * 0.5f > this.player.getPipeSensor()
                            .getBodyTop()) || (this.player.getVelocityX() < 0.0f && this.player.getX() + this.player
                                    .getWidth() * 0.5f < this.player.getPipeSensor().getBodyLeft()) || (this.player.getVelocityX() > 0.0f && this.player
                                            .getX()
                                            - this.player.getWidth() * 0.5f > this.player.getPipeSensor().getBodyRight())) {
                this.player.getBody().setLinearVelocity(0.0f, 0.0f);
                this.pipeDestination = null;
                this.player.enableCollisions();
                this.player.resetPipeState();
                max.setZIndexAbovePipe();
                // The exit point becomes the respawn point, and respawn() returns play to GameRun.
                this.respawn.setStartPosition(this.player.getBody().getPosition());
                this.respawn();
            } 
        } else if (this.state == GameState.onVine) {
            ++this.vineTimer;
            // vineTimer counts update calls. After 20 calls, a direction key jumps the character
            // off the vine that way.
            if (this.vineTimer >= 20.0f) {
                if (this.stage.isLeftPressed()) {
                    this.player.releaseVine();
                    this.motion = MotionState.LEFT_JUMP;
                    this.state = GameState.GameRun;
                } else if (this.stage.isRightPressed()) {
                    this.player.releaseVine();
                    this.motion = MotionState.RIGHT_JUMP;
                    this.state = GameState.GameRun;
                }
            }
            // Climbing above y = 15 releases the vine on its own, facing left.
            if (this.player.getY() > 15.0f) {
                this.player.releaseVine();
                this.motion = MotionState.LEFT_STOP;
                this.state = GameState.GameRun;
            }
        } else if (this.state == GameState.GameCompleted) {
            // completeLevel, the only way into this state, has already logged the finish.
        } else if (this.state == GameState.GameOver || this.state == GameState.GamePause) {
        }
        // Horizontal movement runs in every state except pause, game over included. moveHorizontally
        // itself stops scrolling when needed.
        if (this.state != GameState.GamePause) {
            this.moveHorizontally(delta);
        }
    }
    
    public void actMax(final float delta) {
        this.max.act(delta);
    }
    
    public void respawn() {
        // Also clears any crash bounce, so the next scroll frame uses normal camera logic.
        this.state = GameState.GameRun;
        this.bounce = null;
        // A NullPointerException anywhere in the chain from stage to level to theme to music only
        // skips the music.
        try {
            final String music = this.getStage().getLevel().getTheme().getMusic();
            if (music != null && !music.equals("")) {
                SoundManager.getInstance().playMusic(music, true);
            }
        }
        catch (NullPointerException ex) {
            System.out.println("play NullPointerException : " + ex);
        }
        this.scheduler = new Timer();
        // Each task is cancelled before being scheduled on the new Timer so that it is not left
        // scheduled on the old one.
        for (final BaseTask baseTask : this.timers) {
            baseTask.cancel();
            baseTask.schedule(this.scheduler);
        }
        // Inputs held before the respawn would otherwise carry over into the new life.
        this.releaseAllInputs();
    }
    
    /**
     * Tasks stay in the list, so resume and respawn can schedule them again.
     */
    public void pauseTimers() {
        for (final BaseTask baseTask : this.timers) {
            baseTask.cancel();
        }
        SoundManager.getInstance().setMusicPaused(true);
    }
    
    public void pause() {
        // Storing the old state lets resume go back to it, whether that was GameRun or a pipe or
        // vine state.
        this.previousState = this.state;
        this.state = GameState.GamePause;
        this.pauseTimers();
    }
    
    public void resume() {
        // Also starts the music again and reschedules every task on a new Timer, the same way
        // respawn does.
        this.state = this.previousState;
        SoundManager.getInstance().setMusicPaused(false);
        this.scheduler = new Timer();
        for (final BaseTask baseTask : this.timers) {
            baseTask.cancel();
            baseTask.schedule(this.scheduler);
        }
    }
    
    /**
     * Reached only through getInstance. init already creates the task list, and the extra
     * assignment here does the same again.
     */
    private NewMaxController() {
        this.resetCoins();
        this.init();
        this.colaTimer = 0.0f;
        this.timers = new ArrayList<BaseTask>();
    }
  
    public void startInvincible(final float duration) {
        // Starting invincibility also ends any flash and replaces the level music with the
        // invincible track, which does not loop.
        this.colaTimer = duration;
        flashTimer = 0f;
        this.max.startBlinkEffect();
        SoundManager.getInstance().stopMusic();
        SoundManager.getInstance().playMusic("audio/music/invincible.mp3", false);
    }
    
    public boolean isInvincible() {
        return this.colaTimer > 0.0f;
    }

    /**
     * Must be called each frame to count down. When the timer crosses zero the level music comes
     * back, so a 15-second cola at delta 0.5 restores it on the thirtieth call.
     */
    public void updateInvincible(final float delta) {
        if (this.colaTimer > 0.0f) {
            this.colaTimer -= delta;
            if (this.colaTimer <= 0.0f) {
                SoundManager.getInstance().stopMusic();
                final String music = this.getStage().getLevel().getTheme().getMusic();
                if (music != null && !music.equals("")) {
                    SoundManager.getInstance().playMusic(music, true);
                }
            }
        }
    }
    
    public boolean canControl() {
        // Control is refused while invincible, while flashing, or while the stage reports it is
        // stopped.
        return !this.isInvincible() && !this.isFlashing() && !this.stage.isStop();
    }
    
    public void toggleRun() {
        // Makes the run flag follow the boots: released once the boots have expired and pressed
        // while they are active.
        if (max.isSpeedBootsTimeOut()) {
            this.stage.runReleased();
            return;
        }
        this.stage.runPressed();
    }
    
    public boolean isSpeedBootsActive() {
    	return !max.isSpeedBootsTimeOut();
    }
    
    public void startFlash(float duration) {
        // Starts only the blink; the music is left as it is. updateFlash must be called each frame
        // to count the timer down.
        this.flashTimer = duration;
        this.max.startBlinkEffect();
    }

    public boolean isFlashing() {
        return this.flashTimer > 0.0f;
    }

    public void updateFlash(final float delta) {
        if (this.flashTimer > 0.0f) {
            this.flashTimer -= delta;
        }
    }

    public void onHide() {
    }
    
    public static NewMaxController getInstance() {
        // Creates the instance on the first call, so its constructor runs init before any other
        // call.
        if (NewMaxController.instance == null) {
            NewMaxController.instance = new NewMaxController();
        }
        return NewMaxController.instance;
    }
    
    public void spawnAnimator(Animator animator) {
    	if (max != null) {
    		Rectangle r = max.getRect();
    		// The animator is placed at the bottom centre of the character's rectangle. For
    		// example, x 100 and width 32 give x 116.
    		animator.setPosition(r.x + r.getWidth()/2f, r.y);
    		// The animator goes one layer under the character, but never below 0.
    		animator.setZIndex(max.getZIndex() > 0? max.getZIndex() - 1 : 0);
    		getStage().addActor(animator);
    	}
    }
    
    public int getZIndex() {
    	return max.getZIndex();
    }
    
    public void setZIndex(final int zIndex) {
    	max.setZIndex(zIndex);
    }
    
    public void lowerBelowPipe() {
    	max.setZIndexBelowPipe();
    }
    
    public Rectangle getMaxRect() {
    	return max.getRect();
    }
    
	public float getPlayerBodyAngle() {
		return player.getBody().getAngle();
	}
	
	public void reviveFromPit(boolean stay) {
		// Both revive paths share every step except the LevelRestarter call. They realign the
		// camera, stop scrolling, clear invincibility and the time-out flag, then run respawn() to
		// return to GameRun.
		respawn.start(stay);
		alignToFloor();
        this.targetVelocity.set(0.0f, 0.0f);
        this.stage.playerRevive();
        this.colaTimer = 0.0f;
        this.timedOut = false;
        this.respawn();
	}
	
	public void reviveInPlace(boolean stay) {
		respawn.respawn(stay);
		alignToFloor();
        this.targetVelocity.set(0.0f, 0.0f);
        this.stage.playerRevive();
        this.colaTimer = 0.0f;
        this.timedOut = false;
        this.respawn();
	}
	
	public void recordRespawn() {
		// Stores the body's last safe position as the next respawn point.
		respawn.setStartPosition(player.getSafePosition());
	}
	
	public void useBurger(float x, float y) {
		// Each use-item method plays the same item sound and passes the screen position on to the
		// character.
		SoundManager.getInstance().playSound("audio/item.mp3");
		max.useBurger(x, y);
	}

	public void useBaseball(float x, float y) {
		SoundManager.getInstance().playSound("audio/item.mp3");
		max.useBaseball(x, y);
	}
	
	public void useCola(float x, float y) {
		SoundManager.getInstance().playSound("audio/item.mp3");
		max.useCola(x, y);	
	}
	
	public void useSpeedBoots(float x, float y) {
		SoundManager.getInstance().playSound("audio/item.mp3");
		max.useSpeedboots(x, y);
	}	

	public void enterCutscene() {
		// Only stores the flag; nothing in this class reads it apart from isInCutscene.
		inCutscene = true;
	}
	
	public void exitCutscene() {
		inCutscene = false;
	}
	
	public boolean isInCutscene() {
		return inCutscene;
	}
	
	public void setSavedPosition(Vector2 position) {
		// Copies the coordinates into a Vector2 owned by this class, so later changes to the
		// argument have no effect.
		if (savedPosition == null) {
			savedPosition = new Vector2(-100f, 0);
		}
		
		savedPosition.set(position.x, position.y);
	}
	
	public void clearSavedPosition() {
		if (savedPosition == null) {
			savedPosition = new Vector2(-100f, 0);
		}
		
		savedPosition.set(-100f, 0);
	}
	
	public Vector2 getSavedPosition() {
		if (savedPosition == null) {
			savedPosition = new Vector2(-100f, 0);
		}
		return savedPosition;
	}
	
	public void addGameListener(MaxGameListener listener) {
		// A listener already in the list is not added twice, so it is notified once per event.
		if (gameListeners == null) {
			gameListeners = new ArrayList<MaxGameListener>();
		}
		
		if (!gameListeners.contains(listener)) {
			gameListeners.add(listener);
		}
	}
	
	public void removeGameListener(MaxGameListener listener) {
		if (gameListeners != null) {
			gameListeners.remove(listener);
		}
	}
	
	public void logLevelStart() {
		// Sends a Level_Start analytics event with the level index, the lives cut to an int, and
		// the total coins.
		int level = this.getStage().getLevel().getLevelIndex();
		int life = (int) PlayerManager.getInstance().getLife();
		int coin = PlayerManager.getInstance().getCoins();
    	
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("level", String.valueOf(level));
		params.put("life", String.valueOf(life));
		params.put("coin", String.valueOf(coin));
		
		GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.Level_Start.name(), params);
	}
	
	public void logLevelFinish() {
		int level = this.getStage().getLevel().getLevelIndex();
		int life = (int) PlayerManager.getInstance().getLife();
		int coin = PlayerManager.getInstance().getCoins();
    	
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("level", String.valueOf(level));
		params.put("life", String.valueOf(life));
		params.put("coin", String.valueOf(coin));
		// Besides the start fields, the finish event adds the coins collected in this level and
		// the highest level reached.
		params.put("levelcoin", String.valueOf(coinCount));
		params.put("maxlv", Integer.toString(LevelManager.getInstance().getMaxLevel()));
		
		GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.Level_Finish.name(), params);
	}

	public void logLevelRevive() {
		int level = this.getStage().getLevel().getLevelIndex();
		float progress = this.getStage().getHUDStage().getLevelProgressPercentage();
    
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("level", String.valueOf(level));
		// Progress is sent as a whole percentage, for example 0.456 becomes 45.
		params.put("position", String.valueOf((int)(progress * 100)));
		
		GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.Level_revive.name(), params);
	}
	
	/**
	 * fatal is sent as given, 1 or 0 at the calls here, together with the lives left and the
	 * position as a whole percentage.
	 */
	public void logPunishment(String type, int fatal) {
		int level = this.getStage().getLevel().getLevelIndex();
		float progress = this.getStage().getHUDStage().getLevelProgressPercentage();
    
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("level", String.valueOf(level));
		params.put("life", String.valueOf((int)PlayerManager.getInstance().getLife()));
		params.put("position", String.valueOf((int)(progress * 100)));
		params.put("fatal", String.valueOf(fatal));
		params.put("type", type);
		
		GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.Level_Punished.name(), params);
	}
}
