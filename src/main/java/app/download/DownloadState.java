/*
 * States DownloadHelper records per file path and passes to progress listeners.
 */
package app.download;

public enum DownloadState {
    UNKNOWN,
    SUCCESS,
    FAIL,
    ING,
}
