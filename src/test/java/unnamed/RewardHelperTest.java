/*
 * Applies rewards from createReward to a player with no lives, through a GameServices proxy that
 * records toasts, and checks each reward's effect and toast.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** What a played-through video gives: its reward, applied to the player, with a toast. */
public class RewardHelperTest {

    private final List<String> toasts = new ArrayList<>();
    /**
     * Other calls do nothing and answer null, which suits void and object results only; a method
     * with a primitive result would throw NullPointerException.
     */
    private final GameServices platform = (GameServices) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {GameServices.class}, (proxy, method, args) -> {
                if (method.getName().equals("showToast")) toasts.add((String) args[0]);
                return null;
            });

    @Test
    public void coinsComeInTheirAmountItemsOneAtATimeAndARevivesInLives() {
        PlayerManager player = ItemsAndLivesTest.player("{\"life\":0}");

        assertTrue(RewardHelper.applyReward(RewardHelper.createReward("coin", 20), platform));
        assertEquals(20, player.getCoins());
        // An amount of 5 still adds one burger, as the next assert shows.
        assertTrue(RewardHelper.applyReward(RewardHelper.createReward("burger", 5), platform));
        assertEquals(1, player.getItemCount("burger"));
        assertTrue(RewardHelper.applyReward(RewardHelper.createReward("revive", 1), platform));
        assertEquals(1, player.getLife(), 0);
        // The toasts come in the order of the applyReward calls, one for each.
        assertEquals(List.of("congratulations, you get coins", "congratulations, you get a burger",
                "congratulations, you revive"), toasts);

        // An unknown name gives null, and applyReward answers false for null instead of throwing.
        assertNull(RewardHelper.createReward("strawberry", 1));
        assertFalse(RewardHelper.applyReward(null, platform));
    }
}
