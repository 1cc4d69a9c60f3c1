package app.fenvinia;

import android.os.Message;

import app.cdn.CdnManager;
import app.util2.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

/**
 * This class handles the asynchronous download of files using OkHttp.
 *
 * Responsibilities:
 *  - Implements the OkHttp Callback interface to handle network responses.
 *  - Handles both successful and failed download scenarios.
 *  - Reports download progress and sends updates via DownloadManager.
 *  - Inverts every downloaded byte (XOR with 0xFF) before writing it.
 *  - Saves files to the specified directory, handling existing or temporary files.
 *
 * Relationships:
 *  - Uses DownloadManager to dispatch progress, success, and error messages.
 *  - Calls FileUtils to copy the temporary file when renaming fails.
 *  - Reports errors to CdnManager.
 *
 * Workflow:
 *  - onFailure(): Handles network errors or cancellations.
 *  - onResponse(): Streams the HTTP response body to a file, updates progress,
 *    and finally notifies DownloadManager of success or failure.
 */
public final class DownloadCallback implements Callback {

    public final DownloadManager manager;
    public final String url;
    public final String saveDir;
    public final String fileName;

    public DownloadCallback(DownloadManager manager, String url, String saveDir) {
        this.manager = manager;
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = null;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        CdnManager.getInstance().reportError(e, -1, url);
        Message message = Message.obtain();
        // Both codes end the task in DownloadManager.dispatch, which drops the listener and the
        // call so the URL can be requested again.
        if (((RealCall) call).isCanceled()) {
            message.what = 3; // mark: cancelled
        } else {
            message.what = 0; // mark: error
        }
        // No file exists on this path, so the payload is an empty string; dispatch ignores the
        // payload for codes 0 and 3.
        message.obj = manager.new DownloadMessage(url, "");
        manager.dispatch(message);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // When this check fails, the status code is reported, the listener gets code 0, and no file or
        // directory is touched.
        if (!response.isSuccessful()) {
            CdnManager.getInstance().reportError(null, response.code(), url);
            response.close();
            Message message = Message.obtain();
            message.what = 0; // mark: error
            message.obj = manager.new DownloadMessage(url, "");
            manager.dispatch(message);
            return;
        }

        byte[] buf = new byte[2 * 1024];
        int len;
        ResponseBody body = response.body();
        File dir = new File(saveDir);
        // mkdirs also returns false when the directory already exists; createNewFile then finds
        // the path present and does nothing.
        if (!dir.mkdirs()) {
            dir.createNewFile();
        }
        // fileName is always null here, because the only constructor sets it so. The name is the
        // last URL segment, so ".../a/face.zip" is written as "temp_face.zip" and renamed to
        // "face.zip".
        String tempName = "temp_" + (fileName == null ? url.substring(url.lastIndexOf("/") + 1) : fileName);
        File tempFile = new File(dir.getAbsolutePath(), tempName);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        String name = fileName == null ? url.substring(url.lastIndexOf("/") + 1) : fileName;
        File file = new File(dir.getAbsolutePath(), name);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            long total = body.contentLength();
            long sum = 0;
            fos = new FileOutputStream(tempFile);
            int prevProgress = -1;
            while ((len = is.read(buf)) != -1) {
                // Xor bytes
                for (int i = 0; i < len; i++) {
                    // XOR with -1 flips every bit, so the saved file holds inverted bytes.
                    // Inverting them again restores the original content.
                    buf[i] = (byte) (buf[i] ^ -1);
                }
                fos.write(buf, 0, len);
                sum += len;
                // For example, sum=512 and total=2048 gives 25. A message is sent only when the
                // whole percentage rises, so at most about 101 are sent.
                int progress = (int) (sum * 1.0f / total * 100);
                if (progress > prevProgress) {
                    Message message = Message.obtain();
                    message.what = 1; // mark: downloading
                    message.obj = manager.new DownloadMessage(url, progress);
                    manager.dispatch(message);
                    prevProgress = progress;
                }
            }
            fos.flush();
            Message message = Message.obtain();
            message.obj = manager.new DownloadMessage(url, file.getAbsolutePath());
            // The file is renamed first, and copying is the fallback when renaming fails.
            boolean isSuccess = tempFile.renameTo(file) || FileUtils.copyFile(tempFile, file);
            if (isSuccess) {
                message.what = 2; // mark: success
            } else {
                message.what = 0; // mark: error
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                // On failure, both the temp file and any partial target are removed, so no
                // half-written file remains under the final name.
                if (file.exists()) {
                    file.delete();
                }
            }
            manager.dispatch(message);
        } catch (Exception e) {
            Message message = Message.obtain();
            if (((RealCall) call).isCanceled()) {
                message.what = 3; // mark: cancelled
            } else {
                message.what = 0; // mark: error
            }
            // This path is set only as the payload; dispatch does not read it for codes 0 and 3.
            message.obj = manager.new DownloadMessage(url, file.getAbsolutePath());
            if (tempFile.exists()) {
                tempFile.delete();
            }
            manager.dispatch(message);
        } finally {
            // The streams are closed separately, so a failing close on one still lets the other
            // close.
            try {
                if (is != null)
                    is.close();
            } catch (IOException ignored) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException ignored) {
            }
        }
    }

}
