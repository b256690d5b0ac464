package unnamed;

import dagger.Lazy;

import javax.inject.Provider;

/**
 * A thread-safe provider that will invoke a method on the inner provider
 * only once per injector.
 *
 */
public final class ScopedProvider<T> implements Provider<T>, Lazy<T> {

  /**
   * Always true, so the constructor check never runs. of and lazyOf check for null themselves.
   */
  private static final boolean assertionsOff;

  static {
    boolean close = true;
    assertionsOff = close;
  }

  /**
   * A private sentinel lets a null result be cached too, since null differs from UNINITIALIZED.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile Object instance = UNINITIALIZED;

  // DCL requires volatile but we still need to null check so we might as well
  // make that the volatile read.
  private volatile Provider<T> provider;

  @SuppressWarnings("ConstantConditions")
  private ScopedProvider(Provider<T> provider) {
    if (!assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object local = instance;

    // Having a local also increases performance because then we can do just
    // a single volatile read in the common case.
      if (local == UNINITIALIZED) {
        synchronized (this) {
          local = instance;

          // alreadyInitialized is required to handle the race condition when the
          // provider is being entered reentrantly, incorrectly. In this case, both
          // entrances think they're allowed to call the inner provider the first
          // time around, but the second time they enter the provider we can at
          // least fail safely by not overwriting instance. This will keep us from
          // ever returning different instances.
          boolean alreadyInitialized = (local != UNINITIALIZED);
          if (!alreadyInitialized) {
            // This runs while holding the lock. Java locks are reentrant, so a recursive call on
            // the same thread enters this block again rather than blocking.
            T initialized = provider.get();
            Object current = instance;
            if (current != UNINITIALIZED && current != initialized) {
              throw new IllegalStateException("Scoped provider was invoked recursively "
                  + "returning different results: " + current + " & " + initialized);
            }
            // Short circuit the Provider, now that we have the instance.
            local = instance = initialized;
            // Allow our provider to free its resources.
            provider = null;
          }
        }
      }
    return (T) local;
  }

  /**
   * Returns a {@code Provider<T>} that wraps {@code provider} and ensures
   * thread-safe, lazy initialization. Note that ScopedProvider invokes on
   * {@code provider} may still be invoked reentrantly (such as when another
   * {@code ScopedProvider} is acting as the provider), but ScopedProvider will
   * never return two values or swap them out after {@code provider} returns a
   * value the first time.
   */
  public static <T> Provider<T> of(Provider<T> provider) {
    Preconditions.checkNotNull(provider);
    // An already scoped provider is returned as-is, so wrapping twice adds no layer.
    if (provider instanceof ScopedProvider) {
      return provider;
    }
    return new ScopedProvider<T>(provider);
  }

  /**
   * Returns a {@code Lazy<T>} that wraps {@code provider} and ensures
   * thread-safe, lazy initialization. Note that ScopedProvider invokes on
   * {@code provider} may still be invoked reentrantly (such as when another
   * {@code ScopedProvider} is acting as the provider), but ScopedProvider will
   * never return two values or swap them out after {@code provider} returns a
   * value the first time.
   */
  public static <T> Lazy<T> lazyOf(Provider<T> provider) {
    // Any Lazy is returned unchanged. A null provider falls through to checkNotNull and throws
    // NullPointerException.
    if (provider instanceof Lazy) {
      return (Lazy) provider;
    } else {
      return new ScopedProvider<T>(Preconditions.checkNotNull(provider));
    }
  }
}
