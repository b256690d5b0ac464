/*
 * Collision callback for a barrier touching the player: it hurts the player unless the controller
 * reports them dead.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class PlayerHitHandler implements CollisionCheck {
	@Override
	public boolean onCollide(Object objA, Object objB, Vector2 position) {
		DragonBarrier barrier = (DragonBarrier) objA;
		PlayerBody player = (PlayerBody) objB;
		if (!NewMaxController.getInstance().isDead()) {
			player.hurt();
		}
		return false;
	}
}
