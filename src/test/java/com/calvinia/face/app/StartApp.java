package com.calvinia.face.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import analytics.AnalyticsTracker;
import adloader.NativeAdLoader;
import app.adconfig.AdUnitIds;
import app.ads3.PopAdHelper;
import app.billing.BillingManager;
import app.download.DownloadHelper;
import app.fenvinia.ScreenUtils;
import app.util.AppUtils;
import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.ad.openAd.AppOpenAdManager;
import com.prilaren.utils.EncryptShaderUtil;
import app.core.AppHolder;
import app.cdn.CdnManager;
import shader.ShaderConfigLoader;
import stubs.shadows.DeviceMediaStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: starts the app under Robolectric as its users start it.
 * <pre>
 * mvn -B -q test -Dtest=StartApp [-Dstart.activity=.feature.setting.SettingActivity]
 *     [-Dstart.extras=URL=https://x.example/a.html,agreementType=1] [-Dstart.png=target/start.png]
 * </pre>
 * Robolectric creates App from the manifest. App's try block stops at
 * System.loadLibrary("opencv_java4") (no native OpenCV here), so this command runs that block's
 * other calls itself, in App's order, leaving out the two SignatureVerifier calls, which stay in
 * force. Then it opens the launcher (or the named activity with its extras), follows every activity
 * the screens start, prints the screen that shows with its visible texts and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        Class.forName("server.LocalServer").getMethod("start").invoke(null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Class.forName("server.LocalServer").getMethod("stop").invoke(null);
    }

    @Test
    public void start() throws Exception {
        Activity shown = launch(System.getProperty("start.activity"), System.getProperty("start.extras"));
        System.out.println("Screen: " + shown.getClass().getName());
        for (String text : visibleTexts(shown.getWindow().getDecorView(), new ArrayList<>())) {
            System.out.println("  " + text);
        }
        String png = System.getProperty("start.png", "target/start.png");
        writePng(shown, png);
        System.out.println("PNG: " + png);
    }

    /** Starts the app and returns the activity that shows once the looper is idle. */
    public static Activity launch(String activityName, String extras) throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.calvinia.face.app.lifecycle-process");
        // The device's media store, which Robolectric lacks: the album's photos, the gallery's saves.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        App app = (App) RuntimeEnvironment.getApplication();
        runStartBlock(app);
        // The user answers every permission prompt with "allow".
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);

        Intent intent;
        if (activityName == null || activityName.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, activityName.startsWith(".") ? app.getPackageName() + activityName : activityName);
        }
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv[1].matches("-?\\d+")) {
                    intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        Activity shown = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            if (!started.isFinishing() || shown == null) {
                shown = started;
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        return shown;
    }

    /** App's try block after System.loadLibrary("opencv_java4"), without the SignatureVerifier calls. */
    public static void runStartBlock(App app) {
        try {
            AppUtils.initSdks(app, AdUnitIds.buildAdConfig());
            NativeAdLoader.instance.init(app, AdUnitIds.nativeAdId);
            AppOpenAdManager appOpenAdManager = AppOpenAdManager.INSTANCE;
            appOpenAdManager.loadAd(app);
            app.registerActivityLifecycleCallbacks(appOpenAdManager);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenAdManager);
            BillingManager.init(app);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsTracker.init();
        AppHolder.init(app);
        AppHelper.application = app;
        AppHelper.filesRoot = null; // a new process has no storage root yet (the last test's sandbox is gone)
        if (AppHelper.filesRoot == null) {
            AppHelper.filesRoot = app.getExternalFilesDir("");
            if (AppHelper.filesRoot == null) {
                AppHelper.filesRoot = AppHelper.application.getFilesDir();
            }
        }
        AppHelper.storageRoot();
        boolean isInitFailure = EncryptShaderUtil.instance.isInitFailure;
        EncryptShaderUtil.instance.init(app, false);
        new ShaderConfigLoader().run();
        CdnManager.getInstance().init();
        // A new install: no pop-ad counters (the static store still holds the last test's prefs).
        PopAdHelper.popStore.prefs.edit().clear().commit();
        // A new process: no downloads in flight (a url left pending drops every later call for it).
        DownloadHelper.instance = null;
        // A new process: the screen is not measured yet (the static cache holds the last test's size).
        ScreenUtils.screenHeight = 0;
        ScreenUtils.cachedScreenWidth = 0;
        // A new process: FileProvider has no roots cached yet (its static map holds the last test's dirs).
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper and its clock for 5 s, in steps, letting background threads (config
     * loading, downloads) post their results in between.
     */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    /** The next screen the app starts, waiting while a background task (a share's file copy) prepares it. */
    public static Intent nextStarted() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 4 && next == null; i++) {
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    public static List<String> visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    public static void writePng(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
