package server;

import android.util.Log;

import app.editserver.net.ErrorCallback;

/**
 * Error end of a request that deletes a temporary picture on the cartoon server: a failure is
 * only logged, since nothing waits for the deletion.
 */
public final class ServerResultListener implements ErrorCallback {
    @Override
    public void onError() {
        Log.w("ServerApiClient", "clearTmpServer failed");
    }
}
