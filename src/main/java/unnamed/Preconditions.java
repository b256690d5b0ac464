package unnamed;

/**
 * A simple static utility for validating state.
 *
 */
public final class Preconditions {
  /**
   * Throws a NullPointerException if {@code reference} is null. Otherwise
   * returns {@code reference}.
   */
  public static <T> T checkNotNull(T reference) {
    // Returning the reference lets the check be written inline, as lazyOf does with its argument.
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  /**
   * Throws a NullPointerException if {@code reference} is null. Otherwise
   * returns {@code reference}.
   */
  public static <T> T checkNotNull(T reference, String msg) {
    // msg is used only when the check fails.
    if (reference == null) {
      throw new NullPointerException(msg);
    }
    return reference;
  }

}
