/*
 * Limits and spawns player projectiles. tryFire creates an axe actor beside the player, throws it
 * in the facing direction and queues it, but refuses while maxShots bullets are queued or
 * cooldownMs has not passed since the last shot. Each remove method takes a bullet out of the
 * queue, which frees a slot, then calls startHit or finish on it.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Queue;

import com.badlogic.gdx.utils.TimeUtils;

public class BulletLauncher {
	private static BulletLauncher instance;
	private int maxShots;
	private float shotSpeed;
	private float fireDelay;
	private float cooldownMs; //Minimum time between shots
	private Queue<FlyAxeActor> activeBullets;
	private boolean onCooldown;
	private long lastShotTime; //Time the last shot was fired
	
	public BulletLauncher()
	{
		maxShots = 2;
		shotSpeed = 15f;
		fireDelay = 1;
		cooldownMs = 200f;
		activeBullets = new LinkedList<FlyAxeActor>();
		onCooldown = false;
		lastShotTime = TimeUtils.millis();
	}
	
	public static BulletLauncher getInstance()
	{
		if (instance == null)
			instance = new BulletLauncher();
		return instance;
	}
	
	public boolean tryFire()
	{
		// The cooldown clears lazily on the next call rather than on a timer: with cooldownMs 200,
		// a call 150 ms after a shot is refused, while one 201 ms after it may fire.
		if (TimeUtils.timeSinceMillis(lastShotTime) > cooldownMs)
			onCooldown = false;
		
		if (activeBullets.size() < maxShots && !onCooldown)
		{
			float playerX = NewMaxController.getInstance().getPlayer().getX();
			float playerY = NewMaxController.getInstance().getPlayer().getY() + 0.6f;
			float offset;
			// The spawn point sits 0.8 player widths ahead on the facing side. With x 10 and width
			// 1, that gives 9.2 when facing left or 10.8 when facing right.
			if (NewMaxController.getInstance().isFacingLeft())
				offset = playerX - NewMaxController.getInstance().getPlayer().getWidth() * 0.8f;
			else
				offset = playerX + NewMaxController.getInstance().getPlayer().getWidth() * 0.8f;
			FlyAxeActor bullet = new FlyAxeActor(offset, playerY);
			bullet.throwAt(shotSpeed, NewMaxController.getInstance().isFacingLeft());
			activeBullets.add(bullet);
			SoundManager.getInstance().playSound("audio/shot.mp3");
			onCooldown = true;
			lastShotTime = TimeUtils.millis();
			return true;
		}
		return false;
	}
	
	public synchronized void removeBullet(FlyAxeActor bullet)
	{
		if (activeBullets.size() > 0)
		{
			activeBullets.remove(bullet);
			bullet.startHit();
		}
	}
	
	public synchronized void removeBulletWithEffect(FlyAxeActor bullet)
	{
		if (activeBullets.size() > 0)
		{
			activeBullets.remove(bullet);
			bullet.finish();
		}
	}
}
