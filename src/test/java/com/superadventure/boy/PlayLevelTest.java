package com.superadventure.boy;

import static com.superadventure.boy.LevelOne.hudCoins;
import static com.superadventure.boy.LevelOne.hudLives;
import static com.superadventure.boy.LevelOne.max;
import static com.superadventure.boy.LevelOne.x;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.actor.ItemBrick;
import com.zensalix.supermaxadventure.actor.LevelPoint;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import com.zensalix.supermaxadventure.stage.ResultStage;

import unnamed.FlyAxeActor;
import unnamed.NewMaxController.MaxForm;
import unnamed.SpeedBootsItem;

@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {

    /**
     * Level 1 with the HUD's pad, jump and fire buttons: coins, the boxes' items, a breaking brick,
     * a thrown axe that beats a snail and a snail that hurts Max, a pit that costs a life and brings
     * Max back to the checkpoint, and the end pipe.
     */
    @Test
    public void levelOneIsPlayedWithTheHudControls() {
        LevelOne level = LevelOne.open();
        assertEquals(1, max().getLevelIndex());
        // x is in tiles of 32 pixels, as brickAt(35 * 32) shows; Max starts at 2.5.
        assertEquals(2.5f, x(), 0.01f);

        level.runTo(7.5f);
        assertEquals(3, hudCoins());
        // bump takes a tile column; the box at 20 gives one coin.
        level.bump(20);
        level.until("the coin box's coin is counted", () -> hudCoins() == 4);

        // Small Max gets a fish from the first axe box; he waits for it to come to him.
        level.bump(24);
        level.runTo(27);
        level.pad.stop();
        level.until("the fish makes Max big", () -> max().getForm() == MaxForm.BIGMAX);
        // Big Max gets the axe from the second box and jumps onto the box for it.
        level.bump(30);
        level.runTo(31.4f);
        level.pad.stop();
        level.play.frames(60);
        // He takes off, steers left for 10 frames mid-jump, then lets go, so the jump comes down
        // on the box rather than past it.
        level.pad.takeOff();
        level.play.frames(10);
        level.pad.left();
        level.play.frames(10);
        level.pad.releaseJump();
        level.until("the axe is taken", () -> max().getForm() == MaxForm.AXE_BIGMAX);
        level.runTo(28);
        level.bump(35);
        level.until("the brick breaks", () -> brickAt(35 * 32) == null);
        level.bump(38);
        level.until("the box gives speed boots", () -> count(SpeedBootsItem.class) == 1);

        level.runTo(43);
        // Once Max has passed x 43, the level point must show its checkpoint region.
        assertEquals("checkpoint", ReflectionHelpers.<TextureAtlas.AtlasRegion>getField(checkpoint(), "region").name);
        level.until("a snail comes", () -> LevelOne.distanceToSnail() < 8);
        // The fire button must be visible before the throw.
        assertTrue(GameView.actor(GameView.stage(HUDStage.class), "FireButton").isVisible());
        level.pad.fire();
        level.until("the thrown axe flies", () -> count(FlyAxeActor.class) == 1);
        // A distance back above 8 means the near snail is gone.
        level.until("the axe beats the snail", () -> LevelOne.distanceToSnail() > 8);
        // The next snail walks into Max, who turns small.
        level.pad.stop();
        level.until("the snail hurts Max", () -> max().isSmallMax());
        // Being hurt costs the form, not a life: still 3.
        assertEquals(3, hudLives());

        // The pit costs a life; Max comes back at the checkpoint.
        level.runTo(66);
        level.pad.stop();
        level.until("a life is lost", () -> hudLives() == 2);
        level.until("Max is back", () -> max().isGameRunning() && max().getPlayer().isOnGround());
        // Max comes back at 42.5, just before 43 where the checkpoint was passed.
        assertEquals(42.5f, x(), 0.01f);

        level.jumpThePitToThePipe();
        level.until("the end pipe finishes the level", () -> GameView.topStage() instanceof ResultStage);
        assertNotNull(GameView.actor(GameView.topStage(), "LevelCompleted"));
    }

    private static ItemBrick brickAt(float x) {
        for (Actor actor : GameView.actors(GameView.stage(NewLevelStage.class))) {
            // Bricks are matched by pixel x: 35 * 32 = 1120 is column 35.
            if (actor instanceof ItemBrick && ((ItemBrick) actor).getRect().x == x) return (ItemBrick) actor;
        }
        return null;
    }

    private static int count(Class<?> type) {
        int n = 0;
        for (Actor actor : GameView.actors(GameView.stage(NewLevelStage.class))) {
            if (type.isInstance(actor)) n++;
        }
        return n;
    }

    private static LevelPoint checkpoint() {
        for (Actor actor : GameView.actors(GameView.stage(NewLevelStage.class))) {
            // The first LevelPoint found is taken as the checkpoint; null if there is none.
            if (actor instanceof LevelPoint) return (LevelPoint) actor;
        }
        return null;
    }
}
