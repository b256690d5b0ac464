/*
 * Lets a platform find a sensor by its x range and deactivate it.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public interface Sensor {

    public void deactivate();
    public Vector2 getRange();
}
