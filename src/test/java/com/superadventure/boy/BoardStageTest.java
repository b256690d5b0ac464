/*
 * Opens a level from the world map's play button and waits for the HUD. It then drives three
 * boards over the level: pause, try again and complete. Each board is built by show, which creates
 * a BoardStage on the game screen and configures its type through the private configBoard before
 * installing it. Coin counts are set on the shared NewMaxController before each board, so the
 * reset on replay and the count-up on the complete board can be checked. digits reads the complete
 * board's four coin digit images back into a string.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.stage.BoardStage;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.SettingStage;

import unnamed.IabHelper;
import unnamed.LevelMap;
import unnamed.NewMaxController;
import unnamed.PlayerManager;
import unnamed.ScaledImage;
import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class BoardStageTest {

    @Test
    public void pauseAndEndBoardsResumeReplaySellAdRemovalAndLeaveForTheNextLevel() throws Exception {
        Play play = Play.onWorldMap();
        play.tap(GameView.actor(GameView.topStage(), "play button"));
        // Waits up to 300 frames for the HUD stage to be on top.
        play.until("the level", 300, () -> GameView.topStage() instanceof HUDStage);
        play.frames(60);
        NewMaxController controller = NewMaxController.getInstance();

        // Pause, as HUDStage.pauseGame opens its board: settings open over it, resume plays on.
        controller.pause();
        BoardStage board = show("BOARD_PAUSE");
        controller.getStage().pauseStage();
        play.tap(GameView.actor(board, "settingButton"));
        play.top(SettingStage.class);
        // The device tap is at screen pixel (768, 32), y from the top. The test only checks that
        // the BoardStage is on top again afterwards.
        play.device.tap(768, 32);
        play.top(BoardStage.class);
        play.tap(GameView.actor(board, "resumeButton"));
        play.top(HUDStage.class);
        assertFalse(controller.isPaused());

        // Try again: the shop sells ad removal, replay restarts the level with no coins.
        controller.setCoinCount(7);
        board = show("BOARD_TRYAGAIN");
        // The purchase is queued before the shop tap. Two frames pass before hasRemovedAd is read.
        IabHelper.queueTestPurchase("remove_allad");
        play.tap(GameView.actor(board, "ShopButton"));
        play.frames(2);
        assertTrue(PlayerManager.getInstance().hasRemovedAd());
        play.tap(GameView.actor(board, "ReplayButton"));
        play.top(HUDStage.class);
        assertEquals(0, controller.getCoinCount());

        // Complete: the coins count up; with ads removed the shop's place holds a second map
        // button, which goes back to the map and on to level 2.
        controller.setCoinCount(123);
        controller.pause();
        BoardStage complete = show("BOARD_COMPLETE");
        // The four digits read most significant first, so 123 shows as "0123". The wait is capped
        // at 3000 frames.
        play.until("the coins counted", 3000, () -> "0123".equals(digits(complete)));
        Actor shopPlace = null;
        for (Actor actor : GameView.actors(complete)) {
            // If several map buttons sit at x 485, the last one found is kept.
            if ("MapButton".equals(actor.getName()) && actor.getX() == 485) shopPlace = actor;
        }
        play.tap(shopPlace);
        play.top(WorldMapStage.class);
        // Waits up to 600 frames for level 2 to be current and for the map to stop moving.
        play.until("Max at level 2", 600, () -> LevelMap.getInstance().getCurrentLevelId() == 2 && !LevelMap.getInstance().isMoving());
    }

    /** Opens the board over the level as HUDStage.showResult opens the result board. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BoardStage show(String type) throws Exception {
        // BOARD_TYPE is BoardStage's nested enum, found by name. Enum.valueOf throws
        // IllegalArgumentException for a type name it does not have.
        Class boardType = Class.forName(BoardStage.class.getName() + "$BOARD_TYPE");
        BoardStage board = (BoardStage) GameView.gameScreen().createStage(BoardStage.class);
        // The board type is set before install and toggleBoard, so the board is configured before
        // it is shown.
        ReflectionHelpers.callInstanceMethod(board, "configBoard", ClassParameter.from(boardType, Enum.valueOf(boardType, type)));
        board.install();
        board.toggleBoard(true);
        return board;
    }

    /**
     * Reads the images labelled digit3 down to digit0 and appends each one's atlas region index. A
     * missing label adds nothing, and a duplicated label adds its digit twice.
     */
    private static String digits(BoardStage board) {
        StringBuilder out = new StringBuilder();
        for (String name : new String[] {"digit3", "digit2", "digit1", "digit0"}) {
            for (Actor actor : GameView.actors(board)) {
                if (actor instanceof ScaledImage && name.equals(ReflectionHelpers.getField(actor, "label"))) {
                    out.append(GameView.imageRegion(actor).index);
                }
            }
        }
        return out.toString();
    }
}
