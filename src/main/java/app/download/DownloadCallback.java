package app.download;

/**
 * Told once a download step has finished, so the next step can run.
 */
public interface DownloadCallback {
    void onComplete();
}
