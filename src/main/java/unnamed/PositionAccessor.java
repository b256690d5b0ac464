/*
 * Tween Engine accessor that reads and writes an orthographic camera's position, so the camera can
 * be tweened along x, y or both; the tween type picks which coordinates are copied.
 */
package unnamed;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.OrthographicCamera;

public class PositionAccessor implements TweenAccessor<OrthographicCamera> {

	/**
	 * Always true, so an unknown tween type never throws: getValues returns -1 and setValues
	 * leaves the camera unchanged.
	 */
	private  static final boolean assertionsOff;
    
    static {
        assertionsOff = true;
    }

	@Override
	public int getValues(OrthographicCamera key, int tweenType, float[] returnValues) {
		switch (tweenType) {
        case 1: // x
            returnValues[0] = key.position.x;
            // The return value tells the engine how many slots of returnValues were filled; type 3
            // fills two.
            return 1;
        case 2: // y
            returnValues[0] = key.position.y;
            return 1;
        case 3: // x and y
            returnValues[0] = key.position.x;
            returnValues[1] = key.position.y;
            return 2;
        default:
            if (!assertionsOff)
                throw new AssertionError();
        }
        return -1;
	}

	@Override
	public void setValues(OrthographicCamera key, int tweenType, float[] newValues) {
		switch (tweenType) {
        case 1: // x
            key.position.x = newValues[0];
            break;
        case 2: // y
            key.position.y = newValues[0];
            break;
        case 3: // x and y
            key.position.x = newValues[0];
            key.position.y = newValues[1];
            break;
        default:
            if (!assertionsOff)
                throw new AssertionError();
            break;
        }
	}

}
