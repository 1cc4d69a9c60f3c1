package provider;

import deferred.Factory;
import session.ProviderSource;

/**
 * Plain form of the component runtime's optional provider (Firebase components, not in this
 * build), as i_2 kind 3 fills it: until a factory is provided, provided holds UNSET and a pending
 * listener waits for it.
 */
public final class TrustedWebActivityProvider {

    public static final Factory UNSET = () -> null;

    public Factory provided = UNSET;

    public ProviderSource.ProviderListener pendingListener;
}
