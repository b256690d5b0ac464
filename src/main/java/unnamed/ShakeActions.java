package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

public class ShakeActions {

	public ShakeActions() {
	}

	/**
	 * Repeats four moves of the given distance shakeAmount times at a fixed speed of 0.02; the two
	 * X moves cancel, as do the two Y moves, so the actor ends where it began.
	 */
	public static Action shake(float distance, int shakeAmount) {
		float speed = 0.02f;
		MoveByAction magnitudeX = Actions.moveBy(distance, 0, speed);
		MoveByAction magnitudeY = Actions.moveBy(-distance, 0, speed);

		MoveByAction moveRight = Actions.moveBy(0, distance, speed);
		MoveByAction moveLeft = Actions.moveBy(0, -distance, speed);

		return Actions.repeat(shakeAmount, Actions.sequence(magnitudeX, magnitudeY, moveRight, moveLeft));

	}

	/**
	 * Speed is 1/time, so time must not be zero; each up-and-down pair cancels, leaving the actor
	 * at its start.
	 */
	public static Action shakeVertical(float distance, int shakeAmount, float time) {
		float speed = 1.0f / time;
		MoveByAction offsetUp = Actions.moveBy(0, distance, speed);
		MoveByAction offsetDown = Actions.moveBy(0, -distance, speed);
		return Actions.repeat(shakeAmount, Actions.sequence(offsetUp, offsetDown));

	}

	/**
	 * Same as shakeVertical but along X; time must not be zero.
	 */
	public static Action shakeHorizontal(float distance, int shakeAmount, float time) {
		float speed = 1.0f / time;
		MoveByAction offsetUp = Actions.moveBy(distance, 0, speed);
		MoveByAction offsetDown = Actions.moveBy(-distance, 0, speed);
		return Actions.repeat(shakeAmount, Actions.sequence(offsetUp, offsetDown));

	}

	/**
	 * Endless sway for world-map objects: up by step pixels, then back down. Each move takes a
	 * time picked at random between minInterval and maxInterval seconds, so objects with the same
	 * setting do not sway in step.
	 */
	public static Action upDown(int step, int minInterval, int maxInterval) {
		float time = MathUtils.random((float) minInterval, (float) maxInterval);
		MoveByAction offsetUp = Actions.moveBy(0, step, time);
		MoveByAction offsetDown = Actions.moveBy(0, -step, time);
		return Actions.forever(Actions.sequence(offsetUp, offsetDown));
	}
}
