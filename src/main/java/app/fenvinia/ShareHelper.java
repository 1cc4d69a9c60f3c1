/*
 * Shares an image or video file through the system chooser. shareFile checks that an optional
 * target app is installed, then runs ShareFileRunnable on the background pool. For images whose
 * path names no jpg, jpeg or png, that runnable copies the file into the cache under a .png or
 * .jpg name. It chooses the extension by whether a small decoded copy has transparency, then posts
 * ShareIntentRunnable to the main thread. That runnable reads the final path and this helper's
 * activity, and writes shareUri.
 */
package app.fenvinia;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.calvinia.face.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ShareHelper {
    /**
     * The activity that ShareIntentRunnable uses to start the chooser.
     */
    public final Activity activity;
    /**
     * 分享的应用链接
     */
    public String shareText;
    public Uri shareUri;

    /**
     * Builds the share text from the app label plus a store listing URL for this package. If the
     * package lookup fails, shareText stays null.
     */
    public ShareHelper(Activity activity) {
        this.activity = activity;
        PackageInfo packageInfo;
        try {
            String pkgName = activity.getPackageName();
            PackageManager pm = activity.getPackageManager();
            packageInfo = pm.getPackageInfo(pkgName, 0);
            String appName = packageInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
            shareText = String.format("%1$s \nhttps://play.google.com/store/apps/details?id=%2$s",
                    appName, packageInfo.packageName);
            Context appContext = AppContextHolder.context;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without sharing when path is null, or when the named package is not installed; in
     * that case notInstallMsg is toasted first. Other lookup errors are printed and sharing
     * continues. An empty packageName skips the check. onDone runs only when the chooser is
     * actually started.
     */
    public void shareFile(String path, boolean isVideo, String packageName,
                          String notInstallMsg, Runnable onDone) {
        if (path == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(packageName)) {
                App.instance.getPackageManager().getPackageInfo(packageName, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showText(notInstallMsg);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ThreadUtils.runBackground(new ShareFileRunnable(path, isVideo, packageName, onDone));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * path starts as the source path and is replaced by the cache copy's path when a copy is made.
     * ShareIntentRunnable reads it afterwards, so it holds whichever file is finally shared.
     */
    final class ShareFileRunnable implements Runnable {
        final ShareHelper helper = ShareHelper.this;
        public String path;
        private final boolean isVideo;
        private final String packageName;
        private final Runnable onDone;
        private final String sourcePath;

        public ShareFileRunnable(String sourcePath, boolean isVideo, String packageName, Runnable onDone) {
            this.path = sourcePath;
            this.sourcePath = sourcePath;
            this.isVideo = isVideo;
            this.packageName = packageName;
            this.onDone = onDone;
        }

        @Override
        public void run() {
            // 非视频且非jpg/jpeg/png文件时 复制到cache目录下
            if (!isVideo) {
                // This is a substring test on the whole path, so a directory name containing "png"
                // also counts as an image.
                boolean isImg = !TextUtils.isEmpty(sourcePath) && (sourcePath.contains("jpg")
                        || sourcePath.contains("jpeg") || sourcePath.contains("png"));
                if (!isImg) {
                    final BitmapFactory.Options options = BitmapUtils.readBounds(sourcePath);
                    boolean hasAlpha;
                    Bitmap bitmap = null;
                    try {
                        // Files larger than 100 px on either side go through
                        // BitmapUtils.decodeScaled with 100 by 100, to limit memory. The bitmap is
                        // used only to test for transparency. A failed decode, including running
                        // out of memory, counts as opaque.
                        if (options.outHeight > 100 || options.outWidth > 100) {
                            bitmap = BitmapUtils.decodeScaled(100, 100, sourcePath);
                        } else {
                            bitmap = BitmapFactory.decodeFile(sourcePath);
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    if (bitmap == null) {
                        hasAlpha = false;
                    } else {
                        hasAlpha = BitmapUtils.hasAlpha(bitmap);
                        // Recycled at once, since only the hasAlpha result is needed.
                        if (!bitmap.isRecycled()) bitmap.recycle();
                    }
                    // Gives, for example, <cache>/cacheShareImage/<millis>.png. Two shares in the
                    // same millisecond with the same extension get the same name.
                    final String cacheName = "cacheShareImage" + File.separator + System.currentTimeMillis() + (hasAlpha ? ".png" : ".jpg");
                    if (App.instance.getExternalCacheDir() != null) {
                        path = App.instance.getExternalCacheDir() + File.separator + cacheName;
                    } else {
                        path = App.instance.getCacheDir() + File.separator + cacheName;
                    }
                    FileInputStream fis = null;
                    FileOutputStream fos = null;
                    boolean copied = false;
                    if (sourcePath != null && path != null) {
                        File sourceFile = new File(sourcePath);
                        File targetFile = new File(path);
                        // A missing source leaves copied false, so nothing is shared.
                        if (sourceFile.exists()) {
                            try {
                                fis = new FileInputStream(sourceFile);
                                AssetUtils.ensureParentFile(targetFile);
                                fos = new FileOutputStream(targetFile);
                                int len;
                                byte[] buf = new byte[1024];
                                // Copies bytes unchanged in 1 KB chunks. The content is not
                                // re-encoded; only the file extension differs from the source.
                                while ((len = fis.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                copied = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (fis != null) {
                                    try {
                                        fis.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        // A failure to close the output also counts as a failed
                                        // copy and stops the share.
                                        copied = false;
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // When the copy fails, the share stops without any message and onDone never
                    // runs.
                    if (!copied) {
                        return;
                    }
                }
            }
            // 分享出去
            ThreadUtils.runOnMain(new ShareIntentRunnable(this, isVideo, packageName, onDone));
        }
    }
}
