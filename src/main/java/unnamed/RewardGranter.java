package unnamed;

public class RewardGranter {
	
	public void grantReward() {
		// Adds 200 coins. The format string has no placeholder, so the 10 is ignored.
		PlayerManager.getInstance().addCoins(200);
		String msg = String.format("lol, you get reward coins", 10);
		GameServicesProxy.getInstance().showToast(msg);
	}
}
