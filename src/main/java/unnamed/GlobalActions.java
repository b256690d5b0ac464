package unnamed;

public class GlobalActions {

	
	/**
	 * One shared mutable state, created at class load.
	 */
	public static GameState state = new GameState();
}
