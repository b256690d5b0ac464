package unnamed;

/**
 * Behavior nodes are responsible for actor logic.
 */
public abstract class ActorBehavior {
	/**
	 * Set by subclasses; this class itself never reads it.
	 */
	protected boolean enabled;
	
	/**
	 * Whether or not this node is done
	 * @return True if the node is done
	 */
	public abstract boolean isDone();
	/**
	 * Perform behavior logic.
	 */
	public abstract void run();
	/**
	 * Get next behavior node
	 * @return The next behavior
	 */
	public abstract ActorBehavior getNext();
	/**
	 * Get previous behavior node
	 * @return The previous behavior
	 */
	public abstract ActorBehavior getPrevious();
}
