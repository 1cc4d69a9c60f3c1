package app.core;

/**
 * Told when an image-processing task has produced the result its caller waits for.
 */
public interface ProcessCallback {
    void onProcessFinished();
}
