/*
 * Chooses the CDN hosts the app downloads from and builds resource URLs against them. init sets
 * the folder prefixes, creates the NetworkErrorReporter that later switches endpoints on repeated
 * failures, restores the saved version map and polls the remote version file. CdnVersionCallback
 * then stores the fresh map in onlineConfig and fetches the dispatch file, whose hosts come back
 * through saveDispatchUrls. Each switch recomputes the four base URLs used by buildUrl,
 * loadVersion and the reporter's error filter. The prefixes must be set before the first switch,
 * or the URLs would contain null.
 */
package app.cdn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.dialogs.DismissDialogTask;
import app.holder.ValueHolder;
import app.http.ApiClient;
import app.net.ServerSetting;
import app.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class CdnManager {

    static final String SAVED_SELF_V_FILE = "saved_self_v.json";
    static final String SAVED_OTHER_V_FILE = "saved_other_v.json";

    public static final String DISPATCH_FILE = "gzy/cdn2.json";
    private static final String RES_FILE_POLL_TAG = "gzy/v.json";

    public String otherSrcUrl;
    public String selfSrcUrl;
    public String selfDispatchUrl;
    public String otherDispatchUrl;

    public CdnEndpoint currentEndpoint;
    public ValueHolder onlineConfig;
    public String selfPrefix;
    public String otherPrefix;
    /**
     * When true, switchEndpoint builds all four URLs from ALIYUN's hosts, although currentEndpoint
     * still records the endpoint it was given.
     */
    public boolean useSelf;
    public NetworkErrorReporter networkReporter;

    public CdnManager() {
        currentEndpoint = CdnEndpoint.PRIMARY;
        onlineConfig = null;
    }

    /** Folder of this app's files on the CDN. */
    public static final String SELF_PREFIX = "toonface";
    /** Folder of the files shared with other apps. */
    public static final String OTHER_PREFIX = "common";

    /**
     * Started once from App: sets the prefixes and the error reporter, restores the saved version
     * file, builds the URLs of the current endpoint and polls the version file.
     */
    public final void init() {
        selfPrefix = SELF_PREFIX;
        otherPrefix = OTHER_PREFIX;
        // The reporter is created only once, and its listener gives it a path back to this manager
        // for endpoint switches.
        if (networkReporter == null) {
            networkReporter = new NetworkErrorReporter();
            networkReporter.listener = new CdnManagerListener(this);
        }
        onlineConfig = loadLocalConfig(SAVED_SELF_V_FILE);
        switchEndpoint(currentEndpoint);
        loadVersion(true);
    }

    public static CdnManager getInstance() {
        if (instance == null) {
            synchronized (CdnManager.class) {
                if (instance == null) {
                    instance = new CdnManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads a saved version map from the app's files directory, sizing the buffer with available()
     * and reading once. A missing file, a read error, empty content or invalid JSON all yield
     * null, which buildUrl treats as having no version data.
     */
    public static ValueHolder loadLocalConfig(String fileName) {
        String filePath = AppUtils.context.getFilesDir().getAbsolutePath() + "/" + fileName;
        File localCdnFile = new File(filePath);

        if (!localCdnFile.exists()) {
            return null;
        }

        String localContent = null;
        try (FileInputStream fis = new FileInputStream(localCdnFile)) {
            int len = fis.available();
            byte[] buffer = new byte[len];
            fis.read(buffer);
            localContent = new String(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(localContent)) {
            JSONObject json = null;
            try {
                json = new JSONObject(localContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                return new ValueHolder(json, 7);
            }
        }

        return null;
    }

    public static CdnManager instance;
    public DismissDialogTask client;
    public final String className = CdnManager.class.getName();

    /**
     * The query value counts whole millions of milliseconds: 5,432,100,000 ms gives v=5432. The
     * poll URL therefore changes about every 16.7 minutes, and polls within that span share one
     * URL.
     */
    public final void loadVersion(boolean isSelf) {
        String baseUrl = isSelf ? selfSrcUrl : otherSrcUrl;
        String fileUrl = String.format("%s?v=%s", baseUrl + RES_FILE_POLL_TAG,
                "" + System.currentTimeMillis() / 1000000L);
        ApiClient.INSTANCE.get(fileUrl, new CdnVersionCallback(this, isSelf));
    }

    /**
     * Appends the trimmed path to selfSrcUrl and adds a version query when onlineConfig maps that
     * exact path. With {"gzy/cdn2.json":"5"}, the dispatch file becomes selfSrcUrl +
     * gzy/cdn2.json?v=5. A path absent from the map gets no query, and a path that is empty after
     * trimming returns null.
     */
    public final String buildUrl(String resUrl) {

        String file = resUrl.trim();
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        String rootUrl = selfSrcUrl;

        String finalUrl = rootUrl + file;
        ValueHolder info = onlineConfig;
        if (info != null && ((JSONObject) info.value).has(file)) {
            JSONObject json = (JSONObject) info.value;
            String v = "";
            if (json.has(file)) {
                try {
                    v = json.getString(file);
                } catch (JSONException e) {
                    v = "";
                }
            }
            finalUrl = String.format("%s?v=%s", finalUrl, v);
        }
        return finalUrl;
    }

    /**
     * Reuses the reporter's agent and generates it on first use. Without a reporter, a fresh
     * random agent is built on every call.
     */
    public final String getUserAgent() {
        if (networkReporter != null) {
            if (TextUtils.isEmpty(networkReporter.userAgent)) {
                networkReporter.generateUserAgent();
            }
            return networkReporter.userAgent;
        } else {
            return UUID.randomUUID().toString().replace("-", "") + " Xiaochaihu/1.0.20201228";
        }
    }

    /**
     * Queues the failure for the reporter's worker thread instead of handling it here. Nothing is
     * queued without a reporter or after it has stopped, and offer drops the entry without notice
     * when the 30-slot queue is full.
     */
    public final void reportError(@Nullable IOException e, int httpCode, String url) {
        if (networkReporter != null && networkReporter.stopped) {
            return;
        }

        if (networkReporter != null) {
            if (networkReporter.stopped) {
                return;
            }

            try {
                ErrorInfo info = new ErrorInfo(e, httpCode, url);
                networkReporter.errorQueue.offer(info);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
    }

    /**
     * Recomputes all four base URLs from the endpoint and the prefixes. Passing currentEndpoint
     * rebuilds the URLs without changing host.
     */
    public final void switchEndpoint(CdnEndpoint endpoint) {
        currentEndpoint = endpoint;
        otherDispatchUrl = currentEndpoint.dispatch + otherPrefix + "/";
        if (useSelf) {
            otherDispatchUrl = CdnEndpoint.ALIYUN.dispatch + otherPrefix + "/";
        }

        selfDispatchUrl = currentEndpoint.dispatch + selfPrefix + "/";
        if (useSelf) {
            selfDispatchUrl = CdnEndpoint.ALIYUN.dispatch + selfPrefix + "/";
        }

        otherSrcUrl = currentEndpoint.src + otherPrefix + "/";
        if (useSelf) {
            otherSrcUrl = CdnEndpoint.ALIYUN.src + otherPrefix + "/";
        }

        selfSrcUrl = currentEndpoint.src + selfPrefix + "/";
        if (useSelf) {
            selfSrcUrl = CdnEndpoint.ALIYUN.src + selfPrefix + "/";
        }

        // The local-server setting, when set, takes the place of the endpoint hosts.
        otherDispatchUrl = ServerSetting.resolve(otherDispatchUrl);
        selfDispatchUrl = ServerSetting.resolve(selfDispatchUrl);
        otherSrcUrl = ServerSetting.resolve(otherSrcUrl);
        selfSrcUrl = ServerSetting.resolve(selfSrcUrl);

    }

    /**
     * The update is ignored unless both URLs are non-empty. Otherwise each URL is stored under its
     * own key in the cdn_sp_file preferences, and the manager switches to an endpoint built from
     * them named online_url.
     */
    public final void saveDispatchUrls(String dispatchUrl, String srcUrl) {
        if (TextUtils.isEmpty(dispatchUrl) || TextUtils.isEmpty(srcUrl)) {
            return;
        }
        SharedPreferences preferences = AppUtils.context.getSharedPreferences("cdn_sp_file", Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().putString("online_dispatch_url", dispatchUrl).apply();
        }

        preferences = AppUtils.context.getSharedPreferences("cdn_sp_file", Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().putString("online_src_url", srcUrl).apply();
        }
        switchEndpoint(new CdnEndpoint(dispatchUrl, srcUrl, "online_url"));
    }

    public interface CdnCallback {

    }

}
