package unnamed;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;

/**
 * Holds the size and map data used to place an actor in the world.
 */
public class ObjectInfo {
	/**
	 * Width and height are taken from x and y.
	 */
	Vector2 bounds;
	MapObject data;
	
	public float getWidth() { return bounds.x; }
	public float getHeight() { return bounds.y; }
	public MapObject getData() { return data; }
}
