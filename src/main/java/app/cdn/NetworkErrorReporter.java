/*
 * Counts CDN download failures and moves downloads to other hosts when failures pile up.
 * CdnManager.reportError queues failures, ErrorReportWorker takes them on its own thread, and
 * reportFailure filters and counts them. A main-thread timer zeroes the count every 30 seconds, so
 * ten counted failures must fall between two resets. At ten, the reporter steps through the
 * ad.json endpoints and then the fallback endpoints, switching CdnManager through its listener.
 * When the lists run out, stopReporting first restarts the cycle once and shuts reporting down on
 * the next exhaustion. countLock guards the count and listLock guards the queue against the
 * worker.
 */
package app.cdn;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.callbacks.UiTaskRunnable;
import app.http.ApiClient;
import app.permission.ActivityTracker;
import app.util.AppUtils;
import app.util2.JsonUtils;

import com.prilaren.utils.EncryptShaderUtil;
import com.calvinia.face.app.App;

import java.io.IOException;
import java.lang.ref.Reference;
import java.net.HttpRetryException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public final class NetworkErrorReporter {

    public static final int version = 0;

    public ReporterCallback listener;
    /**
     * Holds the endpoints already switched to, matched by identity because CdnEndpoint defines no
     * equals. No entry is picked twice until stopReporting clears the list.
     */
    public final ArrayList<CdnEndpoint> usedEndpoints = new ArrayList<>();

    public List<CdnEndpoint> adEndpoints;

    public List<CdnEndpoint> fallbackEndpoints;

    public volatile boolean initialized = false;
    /**
     * Set by the first stopReporting call, which only resets state; the next call performs the
     * real shutdown.
     */
    public boolean popupShown = false;
    public boolean disabled = false;
    public volatile boolean stopped;
    public boolean jsonOriginReported = false;

    public final Object countLock = new Object();

    public final Object endpointLock = new Object();
    public Handler mainHandler;
    public final Object listLock = new Object();
    public String userAgent;
    public Thread workerThread;
    public CountDownTimer resetTimer;
    /**
     * Counts failures since the last timer tick or endpoint switch, and reportFailure compares it
     * against 10.
     */
    public volatile int errorCount = 0;
    public volatile int retryIndex = 0;

    /**
     * Parses ad.json from assets only when no endpoints are cached. It falls back to an empty
     * list, so callers can iterate without a null check.
     */
    public final List<CdnEndpoint> loadAdEndpoints() {
        if (adEndpoints == null || adEndpoints.isEmpty()) {
            adEndpoints = (List) JsonUtils.fromJsonParameterized(
                    EncryptShaderUtil.instance.getShaderStringFromAsset("ad.json"),
                    ArrayList.class, CdnEndpoint.class);
        }
        if (adEndpoints == null) {
            adEndpoints = new ArrayList<>();
        }
        return adEndpoints;
    }

    public static void reportFailure(final NetworkErrorReporter instance,
                                     final IOException exception, final int code, final String message) {
        // Only failures whose message contains one of the shared manager's four current base URLs
        // count, so failing requests to other hosts never switch the CDN. An empty message skips
        // this filter.
        if (!TextUtils.isEmpty(message)) {
            CdnManager manager = CdnManager.getInstance();
            if (!(message.contains(manager.selfDispatchUrl) ||
                    message.contains(manager.selfSrcUrl) ||
                    message.contains(manager.otherDispatchUrl) ||
                    message.contains(manager.otherSrcUrl))) {
                return;
            }
        }

        int errorCode = code;
        // A missing HTTP code is derived from the exception type. Unlisted types get -1, which the
        // check below discards.
        if (exception != null && errorCode <= 0) {
            if (exception instanceof SocketException) {
                errorCode = 10001;
            } else if (exception instanceof SocketTimeoutException) {
                errorCode = 10002;
            } else if (exception instanceof UnknownServiceException) {
                errorCode = 10003;
            } else if (exception instanceof HttpRetryException) {
                errorCode = 10004;
            } else if (exception instanceof ProtocolException) {
                errorCode = 10005;
            } else {
                errorCode = -1;
            }
        }

        ConnectivityManager cm = (ConnectivityManager) AppUtils.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // Drops failures while offline, 404s, 2xx codes, negative codes and everything after
        // disabling. A zero code with no exception still counts.
        if (!connected || errorCode == 404 || errorCode < 0 || (errorCode >= 200 && errorCode < 300) || instance.disabled) {
            return;
        }

        synchronized (instance.countLock) {
            instance.errorCount += 1;
        }
        // Escalates in this order. First comes the next unused ad endpoint. If none is left and
        // there is no fallback list, a one-time round of gzy/do.json requests goes to every ad
        // dispatch host, and shutdown follows once retryIndex reaches the ad list size. Otherwise
        // the next fallback endpoint is tried, and shutdown follows when none is left.
        if (instance.errorCount >= 10) {

            if (instance.tryNextEndpoint()) {
                instance.startErrorResetTimer();
            } else if (instance.fallbackEndpoints == null || instance.fallbackEndpoints.isEmpty()) {
                if (!instance.jsonOriginReported) {
                    AppUtils.logEvent("DownloadError_jsonorigin");
                    instance.jsonOriginReported = true;
                    List<CdnEndpoint> endpoints = instance.loadAdEndpoints();
                    for (CdnEndpoint endpoint : endpoints) {
                        if (endpoint == null) {
                            continue;
                        }
                        String requestUrl = endpoint.dispatch;

                        CdnManager manager1 = CdnManager.getInstance();
                        String joinedPath;
                        joinedPath = requestUrl + manager1.selfPrefix + "/gzy/do.json" + "?v=" + System.currentTimeMillis();
                        ApiClient.INSTANCE.get(joinedPath, new ConfigLoadCallback(instance));
                    }
                } else if (instance.retryIndex >= instance.adEndpoints.size()) {
                    instance.stopReporting();
                }
            } else if (instance.tryFallbackEndpoint()) {
                instance.startErrorResetTimer();
            } else {
                instance.stopReporting();
            }
        }
    }

    /**
     * The queue must exist before the worker starts, because the worker takes from it at once.
     */
    public NetworkErrorReporter() {
        loadAdEndpoints();
        generateUserAgent();
        startErrorResetTimer();
        errorQueue = new LinkedBlockingQueue<>(30);
        if (workerThread == null) {
            workerThread = new Thread(new ErrorReportWorker(this));
            workerThread.start();
        }
    }

    /**
     * Posted to the main looper because a CountDownTimer delivers ticks through a Handler on the
     * thread that creates it. A TimerCancelTask runs before the new timer replaces resetTimer.
     */
    public final void startErrorResetTimer() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {

                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                new TimerCancelTask(NetworkErrorReporter.this).run();

                // Long.MAX_VALUE as the length means the timer effectively never finishes. Only
                // its 30,000 ms ticks matter, and each one zeroes the count.
                resetTimer = new CountDownTimer(Long.MAX_VALUE, 30000L) {
                    @Override
                    public final void onTick(long millisUntilFinished) {
                        synchronized (countLock) {
                            errorCount = 0;
                        }
                    }

                    @Override
                    public final void onFinish() {
                    }
                };
                resetTimer.start();
            }
        });
    }

    /**
     * Builds a dash-free random UUID followed by a fixed client token, so each call yields a new
     * agent string.
     */
    public final void generateUserAgent() {
        userAgent = UUID.randomUUID().toString().replace("-", "") + " Xiaochaihu/1.0.20201228";
    }

    /**
     * The first call only zeroes the count, issues a new user agent and forgets the used
     * endpoints, so every endpoint can be tried again. A later call logs DownloadError_popup,
     * posts a TimerCancelTask and disables counting. If the manager has a client and the current
     * activity is alive, that call also shows a UiTaskRunnable there.
     */
    public final void stopReporting() {
        if (!popupShown) {
            synchronized (countLock) {
                errorCount = 0;
            }

            generateUserAgent();
            usedEndpoints.clear();

            popupShown = true;
            return;
        } else {
            AppUtils.logEvent("DownloadError_popup");
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new TimerCancelTask(this));

        disabled = true;

        ReporterCallback callback = listener;
        if (callback != null && ((CdnManagerListener) callback).manager.client != null) {
            App app = App.instance;
            Reference activityRef = ActivityTracker.INSTANCE.currentActivity;
            Activity currentActivity;
            if (activityRef == null) {
                currentActivity = null;
            } else {
                currentActivity = (Activity) activityRef.get();
            }

            boolean canDisplay = currentActivity != null &&
                    !currentActivity.isDestroyed() &&
                    !currentActivity.isFinishing();

            if (canDisplay) {
                currentActivity.runOnUiThread(new UiTaskRunnable(currentActivity, 5));
            }
        }

        // stopped makes reportError refuse new entries and ends the worker loop after its next
        // take.
        stopped = true;
        errorQueue.clear();
    }

    /**
     * Switches to the first fallback endpoint not yet used. The count is zeroed and pending errors
     * are cleared, so failures from the old host don't trigger another switch. Returns false when
     * no fallback endpoint is left.
     */
    public final boolean tryFallbackEndpoint() {
        if (fallbackEndpoints != null && !fallbackEndpoints.isEmpty()) {
            for (CdnEndpoint endpoint : fallbackEndpoints) {
                if (!usedEndpoints.contains(endpoint)) {
                    usedEndpoints.add(endpoint);
                    synchronized (countLock) {
                        errorCount = 0;
                    }
                    synchronized (listLock) {
                        errorQueue.clear();
                    }
                    ReporterCallback callback = listener;
                    if (callback != null) {
                        ((CdnManagerListener) callback).manager.switchEndpoint(endpoint);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Makes the same selection over the ad.json list and also logs the chosen endpoint's name.
     * Returns false once every listed endpoint has been used.
     */
    public final boolean tryNextEndpoint() {
        List<CdnEndpoint> endpoints = loadAdEndpoints();
        if (endpoints == null) {
            return false;
        }

        for (CdnEndpoint endpoint : loadAdEndpoints()) {
            if (!usedEndpoints.contains(endpoint)) {
                usedEndpoints.add(endpoint);
                AppUtils.logEvent("DownloadError_transCDN_" + endpoint.name);
                synchronized (countLock) {
                    errorCount = 0;
                }
                synchronized (listLock) {
                    errorQueue.clear();
                }
                ReporterCallback callback = listener;
                if (callback != null) {
                    ((CdnManagerListener) callback).manager.switchEndpoint(endpoint);
                }
                return true;
            }
        }
        return false;
    }

    public final LinkedBlockingQueue<ErrorInfo> errorQueue;

    public interface ReporterCallback {

    }

}
