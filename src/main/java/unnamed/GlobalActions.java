/*
 * Holds one TweenManager in a public static field that any class can reach.
 */
package unnamed;

import aurelienribon.tweenengine.TweenManager;

public class GlobalActions {

	
	public static TweenManager state = new TweenManager();
}
