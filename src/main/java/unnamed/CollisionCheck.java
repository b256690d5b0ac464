/*
 * Callback that receives two colliding objects and a position, returning a boolean.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public interface CollisionCheck
{
	public abstract boolean onCollide(Object a, Object b, Vector2 current_position);
}
