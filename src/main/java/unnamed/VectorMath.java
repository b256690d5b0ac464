package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class VectorMath {
    /**
     * Rotates v by minus the angle of u and returns x, which is the component of v along u. A zero
     * u gives 0.
     */
    public static float projectLocalX(Vector2 v, Vector2 u) {
        // Check for zero vector
        if (u.len() == 0)
            return 0;

        // Copy vector
        Vector2 vector = new Vector2(v);

        // Rotate
        float angle = MathUtils.atan2(-u.y, u.x);
        vector.rotateRad(angle);

        return vector.x;
    }

    /**
     * Rotates a copy of v by u's angle. A zero u returns v itself, not a copy.
     */
    public static Vector2 rotateToFrame(Vector2 v, Vector2 u) {
        // Check for zero vector
        if (u.len() == 0)
            return v;

        // Copy vector
        Vector2 vector = new Vector2(v);

        // Rotate
        float angle = MathUtils.atan2(u.y, u.x);
        vector.rotateRad(angle);

        return vector;
    }

    public static float projectInverseX(Vector2 v, Vector2 u) {
        // Check for zero vector
        if (u.len() == 0)
            return 0;

        // Copy vector
        Vector2 vector = new Vector2(v);

        // Rotate
        float angle = MathUtils.atan2(-u.x, -u.y);
        vector.rotateRad(angle);

        return vector.x;
    }

    /**
     * The angle atan2(u.x, -u.y) is the angle of u minus 90 degrees.
     */
    public static Vector2 rotateFromFrame(Vector2 v, Vector2 u) {
        // Check for zero vector
        if (u.len() == 0)
            return v;

        // Copy vector
        Vector2 vector = new Vector2(v);

        float angle = MathUtils.atan2(u.x, -u.y);
        // Rotate
        angle = MathUtils.atan2(u.x, -u.y);
        vector.rotateRad(angle);

        return vector;
    }
}
