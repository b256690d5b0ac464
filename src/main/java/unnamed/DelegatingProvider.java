package unnamed;

import javax.inject.Provider;

/**
 * A {@link Provider} that can have its actual delegate specified later.
 *
 */
public interface DelegatingProvider<T> extends Provider<T> {

}
