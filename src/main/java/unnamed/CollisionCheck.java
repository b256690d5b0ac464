package unnamed;

/**
 * Collision test between two objects at a position; how the arguments are used depends on the
 * implementation.
 */
public interface CollisionCheck
{
	public abstract boolean check(Object a, Object b, FloatVector current_position);
}
