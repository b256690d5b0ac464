/*
 * Checks the title screen's first seconds after launch. The loading prompt shows while tap-to-play
 * is hidden, and within 150 frames the two swap. The x of every named NoBodyActor is recorded at
 * frame 2 and compared when the prompt turns. Exactly three must have moved, and Max must have
 * moved over 100 units.
 */
package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.actor.NoBodyActor;
import com.zensalix.supermaxadventure.stage.TitleStage;

@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest {

    @Test
    public void actorsWalkAndTheLoadingPromptTurnsToTapToPlay() {
        Play play = Play.firstLaunch();
        play.frames(2);
        TitleStage title = GameView.stage(TitleStage.class);
        // Private fields are read by reflection, under the names loading and tapToplay.
        NoBodyActor loading = ReflectionHelpers.getField(title, "loading");
        NoBodyActor tapToPlay = ReflectionHelpers.getField(title, "tapToplay");
        assertTrue(loading.isVisible());
        assertFalse(tapToPlay.isVisible());

        Map<NoBodyActor, Float> start = new HashMap<>();
        for (Actor actor : GameView.actors(title)) {
            // The cast assumes every actor on the title stage is a NoBodyActor; any other type
            // fails with ClassCastException.
            NoBodyActor walker = (NoBodyActor) actor;
            // Only named actors are tracked, so unnamed ones never count toward the three walkers.
            if (walker.getActorName() != null) start.put(walker, walker.getActorX());
        }

        play.until("the prompt turns to tap to play", 150, tapToPlay::isVisible);
        assertFalse(loading.isVisible());
        // Max and one foe on each of the two foe rows walk; the other foes wait for their turn.
        int walking = 0;
        for (Map.Entry<NoBodyActor, Float> walker : start.entrySet()) {
            // Exact float inequality, so any movement at all counts as walking.
            if (walker.getKey().getActorX() != walker.getValue()) walking++;
            if ("NewMax".equals(walker.getKey().getActorName())) {
                assertTrue(walker.getKey().getActorX() > walker.getValue() + 100);
            }
        }
        assertEquals(3, walking);
    }
}
