/*
 * Base activity for the app's screens. It replaces a null external cache or files directory with
 * an internal one and keeps one lazily made loading dialog. On startBillingFlow it picks a billing
 * launcher by BillingHelper.sdkInt and device vendor, stores it on the BillingHelper singleton,
 * and hands it this activity with a new response listener. Every activity start gets the caller's
 * simple class name as an extra, and permission results for request code 10 reach the attached
 * PermissionRequester's callback. onCreate finishes the screen at once when App.instance or
 * AppUtils.context is null.
 */
package com.calvinia.face.app.feature.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import billing.BillingHelper;

import callback.BillingResponseListener;

import com.prilaren.ad.admob.banner.BannerAdFragmentActivity;
import com.calvinia.face.app.App;

import dialog.LoadingDialogImpl;

import java.io.File;

import launcher.DefaultBillingLauncher;
import launcher.DefaultBillingLauncherV28;
import launcher.HuaweiBillingLauncher;
import launcher.HuaweiBillingLauncherV28;
import launcher.MiuiBillingLauncher;
import launcher.OppoBillingLauncher;
import launcher.SamsungBillingLauncher;
import launcher.VivoBillingLauncher;

import app.permission.PermissionRequester;

import app.system.SystemPropertyReader;

import app.util.AppUtils;

public class BaseActivity extends BannerAdFragmentActivity {
    public static final int initialValue = 0;
    /**
     * Created by the first showLoading call and reused after that; until then dismissLoading does
     * nothing.
     */
    public LoadingDialogImpl loadingDialog;
    /**
     * Assigned outside this class; while it is null, permission results are passed only to super.
     */
    public PermissionRequester permissionHelper;

    /**
     * super returns null when shared storage is not available, so callers of this final override
     * get the internal cache directory instead of null.
     */
    @Override
    public final File getExternalCacheDir() {
        File dir = super.getExternalCacheDir();
        if (dir == null) {
            dir = super.getCacheDir();
        }
        return dir;
    }

    @Override
    public final File getExternalFilesDir(String type) {
        File dir = super.getExternalFilesDir(type);
        if (dir == null) {
            // A null type maps to the internal files directory itself, and any other type maps to
            // a child named after it. For example, type "Pictures" gives filesDir/Pictures. This
            // method does not create that child directory.
            dir = type == null ? super.getFilesDir() : new File(super.getFilesDir(), type);
        }
        return dir;
    }

    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The launcher is chosen once and kept on the BillingHelper singleton, so later calls from any
     * activity reuse it. A new listener is built from this activity and the clicked view on every
     * call.
     */
    public final void startBillingFlow(View view) {
        BillingHelper billingHelper = BillingHelper.getInstance();
        BillingResponseListener l = new BillingResponseListener(this, view);
        if (billingHelper.launcher == null) {
            getWindow();
            if (billingHelper.launcher == null) {
                int sdkInt = BillingHelper.sdkInt;
                // Below API 26 every device gets the default launcher and no system property is
                // read.
                if (sdkInt < 26) {
                    billingHelper.launcher = new DefaultBillingLauncher();
                } else {
                    // Lazily create the shared ROM info instance
                    if (SystemPropertyReader.instance == null) {
                        synchronized (SystemPropertyReader.class) {
                            if (SystemPropertyReader.instance == null) {
                                SystemPropertyReader.instance = new SystemPropertyReader();
                            }
                        }
                    }
                    String manufacturer = Build.MANUFACTURER;
                    // This is a case-sensitive substring test, while the two manufacturer tests
                    // further down ignore case but need the whole name to match.
                    boolean isHuawei = !TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI");
                    // For API 26 and 27 the tests run in a fixed order and the first match wins:
                    // the manufacturer substring, then two system properties that count as present
                    // when non-empty, then two exact manufacturer names, then the default. A
                    // device whose manufacturer matches the first test and also sets the first
                    // property gets the first launcher.
                    if (sdkInt < 28) {
                        if (isHuawei) {
                            billingHelper.launcher = new HuaweiBillingLauncher();
                        } else if (!TextUtils.isEmpty(SystemPropertyReader.getSystemProperty("ro.miui.ui.version.name"))) {
                            billingHelper.launcher = new MiuiBillingLauncher();
                        } else if (!TextUtils.isEmpty(SystemPropertyReader.getSystemProperty("ro.vivo.os.name"))) {
                            billingHelper.launcher = new VivoBillingLauncher();
                        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                            billingHelper.launcher = new OppoBillingLauncher();
                        } else if ("samsung".equalsIgnoreCase(manufacturer)) {
                            billingHelper.launcher = new SamsungBillingLauncher();
                        } else {
                            billingHelper.launcher = new DefaultBillingLauncher();
                        }
                    } else if (isHuawei) {
                        billingHelper.launcher = new HuaweiBillingLauncherV28();
                    } else {
                        billingHelper.launcher = new DefaultBillingLauncherV28();
                    }
                }
            }
        }
        com.android.billingclient.api.c billingLauncher = billingHelper.launcher;
        if (billingLauncher != null) {
            billingLauncher.c(this, l);
        }
    }

    public final boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * isGone is the exact negation of isAlive; both treat an activity that is only finishing as
     * gone, not just a destroyed one.
     */
    public final boolean isGone() {
        return isFinishing() || isDestroyed();
    }

    /**
     * The same dialog is reused on every call. It is flagged visible and its loading view is shown
     * again if it already exists, which undoes an earlier hide before show.
     */
    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogImpl(this);
        }
        LoadingDialogImpl dialog = loadingDialog;
        dialog.loadingVisible = true;
        View loadingView = dialog.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadingDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If either static is null the activity finishes right away and the banner ad is never
        // initialised.
        if (App.instance == null || AppUtils.context == null) {
            finish();
        } else {
            initBannerAd(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // A null intent is passed to super untouched. Otherwise a subclass named FooActivity adds
        // the extra fromContextName = "FooActivity". Because this override is final, subclasses
        // cannot skip the tagging.
        if (intent != null) {
            intent.putExtra("fromContextName", BaseActivity.this.getClass().getSimpleName());
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester permissionHelper = this.permissionHelper;
        // Only request code 10 is handled here; every other code goes to super alone.
        if (permissionHelper != null && requestCode == 10) {
            boolean granted = grantResults.length > 0;
            // Granted only if every result is granted. An empty array, as on a cancelled request,
            // counts as not granted.
            for (int result : grantResults) {
                // For example, results {GRANTED, DENIED} end as false, and {GRANTED, GRANTED} end
                // as true.
                granted = granted && result == PackageManager.PERMISSION_GRANTED;
            }
            // With no callback set, the computed result is dropped.
            PermissionRequester.PermissionCallback callback = permissionHelper.callback;
            if (callback != null) {
                callback.onResult(granted);
            }
        }
    }
}
