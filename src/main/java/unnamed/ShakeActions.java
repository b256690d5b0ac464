package unnamed;

public class ShakeActions {

	public ShakeActions() {
	}

	/**
	 * Repeats four moves of the given distance shakeAmount times at a fixed speed of 0.02; the two
	 * X moves cancel, as do the two Y moves, so the actor ends where it began.
	 */
	public static Action shake(float distance, int shakeAmount) {
		float speed = 0.02f;
		ku magnitudeX = Actions.a(distance, 0, speed);
		ku magnitudeY = Actions.a(-distance, 0, speed);

		ku moveRight = Actions.a(0, distance, speed);
		ku moveLeft = Actions.a(0, -distance, speed);

		return Actions.a(shakeAmount, Actions.a(magnitudeX, magnitudeY, moveRight, moveLeft));

	}

	/**
	 * Speed is 1/time, so time must not be zero; each up-and-down pair cancels, leaving the actor
	 * at its start.
	 */
	public static Action shakeVertical(float distance, int shakeAmount, float time) {
		float speed = 1.0f / time;
		ku offsetUp = Actions.a(0, distance, speed);
		ku offsetDown = Actions.a(0, -distance, speed);
		return Actions.a(shakeAmount, Actions.a(offsetUp, offsetDown));

	}

	/**
	 * Same as shakeVertical but along X; time must not be zero.
	 */
	public static Action shakeHorizontal(float distance, int shakeAmount, float time) {
		float speed = 1.0f / time;
		ku offsetUp = Actions.a(distance, 0, speed);
		ku offsetDown = Actions.a(-distance, 0, speed);
		return Actions.a(shakeAmount, Actions.a(offsetUp, offsetDown));

	}
}
