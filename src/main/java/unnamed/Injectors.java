package unnamed;

/**
 * Convenience utilities for calling methods on Injector instances.
 *
 *
 */
public final class Injectors {
  
  /**
   * Returns the same instance so injection can be used inside an expression.
   */
  public static <T> T injectMembers2(MembersInjector<T> membersInjector, T instance){
	  membersInjector.injectMembers(instance);
	  return instance;
  }

  /**
   * Returns a {@link MembersInjector} implementation that injects nothing and
   * only checks that the given instance is not null.
   */
  @SuppressWarnings("unchecked")
  public static <T> MembersInjector<T> noOpInjector() {
    // One enum instance serves every T, because it only reads the argument as Object.
    return (MembersInjector<T>) NoOpMembersInjector.INSTANCE;
  }

  enum NoOpMembersInjector implements MembersInjector<Object> {
    INSTANCE;

    @Override public void injectMembers(Object o) {
      Preconditions.checkNotNull(o);
    }
  }
}
