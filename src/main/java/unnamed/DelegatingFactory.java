/*
 * Provider whose real source is attached after construction. get fails with IllegalStateException
 * until setDelegate has stored a non-null delegate, and setDelegate can succeed only once.
 */
package unnamed;

import javax.inject.Provider;

/**
 * A {@link DelegatingProvider} implementation with deferred
 * delegation.
 *
 */
public final class DelegatingFactory<T> implements DelegatingProvider<T> {

  private Provider<T> delegate;

  @Override
  public T get() {
    if (delegate == null) {
      throw new IllegalStateException();
    }
    return delegate.get();
  }

  public void setDelegate(Provider<T> delegate) {
    if (delegate == null) {
      throw new IllegalArgumentException();
    }
    // A second call is rejected, so the delegate can never be swapped once get may have used it.
    if (this.delegate != null) {
      throw new IllegalStateException();
    }
    this.delegate = delegate;
  }
}
