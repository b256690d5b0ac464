/*
 * Grants a reward by adding coins to the player and showing a toast formatted from a string
 * resource.
 */
package unnamed;

import com.zensalix.supermaxadventure.resource.StringResource;

public class RewardGranter {
	
	public void grantReward() {
		PlayerManager.getInstance().addCoins(200);
		String msg = String.format(StringResource.houseAD_reward_coin_toast, 10);
		GameServicesProxy.getInstance().showToast(msg);
	}
}
