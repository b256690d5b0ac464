/*
 * Walks a returning player through the world map in one test. It taps the title and waits for the
 * map, with its curtain gone and no tutorial stage. It opens and closes the settings, coin and gem
 * dialogs, then taps world 2's icon for the coming-soon dialog. Then it sends Max along the path
 * to level 4 and back to level 1. The play and map fields are shared with the helpers, which tap a
 * named map button or a screen point and wait until the expected stage is on top.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.BuyGemsStage;
import com.zensalix.supermaxadventure.stage.CommingDialog;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import com.zensalix.supermaxadventure.stage.SettingStage;

import unnamed.LevelMap;
import unnamed.NewMaxController;
import unnamed.WorldIcon;
import unnamed.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class WorldMapScreenTest {

    /**
     * Assigned at the start of the test; the helpers read both, so they work only after map is
     * set.
     */
    private Play play;
    private WorldMapStage map;

    @Test
    public void levelNodesWalkAndOpenAndTheMapButtonsOpenTheirDialogs() {
        play = Play.returningPlayer();
        play.frames(130);
        play.device.tap(400, 240);
        play.until("the world map opens", 120, () -> GameView.topStage() instanceof WorldMapStage
                && GameView.actor(GameView.topStage(), "upmask") == null);
        map = (WorldMapStage) GameView.topStage();
        assertNull(GameView.stage(NewLevelStage.class));

        opens("setting", SettingStage.class);
        // Settings closes with a tap at (768, 32) near the top right, while the two shops below
        // close with a tap at (400, 20).
        closeWith(768, 32);
        opens("buyCoin", BuyCoinStage.class);
        closeWith(400, 20);
        opens("buyGems", BuyGemsStage.class);
        closeWith(400, 20);

        // World 2 is not shipped: its icon shows the coming-soon dialog.
        for (Actor actor : GameView.actors(map)) {
            // getIndex counts from 0, so index 1 is the second world's icon.
            if (actor instanceof WorldIcon && ((WorldIcon) actor).getIndex() == 1) play.tap(actor);
        }
        play.until("coming soon", 30, () -> GameView.topStage() instanceof CommingDialog);
        closeWith(400, 240);

        // Max walks along the path through levels 2 and 3 to level 4, which is not shipped.
        play.tap(GameView.actor(map, "1-4"));
        List<Float> xs = new ArrayList<>();
        play.until("Max reaches level 4", 300, () -> {
            xs.add(LevelMap.getInstance().getPlayer().getX());
            return !LevelMap.getInstance().isMoving();
        });
        // Level 4's node stands at (760, 216); half a unit of slack allows for float steps.
        assertEquals(760, LevelMap.getInstance().getPlayer().getX(), 0.5f);
        assertEquals(216, LevelMap.getInstance().getPlayer().getY(), 0.5f);
        // The x samples, one per frame, must include one near 360 and one near 600. A jump
        // straight to 760 would fail this.
        assertTrue(xs.stream().anyMatch(x -> x > 355 && x < 365) && xs.stream().anyMatch(x -> x > 595 && x < 605));
        tapPlayButton();
        play.until("level 4 says it is coming", 30, () -> GameView.topStage() instanceof CommingDialog);
        closeWith(400, 240);

        // Back to level 1, which opens.
        play.tap(GameView.actor(map, "1-1"));
        play.until("Max is back at level 1", 300, () -> !LevelMap.getInstance().isMoving());
        assertEquals(1, LevelMap.getInstance().getCurrentLevelId());
        tapPlayButton();
        play.until("level 1 starts", 30, () -> GameView.stage(NewLevelStage.class) != null);
        // Level index 1 here, against 0 for the tutorial in TutorialTest.
        assertEquals(1, NewMaxController.getInstance().getLevelIndex());
    }

    private void opens(String button, Class<?> dialog) {
        play.tap(GameView.actor(map, button));
        play.until(button + " opens its dialog", 30, () -> dialog.isInstance(GameView.topStage()));
    }

    private void closeWith(float x, float y) {
        play.device.tap(x, y);
        // Compares by identity with the saved map, so a newly built map stage would not count as
        // closed.
        play.until("the dialog closes", 60, () -> GameView.topStage() == map);
    }

    private void tapPlayButton() {
        play.tap(GameView.actor(map, "play button"));
    }
}
