/*
 * Global switches; cheatEnabled makes PlayerManager raise coins, gems and life on load.
 */
package unnamed;

public class DebugFlags {

	static public boolean cheatEnabled = false;
	static public boolean soundEnabled = true;
	static public boolean debugLogging = false;

}
