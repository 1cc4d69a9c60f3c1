/*
 * Queue entry whose id serves as both the download url and the listener key; filePath is where the
 * file is written.
 */
package app.download;

public final class DownloadTask {
    public final String key;
    public final String id;
    public final String filePath;
    public boolean initialized = false;

    public DownloadTask(String id, String filePath) {
        this.id = id;
        this.filePath = filePath;
        this.key = id;
        this.initialized = true;
    }
}
