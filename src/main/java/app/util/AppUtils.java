package app.util;

import app.ads.AdManager;
import com.google.android.gms.ads.MobileAds;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Base64;

import analytics.AnalyticsTracker;
import app.core.AppHolder;
import app.fenvinia.BitmapUtils2;
import app.fenvinia.FileUtils;

import com.android.billingclient.api.b0_2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * App-wide helpers: the application context (AppHolder's fields), request encryption (DES/CBC with the key and IV of
 * b0_2), GL matrix and texture helpers, the styleable arrays of the custom views, and the album
 * analytics events.
 */
public final class AppUtils extends AppHolder {

    /** AppTextSwitcher: textSize, textColor, gravity, text (ascending attribute ids). */
    public static final int[] textAttrs = {android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.gravity, android.R.attr.text};

    /** SlideShifter, indices as read there (0 track ... 15 thumb width). */
    public static final int[] noStyleable = {
            com.calvinia.face.app.R.attr.ss_a_track, com.calvinia.face.app.R.attr.ss_b_paddingBottom,
            com.calvinia.face.app.R.attr.ss_c_paddingLeft, com.calvinia.face.app.R.attr.ss_d_paddingRight,
            com.calvinia.face.app.R.attr.ss_e_paddingTop, com.calvinia.face.app.R.attr.ss_f_checkBounds,
            com.calvinia.face.app.R.attr.ss_g_stageMode, com.calvinia.face.app.R.attr.ss_h_stageNum,
            com.calvinia.face.app.R.attr.ss_i_thumb, com.calvinia.face.app.R.attr.ss_j_offsetThreshold,
            com.calvinia.face.app.R.attr.ss_k_touchPadding, com.calvinia.face.app.R.attr.ss_l_thumbHeight,
            com.calvinia.face.app.R.attr.ss_m_marginStart, com.calvinia.face.app.R.attr.ss_n_marginEnd,
            com.calvinia.face.app.R.attr.ss_o_offsetY, com.calvinia.face.app.R.attr.ss_p_thumbWidth};

    /** NativeAdTemplateView: the layout to inflate. */
    public static final int[] templateTypeAttr = {com.calvinia.face.app.R.attr.gnt_template_type};

    /**
     * Sets up the process-wide context holders first, so later setup can read them.
     */
    public static void initSdks(Context app, Object adConfig) {
        AppHolder.init(app);
        // The ad SDK, then the interstitial of the pop ads (AdManager registers for activities).
        MobileAds.initialize(app);
        AdManager.INSTANCE.initialize(app);
    }

    public static void logEvent(String event) {
        AnalyticsTracker.logEvent(event, "1.0");
    }

    public static void logBackClick() {
        AnalyticsTracker.logEvent("导入页_返回", "1.0");
    }

    public static void logImportCameraPage() {
        AnalyticsTracker.logEvent("导入页_相机", "1.0");
    }

    public static void logDemoClick() {
        AnalyticsTracker.logEvent("导入页_demo", "1.0");
    }

    public static void onDemoPictureSelected() {
        logDemoClick();
    }

    public static void logPictureClick() {
        AnalyticsTracker.logEvent("导入页_图片", "1.0");
    }

    public static void onPhotoSelected() {
        logPictureClick();
    }

    public static void onCameraLaunched() {
        AnalyticsTracker.logEvent("导入页_相机_拍照", "1.0");
    }

    public static void afterCameraLaunch() {
        onCameraLaunched();
    }

    // ---- request encryption ----

    private static Cipher des(int mode, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        byte[] iv = b0_2.a.getBytes(StandardCharsets.UTF_8);
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 8), "DES"),
                new IvParameterSpec(Arrays.copyOf(iv, 8)));
        return cipher;
    }

    public static byte[] desEncrypt(byte[] data, byte[] key) throws Exception {
        return des(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    public static byte[] desDecrypt(byte[] data, byte[] key) throws Exception {
        return des(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    /**
     * Base64 text encrypted with the request key of b0_2, back to plain text; null when it cannot
     * be decrypted.
     */
    public static String decryptWithBillingKey(String base64) {
        if (base64 == null || b0_2.j == null || b0_2.a == null) {
            return null;
        }
        try {
            byte[] plain = desDecrypt(Base64.decode(base64, Base64.NO_WRAP),
                    b0_2.j.getBytes(StandardCharsets.UTF_8));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptString(String base64) {
        return decryptWithBillingKey(base64);
    }

    // ---- GL helpers ----

    /**
     * Uploads the bitmap into a new linear-filtered, edge-clamped texture and returns its id;
     * recycles the bitmap when asked.
     */
    public static int loadTexture(Bitmap bitmap, boolean recycle) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (bitmap != null && !bitmap.isRecycled()) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            if (recycle) {
                bitmap.recycle();
            }
        }
        return tex[0];
    }

    /** dst = src translated by (x, y); src and dst may be the same array. */
    public static void updateTextureCoords(float[] src, float[] dst, float x, float y) {
        if (src != dst) {
            System.arraycopy(src, 0, dst, 0, 16);
        }
        Matrix.translateM(dst, 0, x, y, 0f);
    }

    /** Scales the matrix by scale about the point (px, py). */
    public static void scaleMatrixAround(float[] m, float px, float py, float scale) {
        Matrix.translateM(m, 0, px, py, 0f);
        Matrix.scaleM(m, 0, scale, scale, 1f);
        Matrix.translateM(m, 0, -px, -py, 0f);
    }

    /** p rotated by angle (radians) about center. */
    public static PointF rotatePoint(PointF p, PointF center, float angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        float dx = p.x - center.x;
        float dy = p.y - center.y;
        return new PointF((float) (center.x + dx * cos - dy * sin), (float) (center.y + dx * sin + dy * cos));
    }

    /**
     * Copies the image into a new cache file (same extension) for upload and returns the copy's
     * path, so the source file can change or go away meanwhile.
     */
    public static String copyToNegateCache(String path) {
        String ext = "";
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot > path.lastIndexOf(File.separatorChar)) {
            ext = path.substring(dot);
        }
        String target = BitmapUtils2.createCachePath("upload") + ext;
        FileUtils.copyFile(path, target);
        return target;
    }
}
