package com.superadventure.boy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.actor.SpiderKing;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import com.zensalix.supermaxadventure.stage.ResultStage;

import unnamed.LevelManager;
import unnamed.NewMaxController;
import unnamed.NewMaxController.MaxForm;
import unnamed.SpiderKingBody;

/**
 * Level 3 opened from the world map and played through the HUD: Max takes a fish from the box over
 * his head and an axe from the next one, then steps out from under the spider king whenever it
 * stops over him and throws axes at it when it is down, until it falls; its exit pipe takes him to
 * the chest room, whose chest ends the level with the complete board and the level's score.
 */
@RunWith(RobolectricTestRunner.class)
public class BossTest {

    Play play;
    Pad pad;
    NewMaxController max;
    SpiderKingBody king;

    @Test
    public void spiderKingFightsAndFallsAndTheLevelEndsInItsChestRoom() {
        // Unlocks levels 1 to 3 and picks level 3 before the world map opens.
        Play.save(".worlddbnew", "{\"unlockedLevels\":[\"1\",\"2\",\"3\"],\"currentLevel\":\"level3\"}");
        play = Play.openLevel();
        pad = new Pad(play);
        max = NewMaxController.getInstance();
        for (Actor actor : GameView.actors(GameView.stage(NewLevelStage.class))) {
            // Reads the king's private body to follow its state and position.
            if (actor instanceof SpiderKing) king = ReflectionHelpers.getField(actor, "body");
        }

        // The fish slides off the box over Max's head onto him; the next box gives big Max an axe
        // that sits on it, and Max jumps and steers onto the box for it. Max starts in the air and
        // jumps once he has landed.
        play.until("Max on the ground", 10, () -> max.getPlayer().isOnGround());
        pad.jump(10);
        walkTo(3.8f);
        play.until("Max big", 300, () -> max.getForm() == MaxForm.BIGMAX);
        walkTo(5.5f);
        pad.jump(8);
        walkTo(4.2f);
        pad.takeOff();
        play.until("Max over the box", 40, () -> max.getPlayerY() - max.getPlayer().getHeight() / 2 > 10.05f);
        pad.right();
        play.until("Max with the axe", 60, () -> max.getForm() == MaxForm.AXE_BIGMAX);
        pad.stop();
        pad.releaseJump();

        // At the top the king moves over Max and then dives: Max steps away, turns to it and throws
        // while it is down. A hit costs it one of its 12 stamina points and sends it up to hide.
        for (int round = 0; round < 20 && !"falling".equals(state()); round++) {
            play.until("the king over Max", 600, () -> state().matches("wait_top|prepare"));
            float at = king.getX();
            // Three units from the king, to its right when it is left of x 12, else to its left.
            walkTo(at < 12 ? at + 3 : at - 3);
            // A one frame tap turns Max to the king without moving him far.
            if (at < max.getPlayerX()) pad.left(); else pad.right();
            play.frames(1);
            pad.stop();
            play.until("the king down", 300, () -> state().matches("damp_down|wait_bottom"));
            // An axe every 12 frames while the king is low and not hiding.
            while (king.getY() < max.getPlayerY() + 2.5f && !king.isHiding()) {
                pad.fire();
                play.frames(12);
            }
        }
        assertEquals("falling", state());
        assertEquals(0, king.getStaminaRatio(), 0);

        // The king's exit pipe opens at the right edge. The chest room's map starts with the
        // controls released: the finger goes down on the pad again, for the walk to the chest,
        // which opens at his touch and ends the level once its coins are taken or 15 s are up.
        pad.right();
        play.until("in the chest room", 1200, () -> "map/world2/level_boss_chest.tmx".equals(GameView.mapPath()));
        play.until("out of the pipe", 600, max::isGameRunning);
        walkTo(13);
        play.until("the complete board", 1200, () -> GameView.stage(ResultStage.class) != null
                && "BOARD_COMPLETE".equals(String.valueOf((Object) ReflectionHelpers.getField(GameView.stage(ResultStage.class), "board_type"))));
        assertEquals(3, LevelManager.getInstance().getLevelScore(3));
    }

    /** Walks to x with a finger on the pad, lifted in time for Max to come to a stop there. */
    void walkTo(float x) {
        // When Max is already at x, dir is 0 and the wait ends at once.
        float dir = Math.signum(x - max.getPlayerX());
        if (dir > 0) pad.right(); else pad.left();
        // Lifted 0.35 units early, as Max slides on after the finger is lifted.
        play.until("Max at " + x, 300, () -> (x - max.getPlayerX()) * dir < 0.35f);
        pad.stop();
    }

    String state() {
        return String.valueOf((Object) ReflectionHelpers.getField(king, "state"));
    }
}
