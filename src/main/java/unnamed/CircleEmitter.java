package unnamed;

import java.util.Random;
import com.badlogic.gdx.math.MathUtils;

/**
 * Places the player at random points on a circle for a length of time.
 */
public class CircleEmitter
{
	Random random;


	public float remaining = 0;

	float elapsed = 0;
	float radius = 0;
	float tempAngle = 0;


	public CircleEmitter()
	{

	}

	/**
	 * Must be called before the first update, since update uses the radius and remaining time set
	 * here.
	 */
	public void reset(float radius, float duration)
	{
		random = new Random();
		this.radius = radius;
		remaining = duration;
		elapsed = 0;
	}
	public void update(float delta, NewMaxController game)
	{

		if(remaining >= 0)
		{
			// The range spans two turns; n % 360 folds it back to one turn before conversion.
			float n = MathUtils.random( 0, 720);
			// degrees to radians
			float angle = (n % 360) * MathUtils.degreesToRadians;
			game.setPlayerPosition(MathUtils.sin(angle)*radius, MathUtils.cos(angle)*radius);

			elapsed += delta;
			remaining-=delta;
		}
		else
			game.alignToFloor();
	}


}
