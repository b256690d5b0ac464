/*
 * Plays level 1 through the LevelOne helpers, with the coin count forced to 15 before the end
 * pipe. It reads the result board's digits, the saved ".worlddbnew" JSON and the world map's nodes
 * and result panel to follow the level's result from board to save to map. Each step waits through
 * LevelOne.until, which is capped at 600 frames. The panel's stars are read by reflection.
 */
package com.superadventure.boy;

import static com.superadventure.boy.LevelOne.max;
import static com.superadventure.boy.LevelOne.x;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonReader;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import com.zensalix.supermaxadventure.stage.ResultStage;

import unnamed.LevelMap;
import unnamed.LevelResultPanel;
import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class LevelResultTest {

    /**
     * Finishing level 1 with 15 coins shows the complete board counting them all, saves its three
     * stars and unlocks level 2; "next" opens the map on level 2, which plays, and level 1 can be
     * played again.
     */
    @Test
    public void finishingLevelOneSavesItAndOpensTheNext() {
        LevelOne level = LevelOne.open();
        // Runs past the coins at tiles 4-6 first. The count is then overwritten, so the board's
        // total does not depend on which coins were picked up.
        level.runTo(8);
        max().setCoinCount(15);
        level.jumpThePitToThePipe();
        level.until("the complete board", () -> GameView.topStage() instanceof ResultStage);
        ResultStage board = (ResultStage) GameView.topStage();
        // The board's digits are read at y 73, between x 607 and 657, left to right, so "015"
        // reads as 15.
        level.until("its coins count up to 015", () -> LevelOne.number(board, 73, 607, 657) == 15);

        // The save is read back from the local file as JSON. Scores are keyed by level id as a
        // string, and the score itself is a string.
        JsonValue saved = new JsonReader().parse(Gdx.files.local(".worlddbnew"));
        assertEquals("3", saved.get("scores").getString("1"));
        assertTrue(Arrays.asList(saved.get("unlockedLevels").asStringArray()).contains("2"));

        Actor next = GameView.actor(board, "NextLevelButton");
        // The next button is tapped only once its scale has reached 1.
        level.until("the next button is up", () -> next.getScaleX() == 1);
        level.play.tap(next);
        level.until("the map on level 2", () -> GameView.topStage() instanceof WorldMapStage
                && !LevelMap.getInstance().isMoving() && LevelMap.getInstance().getCurrentLevelId() == 2);
        WorldMapStage map = (WorldMapStage) GameView.topStage();
        // The "1-2" node now shows the levelUnLock region.
        assertEquals("levelUnLock", GameView.imageRegion(GameView.actor(map, "1-2")).name);
        level.play.playLevel();
        assertEquals(2, max().getLevelIndex());
        level.play.tap(GameView.actor(GameView.topStage(), "Pause"));
        level.until("the pause board", () -> GameView.topStage() instanceof ResultStage
                && GameView.actor(GameView.topStage(), "WorldMapButton").getScaleX() == 1);
        level.play.tap(GameView.actor(GameView.topStage(), "WorldMapButton"));
        level.until("the map", () -> GameView.topStage() == map);
        level.play.tap(GameView.actor(map, "1-1"));
        level.until("Max walks back to level 1", () -> !LevelMap.getInstance().isMoving()
                && LevelMap.getInstance().getCurrentLevelId() == 1);
        // One more frame passes after the walk before the panel's stars are read.
        level.play.frames(1);
        assertEquals(3, (int) ReflectionHelpers.getField(panel(map), "stars"));
        level.play.tap(GameView.actor(map, "play button"));
        level.until("level 1 plays again", () -> GameView.stage(NewLevelStage.class) != null && max().getLevelIndex() == 1);
        // Level 1 restarts with Max at tile 2.5, within 0.01, and the coin count back at 0.
        assertEquals(2.5f, x(), 0.01f);
        assertEquals(0, max().getCoinCount());
    }


    private static LevelResultPanel panel(WorldMapStage map) {
        for (Actor actor : GameView.actors(map)) {
            if (actor instanceof LevelResultPanel) return (LevelResultPanel) actor;
        }
        return null;
    }
}
