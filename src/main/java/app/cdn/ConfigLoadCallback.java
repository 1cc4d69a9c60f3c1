/*
 * Handles the reply to a config request on behalf of a NetworkErrorReporter. A non-empty success
 * body is parsed into the reporter's fallback endpoint list, but only once. Each error raises the
 * reporter's retry index.
 */
package app.cdn;

import android.text.TextUtils;

import app.http.ApiClient;
import app.util2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public final class ConfigLoadCallback implements ApiClient.ResponseListener {
    public final NetworkErrorReporter reporter;

    public ConfigLoadCallback(NetworkErrorReporter holder) {
        reporter = holder;
    }

    @Override
    public void onSuccess(String response) {
        // The initialized flag means the first non-empty response is kept and any later success is
        // ignored.
        if (!TextUtils.isEmpty(response) && !reporter.initialized) {
            reporter.fallbackEndpoints = (List) JsonUtils.fromJsonParameterized(response,
                    ArrayList.class, CdnEndpoint.class);
            reporter.initialized = true;
        }
    }

    @Override
    public void onError(String error) {
        // Both increments hold endpointLock, so two onError calls at the same time cannot lose a
        // count.
        synchronized (reporter.endpointLock) {
            reporter.retryIndex++;
        }
    }
}
