/*
 * Exercises the app's HTTP clients and the server setting against LocalServer, which runs for the
 * whole class, and reruns the app's start block before each test. The helpers call, answer and
 * fetch each turn a callback API into a CompletableFuture with a 20 s wait, so a callback that
 * never comes fails as a timeout instead of hanging the run. Tests that point
 * ServerSetting.PROPERTY at port 1 restore the saved value in a finally block, because the
 * property is process-wide and the other tests resolve URLs through it.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.download.DownloadHelper;
import app.download.DownloadState;
import app.editserver.net.ServerApiClient;
import app.fenvinia.DownloadManager;
import app.http.ApiClient;
import app.util2.JsonUtils;

import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.server.request.CommitTaskRequest;
import com.calvinia.face.app.server.request.GenTokenRequest;
import com.calvinia.face.app.App;
import com.calvinia.face.app.StartApp;
import com.s.Se;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import server.LocalServer;

/** J21: the app's HTTP clients (feedback/CDN ApiClient, cartoon ServerApiClient) and the server setting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerClientsTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    @Before
    public void startApp() {
        // runStartBlock also resets static state, including the DownloadHelper instance, the
        // screen-size cache and FileProvider's roots, so each test begins as if in a new process.
        StartApp.runStartBlock((App) RuntimeEnvironment.getApplication());
    }

    @Test
    public void cartoonServerMakesTheResultFromTheUploadedPhoto() throws Exception {
        ServerApiClient api = ServerApiClient.InstanceHolder.instance;
        GenTokenRequest tokenRequest = new GenTokenRequest();
        tokenRequest.appid = "YOUR_APP_ID";
        // The timestamp makes the authKey different on each run.
        tokenRequest.authKey = "user" + System.currentTimeMillis();
        Map<?, ?> reply = json(call(cb -> api.postJson("token/generate2", Se.a(JsonUtils.toJson(tokenRequest)), "", cb)));
        // Each accepted call in this test must return a resultCode of 100.
        assertEquals(100, reply.get("resultCode"));
        // The token is not read directly from the reply. The reply's data string is first
        // decrypted with AppUtils.decryptWithBillingKey and then parsed as JSON.
        String token = (String) JsonUtils.fromJson(app.util.AppUtils.decryptWithBillingKey((String) reply.get("data")), Map.class).get("token");

        // A photo: left half red, right half blue.
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(200, 30, 40));
        Paint blue = new Paint();
        blue.setColor(Color.rgb(30, 40, 210));
        // The rectangle covers x from 60 to 120 of the 120-pixel width, so columns 0 to 59 stay
        // red.
        canvas.drawRect(60, 0, 120, 80, blue);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the uploaded pixels are exactly the drawn ones.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        reply = json(call(cb -> api.uploadFile("upload/tmp/raw/toonme", file, cb)));
        // Here data is itself a JSON string and is parsed a second time to get fileUrl.
        String fileUrl = (String) JsonUtils.fromJson((String) reply.get("data"), Map.class).get("fileUrl");

        CommitTaskRequest commit = new CommitTaskRequest();
        commit.img = fileUrl;
        commit.tt = 1;
        Map<?, ?> committed = json(call(cb -> api.postJson("toonme/toonme", Se.a(JsonUtils.toJson(commit)), Se.b(token), cb)));
        assertEquals(100, committed.get("resultCode"));
        // The app's DownloadManager fetches the result and undoes the server's byte inversion.
        CompletableFuture<String> saved = new CompletableFuture<>();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "results");
        // The result is fetched into a results folder under the cache dir. On failure the future
        // is completed with text, so the test does not wait out the full 20 s.
        DownloadManager.getInstance().download((String) committed.get("data"), dir.getPath(), new DownloadManager.DownloadListener() {
            @Override
            public void onDownloading(int percent) {
            }

            @Override
            public void onDownloadSuccess(String imagePath) {
                saved.complete(imagePath);
            }

            @Override
            public void onDownloadFailed(int errCode) {
                saved.complete("failed " + errCode);
            }
        });
        // The cartoon must keep the photo's 120×80 size.
        Bitmap cartoon = BitmapFactory.decodeFile(saved.get(20, TimeUnit.SECONDS));
        assertEquals(120, cartoon.getWidth());
        assertEquals(80, cartoon.getHeight());
        // Point (20,40) lies in the red half and point (100,40) in the blue half, so the result
        // must keep the photo's left and right colours.
        assertTrue(Color.red(cartoon.getPixel(20, 40)) > 150 && Color.blue(cartoon.getPixel(20, 40)) < 100);
        assertTrue(Color.blue(cartoon.getPixel(100, 40)) > 150 && Color.red(cartoon.getPixel(100, 40)) < 100);

        // A commit without a known token is refused; a deleted upload is gone.
        assertEquals(-106, json(call(cb -> api.postJson("toonme/toonme", Se.a(JsonUtils.toJson(commit)), "stale", cb))).get("resultCode"));
        // The upload is deleted, and then a commit with the valid token is refused with -103.
        assertEquals(100, json(call(cb -> api.clearTmpServer(fileUrl, cb))).get("resultCode"));
        assertEquals(-103, json(call(cb -> api.postJson("toonme/toonme", Se.a(JsonUtils.toJson(commit)), Se.b(token), cb))).get("resultCode"));
    }

    @Test
    public void apiClientSendsEncryptedAndHandsOnTheDecryptedAnswerOrAnError() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", "test");
        params.put("keyword", "refund");
        // The decrypted answer must start with a JSON array whose first object's keyword is
        // refund.
        String replies = answer(l -> ApiClient.INSTANCE.post("https://feedback.example/guest/list/kw/reply", params, l));
        assertTrue(replies, replies.startsWith("ok:[{\"keyword\":\"refund\""));
        // CDN files come back as they are stored.
        String file = answer(l -> ApiClient.INSTANCE.get("https://cdn.example/feedback/keyword_replies.json", l));
        assertTrue(file, file.contains("Placeholder reply"));

        // Errors: a failed HTTP status, an answer that does not decrypt, no server at all.
        String missing = answer(l -> ApiClient.INSTANCE.get("https://toon.server.example/result/gone.jpg", l));
        // A result file that the server does not hold comes back through onError.
        assertTrue(missing, missing.startsWith("error:"));
        // The exact error message is compared, not just the error prefix.
        assertEquals("error:响应解析失败", answer(l -> ApiClient.INSTANCE.post("https://feedback.example/guest/no/such", params, l)));
        String setting = System.getProperty(ServerSetting.PROPERTY);
        // Port 1 on localhost has no listener, so the request fails before any answer arrives.
        System.setProperty(ServerSetting.PROPERTY, "http://localhost:1/");
        try {
            assertEquals("error:请求发送失败", answer(l -> ApiClient.INSTANCE.post("https://feedback.example/guest/list/kw", params, l)));
        } finally {
            System.setProperty(ServerSetting.PROPERTY, setting);
        }
    }

    @Test
    public void downloadHelperStoresTheFileOrReportsHowItFailed() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "models/keywords.json");
        String end = fetch("https://cdn.example/feedback/keyword_replies.json", target);
        // A success reports a total equal to the stored file's length.
        assertEquals("SUCCESS " + target.length(), end);
        assertTrue(new String(java.nio.file.Files.readAllBytes(target.toPath()), "UTF-8").contains("refund"));
        // An HTTP error, such as a file the CDN does not hold, leaves no file (no stand-in file
        // arrives in its place); total tells the kinds of failure apart.
        File gone = new File(target.getParentFile(), "gone.jpg");
        // An HTTP error ends with FAIL and a total of -1, and the connection failure below ends
        // with a total of 0.
        assertEquals("FAIL -1", fetch(AppHelper.resourceUrl("res/demo/original/gone.jpg"), gone));
        assertFalse(gone.exists());
        String setting = System.getProperty(ServerSetting.PROPERTY);
        System.setProperty(ServerSetting.PROPERTY, "http://localhost:1/");
        try {
            assertEquals("FAIL 0", fetch("https://cdn.example/feedback/auto_reply.json", gone));
        } finally {
            System.setProperty(ServerSetting.PROPERTY, setting);
        }
        // The helper's states map, keyed by target path, keeps FAIL for the file that never
        // arrived.
        assertEquals(DownloadState.FAIL, DownloadHelper.getInstance().states.get(gone.getPath()));
    }

    /** The final state of one DownloadHelper download and its total. */
    static String fetch(String url, File target) throws Exception {
        // Every call uses the same key. Progress reports with the ING state are skipped, and the
        // first state of any other kind completes the future.
        CompletableFuture<String> end = new CompletableFuture<>();
        DownloadHelper.getInstance().download("key", url, target.getPath(), (key, done, total, state) -> {
            if (state != DownloadState.ING) {
                end.complete(state + " " + total);
            }
        });
        return end.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void theSettingMovesOnlyTheHostOfAbsoluteUrls() {
        String setting = System.getProperty(ServerSetting.PROPERTY);
        try {
            System.setProperty(ServerSetting.PROPERTY, "http://localhost:8790");
            assertEquals("http://localhost:8790/face/gzy/v.json?v=1", ServerSetting.resolve("https://src.example:8443/face/gzy/v.json?v=1"));
            assertEquals("http://localhost:8790/a", ServerSetting.resolve("http://localhost:8790/a"));
            // A relative path has no host, so it is returned unchanged.
            assertEquals("res/edit/x.jpg", ServerSetting.resolve("res/edit/x.jpg"));
            System.clearProperty(ServerSetting.PROPERTY);
            // With the property cleared, the expected result depends on whether the
            // ServerSetting.ENV environment variable is set.
            assertEquals(System.getenv(ServerSetting.ENV) == null ? "https://src.example/a" : ServerSetting.localBase() + "a",
                    ServerSetting.resolve("https://src.example/a"));
        } finally {
            System.setProperty(ServerSetting.PROPERTY, setting);
        }
    }

    /**
     * Lets a lambda pass checked exceptions through send.
     */
    interface Request2 {
        void send(Callback callback) throws Exception;
    }

    interface Listen {
        void send(ApiClient.ResponseListener listener);
    }

    /** The body of the answer to one OkHttp call. */
    static byte[] call(Request2 request) throws Exception {
        CompletableFuture<byte[]> body = new CompletableFuture<>();
        request.send(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure completes the future exceptionally, so get throws
                // ExecutionException in the test.
                body.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read inside the callback, whatever the HTTP status.
                body.complete(response.body().bytes());
            }
        });
        return body.get(20, TimeUnit.SECONDS);
    }

    static Map<?, ?> json(byte[] body) throws IOException {
        // Decodes the body as UTF-8 before parsing it into a Map.
        return JsonUtils.fromJson(new String(body, "UTF-8"), Map.class);
    }

    /** "ok:" plus what ApiClient hands on, or "error:" plus its message. */
    static String answer(Listen request) throws Exception {
        CompletableFuture<String> out = new CompletableFuture<>();
        // Both outcomes complete the future with a prefix, so a test can assert on the success
        // case and the error case the same way.
        request.send(new ApiClient.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                out.complete("ok:" + response);
            }

            @Override
            public void onError(String msg) {
                out.complete("error:" + msg);
            }
        });
        return out.get(20, TimeUnit.SECONDS);
    }
}
