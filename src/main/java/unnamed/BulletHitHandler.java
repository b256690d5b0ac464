/*
 * Collision callback that casts its first object to a kinematic block body and its second to the
 * player, and hurts the player unless the controller reports them dead, flashing or invincible.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class BulletHitHandler implements CollisionCheck
{

	@Override
	public boolean onCollide(Object objA, Object objB, Vector2 position) 
	{
		KinematicBlockBody body = (KinematicBlockBody) objA;
		PlayerBody player = (PlayerBody) objB;
		
		NewMaxController controller = NewMaxController.getInstance();
		if (!controller.isDead() && !controller.isFlashing() && !controller.isInvincible())
		{
			player.hurt();
		}
		System.out.println("bullet");
		return false;
	}
}
