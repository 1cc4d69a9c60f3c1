package com.android.billingclient.api;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import app.cdn.CdnManager;
import app.fenvinia.FileUtils;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * Despite its package, the app's own helper: the Application and its storage root, CDN URLs of
 * resources and models, a double-tap gate, network state and small view helpers.
 */
public final class AppHelper {
    /** The Application, set first thing by App. */
    public static Application application;
    /** Root of the app's files: the external files dir, else the internal one (set by App). */
    public static File filesRoot;

    private static long lastClickTime;

    /** The storage root, created when missing. */
    public static File storageRoot() {
        File root = filesRoot != null ? filesRoot : application.getFilesDir();
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    /** Folder of the downloaded video templates. */
    public static String templateFolder() {
        return storageRoot().getAbsolutePath() + File.separator + "template";
    }

    /** CDN URL of a resource, e.g. "res/edit/x.jpg". */
    public static String resourceUrl(String path) {
        return CdnManager.getInstance().buildUrl(path);
    }

    /** CDN URL of a model file, e.g. "machine/cn_remini/x.mnn". */
    public static String modelUrl(String path) {
        return CdnManager.getInstance().buildUrl(path);
    }

    /** False for a tap within 500 ms of the last accepted one, so a double tap acts once. */
    public static boolean acceptTap() {
        return acceptTap(500L);
    }

    /** False for a tap within interval ms of the last accepted one. */
    public static boolean acceptTap(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** Whether a network connection is up. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Enables or disables the views and sets their alpha. */
    public static void setEnabledWithAlpha(boolean enabled, float alpha, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
                view.setAlpha(alpha);
            }
        }
    }

    /** Sets the selected state of the group and of everything inside it. */
    public static void setSelectedDeep(ViewGroup group, boolean selected) {
        group.setSelected(selected);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setSelectedDeep((ViewGroup) child, selected);
            } else {
                child.setSelected(selected);
            }
        }
    }

    /** Creates the file and its parent folders (callers then write or mux into it). */
    public static void createFile(String path) throws IOException {
        FileUtils.createFileWithParents(new File(path));
    }

    /**
     * Easing along the quadratic Bezier from (0,0) through control point (cx, cy) to (1,1): the
     * curve's y where its x equals t (t clamped to 0..1).
     */
    public static double bezierEase(double cx, double cy, double t) {
        t = Math.max(0.0, Math.min(1.0, t));
        double a2 = 1.0 - 2.0 * cx;
        double s;
        if (Math.abs(a2) < 1e-9) {
            s = t / (2.0 * cx);
        } else {
            s = (-2.0 * cx + Math.sqrt(4.0 * cx * cx + 4.0 * a2 * t)) / (2.0 * a2);
        }
        return 2.0 * (1.0 - s) * s * cy + s * s;
    }

    /** Uploads the bitmap as a GL texture and returns its id; recycle frees the bitmap after. */
    public static int loadTexture(Bitmap bitmap, boolean recycle) {
        return AppUtils.loadTexture(bitmap, recycle);
    }

    // Screen hooks called by the editors (entering save, save without background, back, render
    // ready). Nothing is attached to them in this build.
    public static void onSave() {
    }

    public static void onSaveWithoutBackground() {
    }

    public static void onBack() {
    }

    public static void onScreenReady() {
    }
}
