/*
 * Runs once at each process start and wires up the app's shared services. On Android P and later,
 * it first gives any process other than the main one its own WebView data-directory suffix. It
 * then loads the OpenCV native library and, only if that load succeeds, sets up ads, billing,
 * signature checks, analytics, storage roots, shader assets and the CDN. After that block,
 * whatever its outcome, it hands the application context to the effect, face-detection and state
 * singletons and resets the shared app state.
 */
package com.calvinia.face.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import analytics.AnalyticsTracker;

import app.adconfig.ActivityLifecycleTracker;
import app.adconfig.AdUnitIds;

import adloader.NativeAdLoader;

import app.cdn.CdnManager;

import com.android.billingclient.api.AppHelper;
import com.prilaren.utils.EncryptShaderUtil;
import com.calvinia.face.app.ad.openAd.AppOpenAdManager;
import com.calvinia.face.app.feature.editserver.template.TemplateSpm;

import app.effects.QuateVikManager;
import app.effects.CartoonManager;
import app.effects.FilterManager;
import app.effects.StoragePaths;

import app.core.AppHolder;

import app.billing.BillingManager;

import app.fenvinia.AppContextHolder;

import app.security.SignatureVerifier;

import shader.ShaderConfigLoader;
import state.AppState;

import app.dialogs.DismissDialogTask;
import app.util.AppUtils;

import vision.FaceDetector;

import java.util.logging.Level;
import java.util.logging.Logger;

public class App extends MultiDexApplication {

    /**
     * Assigned early in onCreate, before BillingManager.init(instance) reads it. Volatile makes
     * the write visible to other threads that read it.
     */
    public static volatile App instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Stays null if no running process matches this pid or the lookup throws. Null then
            // counts as a secondary process below, because getPackageName().equals(null) is false.
            String processName = null;
            try {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Finds this process's name by matching its pid against the running app processes.
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == android.os.Process.myPid()) {
                        processName = info.processName;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Secondary processes need their own WebView data directory
            if (!getPackageName().equals(processName)) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        instance = this;
        // Registered before any ad or billing setup, so it sees activity events from the first
        // activity on.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        Context appContext = AppContextHolder.context;
        try {
            // Loaded first on purpose. If it throws UnsatisfiedLinkError, every later step in this
            // try block is skipped, down to the CDN init.
            System.loadLibrary("opencv_java4");
            Logger.getLogger("org.opencv.osgi").log(Level.INFO, "Successfully loaded OpenCV native library.");
            try {
                // Ad and billing setup has its own catch, so an exception here does not stop
                // signature checks, analytics, storage and shader setup below.
                AppUtils.initSdks(this, AdUnitIds.buildAdConfig());
                NativeAdLoader.instance.init(this, AdUnitIds.nativeAdId);
                AppOpenAdManager appOpenAdManager = AppOpenAdManager.INSTANCE;
                // Starts loading an app-open ad now, so one may be cached by the first return to
                // the foreground.
                appOpenAdManager.loadAd(this);
                // The manager is registered twice with different roles: as activity callbacks it
                // tracks currentActivity, and as a process lifecycle observer it gets ON_START to
                // show the ad.
                registerActivityLifecycleCallbacks(appOpenAdManager);
                ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenAdManager);
                BillingManager.init(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SignatureVerifier.verifySignature(this);
            SignatureVerifier.verifySignature(this);
            AnalyticsTracker.init();
            AppHolder.init(this);
            AppHelper.application = this;
            // Only filled when still unset, keeping any earlier value. It prefers the external
            // files directory and falls back to internal storage when getExternalFilesDir returns
            // null.
            if (AppHelper.filesRoot == null) {
                AppHelper.filesRoot = getExternalFilesDir("");
                if (AppHelper.filesRoot == null) {
                    AppHelper.filesRoot = AppHelper.application.getFilesDir();
                }
            }
            AppHelper.storageRoot();
            boolean isInitFailure = EncryptShaderUtil.instance.isInitFailure;
            // The assets the app ships are plain: they are read in EncryptShaderUtil's plain mode.
            EncryptShaderUtil.instance.init(this, false);
            // Called directly through run(), so the shader config loads synchronously on this
            // thread, after EncryptShaderUtil has been initialized.
            new ShaderConfigLoader().run();
            CdnManager.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        // Outside the try, so the CDN client is assigned even when the native library failed and
        // CdnManager.init was skipped.
        CdnManager.getInstance().client = new DismissDialogTask(5);
        StoragePaths.instance.context = this;
        QuateVikManager.appContext = this;
        // Touching INSTANCE loads the class and creates its singleton before its static context is
        // set.
        CartoonManager.INSTANCE.getClass();
        CartoonManager.appContext = this;
        FilterManager.appContext = this;
        FaceDetector.instance.getClass();
        FaceDetector.appContext = this;
        AppState.context = this;
        // Resets the shared selection state at every process start: index -1 and not active.
        AppState.currentIndex = -1;
        AppState.isActive = false;
        TemplateSpm.getInstance().init(this);
        app.debugmenu.DebugTools.install(this);
    }

}
