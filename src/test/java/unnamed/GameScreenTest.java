package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.superadventure.boy.GameView;
import com.superadventure.boy.LevelOne;
import com.zensalix.supermaxadventure.actor.Coin;
import com.zensalix.supermaxadventure.stage.ReviveDialog;

/** Where a lost life brings Max back in level 1. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private final NewMaxController max = NewMaxController.getInstance();
    private LevelOne level;

    /**
     * Before the checkpoint the level starts again from its start; after it Max comes back at the
     * checkpoint in the level as he left it; with no life left the revive dialog opens instead.
     */
    @Test
    public void aLostLifeRestartsTheLevelOrRevivesAtTheCheckpoint() {
        level = LevelOne.open();
        // x 7.5 is before the checkpoint, which brings Max back at 42.5.
        level.runTo(7.5f);
        level.pad.stop();
        assertEquals(0, coins());
        fallIntoThePit();
        assertEquals(2, (int) PlayerManager.getInstance().getLife());
        // Max is back at the start x 2.5 with its 3 coins in place again, so the level was
        // rebuilt.
        assertEquals(2.5f, max.getPlayerX(), 0.01f);
        assertEquals(3, coins());

        // x 43 is past the checkpoint.
        level.runTo(43);
        level.pad.stop();
        fallIntoThePit();
        assertEquals(1, (int) PlayerManager.getInstance().getLife());
        assertEquals(42.5f, max.getPlayerX(), 0.01f);
        // Past the checkpoint the level is kept as left, so the coins taken stay gone.
        assertEquals(0, coins());

        fallIntoThePit();
        assertEquals(0, (int) PlayerManager.getInstance().getLife());
        assertEquals(42.5f, max.getPlayerX(), 0.01f);
        // With no life left, the fall opens the revive dialog instead of bringing Max back.
        max.getPlayer().setPosition(new Vector2(66.5f, 3));
        level.until("the revive dialog", () -> GameView.topStage() instanceof ReviveDialog);
    }

    /** Max is put over the pit and falls; frames run until he is back on his feet. */
    private void fallIntoThePit() {
        // The count is taken before the fall, so the wait below ends only when it drops.
        int lives = (int) PlayerManager.getInstance().getLife();
        max.getPlayer().setPosition(new Vector2(66.5f, 3));
        level.until("a life is lost", () -> PlayerManager.getInstance().getLife() < lives);
        // Frames run until play resumes with Max standing, so the next step starts from rest.
        level.until("Max is back", () -> max.isGameRunning() && max.getPlayer().isOnGround());
    }

    /** The coins still to be collected. */
    private static int coins() {
        int n = 0;
        for (Actor actor : GameView.actors(NewMaxController.getInstance().getStage())) {
            if (actor instanceof Coin) n++;
        }
        return n;
    }
}
