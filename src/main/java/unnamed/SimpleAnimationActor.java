/*
 * Subclass of AnimationActor that adds no members and behaves just like it.
 */
package unnamed;

public class SimpleAnimationActor extends AnimationActor {
}
