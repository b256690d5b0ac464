/*
 * Evaluates a cubic Hermite spline through evenly spaced control values: compute maps position
 * 0..1 onto one of pointCount-1 segments, and hermite blends its four neighbours using tangents of
 * half the neighbour difference.
 */
package unnamed;

import aurelienribon.tweenengine.TweenPath;

public class HermiteInterpolator implements TweenPath {
    @Override
    public float compute(float position, float[] points, int pointCount) {
        // Example: with pointCount 5, position 0.6 becomes 2.4, so i is 2 and the local u is 0.4.
        position *= pointCount-1;
        int i = (int)Math.floor(position);
        i = Math.max( 0, i );
        i = Math.min( pointCount-2, i );
        position -= i;

        // The first and last segments repeat the end value as their missing outer neighbour.
        if( i == 0 )
        {
            return hermite(points[0], points[0], points[1], points[2], position);
        }
        else if( i == pointCount-2 )
        {
            return hermite(points[pointCount-3], points[pointCount-2], points[pointCount-1], points[pointCount-1], position);
        }
        else
        {
            return hermite(points[i-1], points[i], points[i+1], points[i+2], position);
        }
    }

    private float hermite(float y0, float y1, float y2, float y3, float u)
    {
        return y1*( 2*u*u*u-3*u*u + 1)
                + y2*(-2*u*u*u+3*u*u)
                + (y2-y0)*.5f*(u*u*u - 2*u*u + u)
                + (y3-y1)*.5f*(u*u*u - u*u);
    }
}
