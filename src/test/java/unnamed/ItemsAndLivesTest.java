/*
 * Tests PlayerManager's item and life counters on an instance built without the usual loading. The
 * helper parses a play record given as JSON, then sets an empty profile and the initialized flag
 * by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The item counts and lives that the item-buy dialog fills and the revive dialog starts from. */
public class ItemsAndLivesTest {

    /** A player as PlayerManager holds one after loading: the given play record, an empty profile. */
    static PlayerManager player(String playDb) {
        PlayerManager player = PlayerManager.getInstanceWithoutLoad();
        player.loadPlayDb(playDb);
        // Both are private fields. The helper sets an empty profile, then sets initialized to
        // true, as a loaded instance would have them.
        ReflectionHelpers.setField(player, "profile", new PlayerManager.Profile());
        ReflectionHelpers.setField(player, "initialized", true);
        return player;
    }

    @Test
    public void itemsAreCountedPerNameNeverBelowZeroAndUnknownNamesAreRefused() {
        PlayerManager player = player("{\"life\":3}");
        // Every known name in itemNames starts at 0, unlike an unknown name, which reads -1.
        for (String item : player.itemNames) {
            assertEquals(0, player.getItemCount(item));
        }
        // Using an item whose count is 0 fails and leaves the count at 0.
        assertFalse(player.useItem("burger"));
        assertTrue(player.addItem("burger"));
        assertTrue(player.addItem("burger"));
        assertEquals(2, player.getItemCount("burger"));
        assertEquals(0, player.getItemCount("cola"));
        assertTrue(player.useItem("burger"));
        assertEquals(1, player.getItemCount("burger"));

        // -1 marks an unknown name; adding it is refused and the count stays -1.
        assertEquals(-1, player.getItemCount("strawberry"));
        assertFalse(player.addItem("strawberry"));
        assertEquals(-1, player.getItemCount("strawberry"));
    }

    @Test
    public void livesAreSpentDownToZeroAndNoFurther() {
        PlayerManager player = player("{\"life\":1}");
        // Starting from 1 life, the first consume succeeds and leaves 0, the second is refused at
        // 0, and addLife brings the count back to 1.
        assertTrue(player.consumeLife());
        assertEquals(0, player.getLife(), 0);
        assertFalse(player.consumeLife());
        assertEquals(0, player.getLife(), 0);
        player.addLife(1);
        assertEquals(1, player.getLife(), 0);
    }
}
