package unnamed;

/**
 * An object that populates an object's {@code Inject} annotated fields
 * and methods.
 *
 * <p>An injector supports only post-construction injection. If the class to be
 * injected has constructor-injected dependencies, use a {@code Provider}
 * instead.
 *
 */
public interface MembersInjector<T> {
  /**
   * Injects dependencies into the {@code @Inject} members in {@code instance}.
   */
  void injectMembers(T instance);
}
