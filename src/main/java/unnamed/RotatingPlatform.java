package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.zensalix.supermaxadventure.actor.BasculeBridge;
import unnamed.BodyDef.BodyType;

/**
 * A plank hinged to a static pivot that swings to ±30° (PI/6), stops for a random 1000–2000 wait,
 * then swings back. It does this only while active, and active follows whether the plank is on
 * screen.
 */
public class RotatingPlatform extends PhysicsActor
{
	enum PlatformState {
		rotating,
		waiting
	}
	private Body plankBody;
	private BasculeBridge bridge;
	private RevoluteJoint pivotJoint;
	private Body pivotBody;
	private long lastSwitchTime;
	private long waitDuration;
	private float targetAngle;
	private Vector2 scratchPoint;
	private ObjectList<Vector2> pathPoints;
	private PlatformState state = PlatformState.rotating;

	public void setBridge(final BasculeBridge brg) {
		bridge = brg;
	}

	public RotatingPlatform(final PhysicsWorldStage w, float x, float y, final float wd, final float h,
		final String dir) {
		super(w, x, y, wd, h, dir);
	}
	@Override
	protected void initBody(float x, float y, final float wd, final float h) {
		tag = EntityTag.ofFrameRotatingPlatform(this);
		{
			final BodyDef fxDef = new BodyDef();
			fxDef.type = BodyType.StaticBody;
			fxDef.b.a(x, y);
			fxDef.c = 0;

			final CircleShape sh = new CircleShape();
			sh.a(0.05f);

			final FixtureDef fd = new FixtureDef();
			fd.e = true;
			fd.a = sh;
			fd.d = 1;
			fd.b = 0.3f;
			pivotBody = world.getWorld().a(fxDef);
			pivotBody.a(fd);
			sh.c();
		}
		{
			final BodyDef fxDef = new BodyDef();
			fxDef.type = BodyType.DynamicBody;
			fxDef.b.a(x, y);
			fxDef.c = 0;

			final Vector2 vertices[] = new Vector2[4];
			// "Right" puts the plank to +x of the pivot and gives it a positive target. Any other
			// direction mirrors it to -x with a negative target. In both cases the plank hangs h
			// below the pivot.
			if ("Right".equals(direction)) {
				vertices[0] = new Vector2(0, 0);
				vertices[1] = new Vector2(0, -1 * h);
				vertices[2] = new Vector2(wd, -1 * h);
				vertices[3] = new Vector2(wd, 0);
				// PI/6 is 30 degrees, which matches the 30.f thresholds that onCreate checks in
				// degrees.
				targetAngle = MathUtils.PI / 6;
			} else {
				vertices[0] = new Vector2(-wd, 0);
				vertices[1] = new Vector2(-wd, -1 * h);
				vertices[2] = new Vector2(0, -1 * h);
				vertices[3] = new Vector2(0, 0);
				targetAngle = -MathUtils.PI / 6;
			}

			final PolygonShape sh = new PolygonShape();
			sh.a(vertices);

			final FixtureDef fd = new FixtureDef();
			fd.a = sh;
			fd.d = 1;
			fd.b = 0.3f;
			plankBody = world.getWorld().a(fxDef);
			plankBody.a(fd);
			plankBody.a(tag);
			sh.c();
		}

		final HingeJointConfig cfg = new HingeJointConfig();
		cfg.b = pivotBody;
		cfg.c = plankBody;
		cfg.d = false;
		cfg.e.a(0.0f, 0.0f);
		cfg.f.a(0.f, 0.f);
		cfg.k = true;
		cfg.m = 360;
		cfg.l = 0.0f;

		pivotJoint = (RevoluteJoint) world.getWorld().a(cfg);
		size.a(wd, h);
		// body points at the plank, so the inherited screen checks, getAngle and getPathPoint all
		// follow the plank, not the pivot.
		body = plankBody;

		// Path points run along the plank's mid-height line. Example for wd=3: 0.5, then (3-1)*2=4
		// points at 1.25, 1.75, 2.25, 2.75. The loop bound is a float, so a fractional wd rounds
		// the count up.
		pathPoints = new ObjectList<>();
		if ("Right".equals(direction)) {
			pathPoints.a(new Vector2(0.5f, -0.5f * h));
			for (int i=0;i<(wd-1)*2;i++) {
				pathPoints.a(new Vector2(1.25f + i*0.5f, -0.5f * h));
			}
		} else {
			pathPoints.a(new Vector2(-0.5f, -0.5f * h));
			for (int i=0;i<(wd-1)*2;i++) {
				pathPoints.a(new Vector2(-1.25f-i*0.5f, -0.5f * h));
			}
		}
		scratchPoint = new Vector2(0, 0);
	}
	@Override
	public void onCreate() {
		if (active) {
			if (state == PlatformState.rotating) {
				float angledeg = MathUtils.radiansToDegrees * plankBody.c();
				// A Right plank swings between 0 and 30 degrees and a Left one between -30 and 0.
				// The 0.5 degree slack on the return lets it stop without landing on exactly zero.
				if (("Right".equals(direction) && angledeg <= 0.5f && targetAngle < 0.f)
					|| (angledeg >= 30.f && targetAngle > 0.f)
					|| ("Left".equals(direction) && angledeg >= -0.5f && (targetAngle > 0.f))
					|| (angledeg <= -30.f && (targetAngle < 0.f))) {
					pivotJoint.a(0.f);
					lastSwitchTime = TimeHelper.b();
					// The wait is chosen fresh at each stop, so consecutive pauses differ.
					waitDuration = MathUtils.a(1000L, 2000L);
					state = PlatformState.waiting;
				}
			} else if (TimeHelper.a(lastSwitchTime) >= waitDuration) {
				// Reversing the target makes the next rotation head back toward the other end.
				targetAngle *= -1;
				pivotJoint.a(targetAngle);
				state = PlatformState.rotating;
			}
			// Leaving the screen freezes the plank as static and passes the state to the bridge.
			// setBridge must have been called first.
			if (isOffScreen()) {
				active = false;
				plankBody.a(BodyType.StaticBody);
				plankBody.h();
				pivotJoint.a(0.0f);
				bridge.requestActive(active);
			}
		} else {
			// Coming back on screen resumes toward the current target and makes the plank dynamic
			// again.
			if (isOnScreen()) {
				active = true;
				pivotJoint.a(targetAngle);
				plankBody.a(BodyType.DynamicBody);
				plankBody.h();
				bridge.requestActive(active);
			}
		}
	}
	public float getAngle() {
		return body.c();
	}

	/**
	 * Returns the one shared scratch vector, which the next call overwrites, so copy it to keep
	 * it. index must be within pathPoints.
	 */
	public Vector2 getPathPoint(final int index) {
		Vector2 p = pathPoints.a(index);
		// turn the local point with the plank and move it to the plank's position
		scratchPoint.a(p);
		scratchPoint.b(body.c());
		scratchPoint.d += body.b().d;
		scratchPoint.e += body.b().e;
		return scratchPoint;
	}
}
