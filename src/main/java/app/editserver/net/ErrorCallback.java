package app.editserver.net;

/**
 * Base of the server callbacks: every failed request ends in onError.
 */
public interface ErrorCallback {
    void onError();
}
