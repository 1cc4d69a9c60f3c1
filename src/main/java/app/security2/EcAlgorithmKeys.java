/*
 * Holds AlgorithmKey constants for the "ecImplicitlyCa" and "threadLocalEcImplicitlyCa" names
 * under the provider name, plus a shared ThreadLocal, all built once when the class loads.
 */
package app.security2;

import app.security.AlgorithmKey;

public final class EcAlgorithmKeys {

    public static final ThreadLocal threadLocalCache;
    public static final AlgorithmKey threadLocalEcImplicitlyCaParam;
    public static final AlgorithmKey ecImplicitlyCaParam;

    static {
        Runtime.getRuntime().maxMemory();

        threadLocalEcImplicitlyCaParam = new AlgorithmKey(ProviderConstants.PROVIDER_NAME, "threadLocalEcImplicitlyCa");
        ecImplicitlyCaParam = new AlgorithmKey(ProviderConstants.PROVIDER_NAME, "ecImplicitlyCa");
        threadLocalCache = new ThreadLocal();
    }
}
