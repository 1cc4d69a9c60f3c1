package app.fenvinia;

import android.os.Message;

import app.net.HttpClientFactory;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;

/**
 * This class manages multiple file download tasks.
 *
 * Responsibilities:
 *  - Uses an OkHttpClient to perform asynchronous downloads.
 *  - Handles progress, success, failure, and cancellation callbacks.
 *  - Stores ongoing tasks and listeners in HashMaps keyed by URL.
 *
 * Relationships:
 *  - Uses DownloadCallback to handle server responses.
 *  - Calls DownloadListener callbacks for progress and completion.
 *  - Provides a singleton instance for global access.
 */
public final class DownloadManager {
    public static DownloadManager instance;

    public final OkHttpClient client;
    public final HashMap callbacks = new HashMap();
    public final HashMap tasks = new HashMap();

    public DownloadManager() {
        client = HttpClientFactory.createClient();
    }

    /**
     * The instance is created on the first call and shared after that.
     */
    public static DownloadManager getInstance() {
        if (instance == null)
            instance = new DownloadManager();
        return instance;
    }

    public synchronized void download(String url, String saveDir, DownloadListener listener) {
        // Only one download per URL runs at a time. A repeat request while one is running is
        // ignored, and its listener is never called.
        if (callbacks.containsKey(url))
            return;
        callbacks.put(url, listener);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        RealCall call = new RealCall(client, request, false);
        DownloadCallback callback = new DownloadCallback(this, url, saveDir);
        tasks.put(url, call);
        call.enqueue(callback);
    }

    /**
     * This runs on the thread that calls it. From DownloadCallback, that is OkHttp's background
     * thread, so listeners are called there.
     */
    public void dispatch(Message msg) {
        DownloadMessage dm = ((DownloadMessage) msg.obj);
        if (dm == null)
            return;
        DownloadListener listener;
        synchronized (this) {
            listener = ((DownloadListener) callbacks.get(dm.url));
        }
        if (listener == null)
            return;
        // Codes 0, 2 and 3 are final and clear both maps, which allows a new download of the same
        // URL. Code 1 keeps the task registered.
        switch (msg.what) {
            case 0:  // error or canceled
            case 3:
                listener.onDownloadFailed(msg.what);
                synchronized (this) {
                    callbacks.remove(dm.url);
                    tasks.remove(dm.url);
                }
                break;
            case 1: // downloading
                // The payload type follows the code: an Integer percentage for 1 and a String path
                // for 2.
                listener.onDownloading((int) dm.payload);
                break;
            case 2: // success
                listener.onDownloadSuccess((String) dm.payload);
                synchronized (this) {
                    callbacks.remove(dm.url);
                    tasks.remove(dm.url);
                }
                break;
        }
    }

    public final class DownloadMessage {
        public final String url;
        public final Object payload;

        public DownloadMessage(String url, Object payload) {
            this.url = url;
            this.payload = payload;
        }
    }

    public interface DownloadListener {
        void onDownloading(int percent);

        void onDownloadSuccess(String imagePath);

        void onDownloadFailed(int errCode);
    }
}
