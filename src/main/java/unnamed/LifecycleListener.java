package unnamed;

/**
 * Used to hook in to lifecycle events.
 */
public interface LifecycleListener {
	/** Called when being created. */
	public void onCreate();
	/** Called when being disposed. */
	public void onDispose();
	/** Called when being paused. */
	public void onPause();
	/** Called on every update. */
	public void onUpdate();
}
