/*
 * Tween path that interpolates linearly between the two nodes around position p.
 */
package unnamed;

import aurelienribon.tweenengine.TweenPath;

public class LinearInterpolator
        implements TweenPath {
    public LinearInterpolator() {
    }

    @Override
    public float compute(float p, float[] nodes, int count) {
        // For count 3 and p 0.75, a is 1.5, i is 1 and the result is the midpoint of nodes[1] and
        // nodes[2].
        float a = (count - 1) * p;

        int i = (int) Math.floor(a);
        if (i < 0)
            i = 0;
        // Clamping keeps p = 1 on the last segment: a becomes 2, i becomes 1 and the result is
        // nodes[2].
        if (i > count - 2)
            i = count - 2;

        a -= i;

        float y_lo = nodes[i];
        float y_hi = nodes[i + 1];

        return y_lo + a * (y_hi - y_lo);
    }
}
