/*
 * Lets the Tween Engine animate an AnimationActor's position: type 1 is x, type 2 is y and type 3
 * is both, in that order.
 */
package unnamed;

import aurelienribon.tweenengine.TweenAccessor;

public class AnimationActorAccessor implements TweenAccessor<AnimationActor> {

    @Override
    public int getValues(AnimationActor target, int tweenType, float[] returnValues) {
        // Returns how many slots were filled. An unknown type trips the assertion when assertions
        // are enabled and returns -1 otherwise.
        switch (tweenType) {
            case 1:
                returnValues[0] = target.getX();
                return 1;

            case 2:
                returnValues[0] = target.getY();
                return 1;

            case 3:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;

            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(AnimationActor target, int tweenType, float[] newValues) {
        // An unknown type changes nothing when assertions are disabled.
        switch (tweenType) {
            case 1:
                target.setX(newValues[0]);
                break;

            case 2:
                target.setY(newValues[0]);
                break;

            case 3:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;

            default:
                assert false;
        }
    }
}
