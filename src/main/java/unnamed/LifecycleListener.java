package unnamed;

/**
 * Used to hook in to lifecycle events.
 */
public interface LifecycleListener {
	/** Called before every physics step. */
	public void beforeStep();
	/** Called after every physics step. */
	public void afterStep();
	/** Called when the frozen world goes on. */
	public void onUnfreeze();
	/** Called when the world freezes while the player alone moves. */
	public void onFreeze();
}
