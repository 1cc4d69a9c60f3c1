package session;

import deferred.Factory;

/**
 * Plain form of the component runtime's deferred provider: a listener is told once the factory
 * has been provided.
 */
public interface ProviderSource {

    interface ProviderListener {
        void onProvided(Factory factory);
    }
}
