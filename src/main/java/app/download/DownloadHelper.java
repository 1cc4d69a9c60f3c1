/*
 * Downloads a url into a file with OkHttp and reports progress and outcome to a ProgressListener.
 * download marks the url pending and the path ING under the pendingCallbacks lock, which guards
 * both maps, and then enqueues the request. The callbacks stream the body into a temporary file,
 * rename it into place and record SUCCESS or FAIL. A url stays pending until its callback ends, so
 * repeat requests for it are dropped.
 */
package app.download;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import app.cdn.CdnManager;
import app.net.HttpClientFactory;
import app.util2.FileUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

public final class DownloadHelper {
    public static DownloadHelper instance;
    /**
     * Keyed by url; an entry means a request for that url is in flight, and its value is that
     * request's listener.
     */
    public final HashMap<String, ProgressListener> pendingCallbacks = new HashMap<>();

    /**
     * Keyed by file path; holds the last state written for that path.
     */
    public final HashMap<String, DownloadState> states;
    public final OkHttpClient httpClient;

    /**
     * The second null check inside the lock stops two racing first calls from each building an
     * instance.
     */
    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    public DownloadHelper() {
        // allocated but never stored
        new HashMap<>();
        states = new HashMap<>();
        httpClient = HttpClientFactory.createClient();
    }

    /**
     * On FAIL the total tells the cause: 0 for a transport failure, -1 for a non-2xx response and
     * -2 for a read or write error.
     */
    public interface ProgressListener {
        void update(String key, long downloaded, long total, DownloadState state);
    }

    /**
     * If the url is already pending, this returns at once and the new listener is never called,
     * even when key or filePath differ.
     */
    public final void download(String key, String url, String filePath, ProgressListener listener) {
        Request req;
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.get(url) != null) {
                return;
            }
            Request.Builder builder = new Request.Builder().url(url)
                    .addHeader("User-Agent", CdnManager.getInstance().getUserAgent());
            req = builder.build();
            pendingCallbacks.put(url, listener);
            states.put(filePath, DownloadState.ING);
        }
        long startTime = System.currentTimeMillis();

        // The callbacks run later on an OkHttp thread, so listeners are not called on the caller's
        // thread.
        new RealCall(httpClient, req, false)
                .enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // The url is freed before the listener hears FAIL, so a retry started from inside
                // that listener is accepted.
                Log.e("DownloadHelper", "onResponse: 下载文件失败", e);
                CdnManager.getInstance().reportError(e, -1, url);
                synchronized (pendingCallbacks) {
                    states.put(filePath, DownloadState.FAIL);
                    pendingCallbacks.remove(url);
                }
                if (listener != null) {
                    listener.update(key, 0, 0, DownloadState.FAIL);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ResponseBody body = response.body();
                long total;
                InputStream inputStream = null;

                // Old files are deleted before the status is checked, so a rejected response also
                // leaves nothing at filePath.
                File targetFile = new File(filePath);
                if (targetFile.exists()) {
                    targetFile.delete();
                    Log.d("DownloadHelper", "onResponse: 删除文件 " + filePath);
                }
                // The temp path appends "temp" directly, so /d/a.png becomes /d/a.pngtemp.
                File tmpFile = new File(filePath + "temp");
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                FileUtils.deleteRecursively(tmpFile.getAbsolutePath());

                FileOutputStream fileOutputStream = null;
                try {
                    // contentLength is -1 when the server sends no length, and then every ING
                    // update and the SUCCESS update carry total -1.
                    total = body.contentLength();
                    if (!response.isSuccessful()) {
                        Log.e("DownloadHelper", "onResponse error:" + response.code() + url);
                        CdnManager.getInstance().reportError(null, response.code(), url);
                        body.close();
                        synchronized (pendingCallbacks) {
                            states.put(filePath, DownloadState.FAIL);
                            pendingCallbacks.remove(url);
                        }
                        if (listener != null) {
                            listener.update(key, 0, -1, DownloadState.FAIL);
                        }
                        return;
                    }
                    inputStream = body.source().inputStream();
                    tmpFile.getParentFile().mkdirs();
                    fileOutputStream = new FileOutputStream(tmpFile);

                    long len = 0;
                    byte[] buffer = new byte[2048];
                    int read;
                    // Each read takes at most 2048 bytes and triggers one ING update, so a
                    // 5000-byte body yields at least three updates, the last with downloaded 5000.
                    while ((read = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, read);
                        len += read;
                        if (listener != null) {
                            listener.update(key, len, total, DownloadState.ING);
                        }
                    }
                    fileOutputStream.flush();

                    inputStream.close();
                    fileOutputStream.close();

                    // filePath gets the file only after the whole body is written, and SUCCESS is
                    // recorded after the rename.
                    tmpFile.renameTo(targetFile);
                    synchronized (pendingCallbacks) {
                        states.put(filePath, DownloadState.SUCCESS);
                    }
                    if (listener != null) {
                        listener.update(key, total, total, DownloadState.SUCCESS);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("DownloadHelper", "onResponse: 写文件失败", e);
                    synchronized (pendingCallbacks) {
                        states.put(filePath, DownloadState.FAIL);
                    }
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    if (listener != null) {
                        listener.update(key, 0, -2, DownloadState.FAIL);
                    }
                    // The streams are closed here because the exception may have skipped the
                    // normal close calls.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException closeException) {
                        Log.e("DownloadHelper", "关闭流失败", closeException);
                    }
                }
                // On success and on write failure the url is freed only after the listener has
                // run, so a same-url download started inside that call returns without effect.
                synchronized (pendingCallbacks) {
                    pendingCallbacks.remove(url);
                }
            }
        });
    }
}
