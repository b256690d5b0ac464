/*
 * Runs the playing side of the game on the stage stack inherited from StackScreen. The constructor
 * installs a title stage. startLevel builds the level and HUD stages on its first call and reuses
 * them on later calls, and the restart, revive and reset-or-revive paths drive the shared
 * NewMaxController singleton together with those two stages. loadLevel hands the level stage to
 * the controller before the level is loaded, so later controller calls act on that stage. pause
 * and resume record wall-clock times so that a return after a long absence is reported as an
 * analytics event.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import com.zensalix.supermaxadventure.stage.ResultStage;
import com.zensalix.supermaxadventure.stage.TitleStage;

public class GameScreen extends StackScreen {

    private NewLevelStage levelStage;
    private HUDStage hudStage;
    /**
     * Built when the screen is constructed but not installed here: createStage only instantiates
     * the stage and links it to this screen.
     */
    private ResultStage resultStage = (ResultStage) createStage(ResultStage.class);
    /**
     * Wall-clock milliseconds of the last tracked pause and resume. Both start at construction
     * time, and resume subtracts one from the other to measure how long the app was away.
     */
    private long pausedAt;
    private long resumedAt;

    public GameScreen(){
        // Has the back key delivered to the app's input processors rather than handled by the
        // system.
        Gdx.input.setCatchBackKey(true);

        createStage(TitleStage.class).install();

        pausedAt = System.currentTimeMillis();
        resumedAt = System.currentTimeMillis();
    }

    public ResultStage getResultStage(){
        return resultStage;
    }

    /**
     * Starts the given level, creating the level and HUD stages on first use.
     * @param level level id
     */
    public void startLevel(int level){
        // Second and later calls: both stages already exist, so the controller loads the level by
        // index and the HUD is reset before both stages are installed again.
        if(levelStage != null){
            NewMaxController.getInstance().loadLevelByIndex(level);
            hudStage.reset();

            levelStage.install();
            hudStage.install();
        } else {
            loadLevel(level);
        }
        // Both branches leave the level stage stopped. The curtain action resumes it once the
        // curtain has run, and act returns true so the action finishes after that single call.
        levelStage.stopStage();
        ScreenCurtain.showCurtain(
                this.getTopStage(),
                "Level-" + level,
                0.2f,
               new Action(){
                   @Override
                   public boolean act(float delta) {
                       levelStage.resumeStage();
                       return true;
                   }
               });
        // Runs as soon as showCurtain returns, not when the curtain ends, so the player is placed
        // while the stage is still stopped.
        NewMaxController.getInstance().respawn();
    }

    public void loadLevel(int level){
        // The HUD is created before the level stage but installed after it. The controller gets
        // the stage before load(level) runs.
        hudStage = (HUDStage) createStage(HUDStage.class);
        hudStage.setAttribute(7);
        levelStage = (NewLevelStage) createStage(NewLevelStage.class);
        NewMaxController.getInstance().setStage(levelStage);
        levelStage.load(level);
        hudStage.setup();


        levelStage.install();
        hudStage.install();
    }

    public void showAd(){
        GameServicesProxy.getInstance().resumeGame();
    }

    /**
     * Pops stages down to the HUD and resets the level.
     */
    public void restartLevel(){
        // Relies on a HUD stage being on the stack, which loadLevel installs. popStage never
        // removes the bottom stage.
        while (!(this.getTopStage() instanceof HUDStage)){
            this.popStage();
        }
        levelStage.reset();
        hudStage.reset();

        NewMaxController.getInstance().respawn();
    }

    public void revivePlayer(boolean inPlace){
        levelStage.revive();
        NewMaxController.getInstance().reviveFromPit(inPlace);
    }

    public void resetOrRevive(){
        // A negative saved x means no saved position, so the level is fully reset and the player
        // respawns. With a saved position and an unfinished level, the level is reset and the
        // player is placed at the saved point divided by 32; for example, (640, 96) becomes (20,
        // 3). When the level is complete, the stage is revived in place without a reset.
        if (NewMaxController.getInstance().getSavedPosition().x < 0) {
            levelStage.reset();
            hudStage.reset();
            NewMaxController.getInstance().respawn();
        } else if (!NewMaxController.getInstance().getStage().getLevel().isComplete()) {
            levelStage.reset();
            hudStage.reset();
            NewMaxController.getInstance().getPlayer().setPosition(
                    new Vector2(NewMaxController.getInstance().getSavedPosition().x / 32.0F,
                            NewMaxController.getInstance().getSavedPosition().y / 32.0F));
            NewMaxController.getInstance().reviveInPlace(false);
        } else {
            levelStage.revive();
            hudStage.reset();
            NewMaxController.getInstance().reviveInPlace(true);
        }
    }

    public HUDStage getHudStage(){
        return hudStage;
    }
    @Override
    public void show() {
        System.out.println("GameScreen show");
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {
        // Times are tracked only while SessionTracker reports an active session.
        if (SessionTracker.getInstance().isActive()) {
            pausedAt = System.currentTimeMillis();
        }
        System.out.println("GameScreen pause");
    }

    @Override
    public void resume() {
        if (SessionTracker.getInstance().isActive()) {
            resumedAt = System.currentTimeMillis();
            // away for at least 60 seconds
            if (resumedAt - pausedAt >= 60000) {
                // Uses the same group name that LogoScreen and WorldMapStage pass to showDialog.
                GameServicesProxy.getInstance().trackEvent("intersitial_group", AnalyticsEvent.QH_IS.name());
            }
        }
        System.out.println("GameScreen resume");
    }

    public boolean canExit() {
        return false;
    }

    @Override
    public void hide() {
        System.out.println("GameScreen hide");
    }
}
