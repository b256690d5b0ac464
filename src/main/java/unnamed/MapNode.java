/*
 * Graph node with a center point, a name and neighbors keyed by one of the four direction strings.
 */
package unnamed;

import java.util.HashMap;

public class MapNode {
	public static String[] DIRECTIONS = new String[] { "Up", "Down", "Right", "Left" };

	public float x, y;
	public String name;

	public HashMap<String, MapNode> neighbors = new HashMap<String, MapNode>();
}
