/*
 * Runs one of a fixed set of small jobs, chosen by kind, on two arguments passed in as plain
 * objects. The jobs cover several areas: dropping an origin from a connection pool and finishing a
 * scheduled job, publishing a factory to a provider once, and exporting a template. Others handle
 * album taps, face checks on a picked photo, opening the edit screen and saving edited results
 * with comparison images. The rest fit a GL preview around a detected face, apply a hair item, and
 * ask a server to clear temporary images. The instance holds no mutable state of its own; each
 * branch reads and changes fields of the objects it receives, and several hand follow-up UI work
 * to the main thread.
 */
package androidx.browser.trusted;

import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import analytics.AnalyticsTracker;
import app.cache.CacheManager;
import app.callbacks.ActivityTaskRunnable;
import app.callbacks.DispatchRunnable2;
import app.callbacks.UiUpdateRunnable;
import album.controls.DownloadProgressListener;
import album.controls.ImportCancelListener;
import app.dialog.LoadingDialog;
import app.download.DownloadHelper;
import app.editresult.ImageCacheUtils;
import app.editresult.ResultPathParam;
import app.editresult.ZoomPointListener;
import glrender.GlPreviewView;
import app.hair.ActivityUiTask;
import app.hair.HairItemSelectListener;
import app.hair.ShowLoadingViewsTask;
import app.util.AppUtils;
import app.manager.RecentPhotoManager;
import app.manager.HomeCartoonSelection;
import app.manager.MediaManager;
import app.concurrent.RecordMapper;
import app.editserver.net.FailureOnlyCallback;
import app.editserver.net.ServerApiClient;
import provider.TrustedWebActivityProvider;
import app.editserver.view.ServerCartoonRenderer;
import server.ServerResultListener;
import deferred.Factory;
import session.ProviderSource;
import app.util3.ShaderAssets;
import app.fenvinia.BitmapUtils;
import app.fenvinia.BitmapUtils2;
import app.fenvinia.FileUtils;
import app.fenvinia.ScreenUtils;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;
import vision.FaceDetector;

import com.garviria.filterset.saber.OHandlerThread;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.calvinia.face.app.App;
import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.bean.PictureDemoItem;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.album.AlbumPhotoAdapter;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;
import com.calvinia.face.app.feature.editserver.template.TpDir;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.haircut.HairItem;
import com.calvinia.face.app.feature.setting.SettingTask;

import java.io.File;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One Runnable whose work is picked by kind. first and second are the two arguments for that
 * branch, cast to the types it expects. If kind does not match the types in first and second, the
 * cast fails only when run is called.
 */
public final class i_2 implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 12 falls to the default branch, which
     * expects a SettingTask and a list of strings.
     */
    public final int kind;
    /**
     * In most branches first is the object acted on (activity, listener, view, pool) and second is
     * the data for it.
     */
    public final Object first;
    public final Object second;

    public i_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Every case ends in return, so no case falls through into the next.
        switch (kind) {
            case 0: {
                TrustedWebActivityServiceConnectionPool pool = (TrustedWebActivityServiceConnectionPool) first;
                Uri origin = (Uri) second;
                // The served library keeps its connection map private: the pool forgets the origin's
                // connection through it, as the library's own lambda does.
                try {
                    // The field is looked up by its exact name, so a renamed field in the pool
                    // class ends in NoSuchFieldException here.
                    java.lang.reflect.Field connections = TrustedWebActivityServiceConnectionPool.class.getDeclaredField("mConnections");
                    // Needed because the field is private; without it get would throw
                    // IllegalAccessException.
                    connections.setAccessible(true);
                    ((java.util.Map<?, ?>) connections.get(pool)).remove(origin);
                } catch (ReflectiveOperationException e) {
                    // Checked reflection failures are rethrown unchecked because run cannot
                    // declare checked exceptions.
                    throw new IllegalStateException(e);
                }
                return;
            }
            case 1: {
                // All behaviour of this branch lives in the static helper; the thread and the
                // runnable are passed through unchanged.
                OHandlerThread.runClearAllPostedUnDoneAndPost((OHandlerThread) first, (Runnable) second);
                return;
            }
            case 2: {
                JobInfoSchedulerService service = (JobInfoSchedulerService) first;
                JobParameters params = (JobParameters) second;
                // Passing false as the reschedule flag tells the job scheduler the work is done
                // and should not be retried.
                service.jobFinished(params, false);
                return;
            }
            case 3: {
                TrustedWebActivityProvider provider = (TrustedWebActivityProvider) first;
                Factory factory = (Factory) second;
                // Once provided holds anything other than the UNSET marker, the factory is fixed
                // and a second call fails here.
                if (provider.provided != TrustedWebActivityProvider.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ProviderSource.ProviderListener pending;
                // Taking the waiting listener, clearing it and storing the factory happen together
                // under the provider's monitor, so this path hands the listener out only once.
                synchronized (provider) {
                    pending = provider.pendingListener;
                    provider.pendingListener = null;
                    provider.provided = factory;
                }
                // The callback runs after the synchronized block ends, so the listener is notified
                // without the provider's lock held; null means no listener was waiting.
                if (pending != null) {
                    pending.onProvided(factory);
                }
                return;
            }
            case 4: {
                AddResultActivity addResultActivity = (AddResultActivity) first;
                String str = (String) second;
                // The file at second is copied to the export path, and the media scanner is then
                // asked to index the copy, with no MIME type and no completion callback.
                String absPath = TpDir.getTemplateExportAbsPath();
                FileUtils.copyFile(str, absPath);
                MediaScannerConnection.scanFile(App.instance, new String[]{absPath}, null, null);
                // Analytics gets exportCount plus one; the field itself is not incremented here.
                AnalyticsTracker.trackCount(addResultActivity.exportCount + 1);
                // The UI follow-up is posted to the activity's main thread.
                addResultActivity.runOnUiThread(new androidx.core.widget.d_2(addResultActivity, 8));
                return;
            }
            case 5: {
                AlbumActivity.LoadListener listener = (AlbumActivity.LoadListener) first;
                List<FileItem> items = (List<FileItem>) second;
                int size = items.size();
                AlbumActivity activity = listener.activity;
                // An empty list shows the no-recent placeholder; any other size hides it with
                // INVISIBLE, which keeps its layout space, unlike GONE.
                if (size == 0) {
                    activity.binding.rlNoRecent.setVisibility(View.VISIBLE);
                    return;
                } else {
                    activity.binding.rlNoRecent.setVisibility(View.INVISIBLE);
                    return;
                }
            }
            case 6: {
                AlbumAddActivity albumAddActivity = (AlbumAddActivity) first;
                String str = (String) second;
                // Loads the chosen image with a limit of 2048 before it is fitted to the screen.
                Bitmap bitmap = BitmapUtils.loadBitmap(str, 2048.0f, false);
                double screenWidth = ScreenUtils.getScreenWidth();
                // The screen height is measured once and cached
                if (ScreenUtils.screenHeight == 0) {
                    // "window" is the value of Context.WINDOW_SERVICE.
                    WindowManager windowManager = (WindowManager) ScreenUtils.context.getSystemService("window");
                    DisplayMetrics metrics = new DisplayMetrics();
                    if (windowManager != null) {
                        windowManager.getDefaultDisplay().getMetrics(metrics);
                    }
                    ScreenUtils.screenHeight = metrics.heightPixels;
                }
                // The bitmap is fitted into the screen width by the screen height minus 231 dp;
                // for example, on a 2340-pixel-tall screen where dpToPx(231) returns 693, the
                // height limit is 1647.
                Bitmap scaled = BitmapUtils.scaleToFit(bitmap, (int) screenWidth,
                        ScreenUtils.screenHeight - ScreenUtils.dpToPx(231.0f), true);
                float[] arr = FaceDetector.instance.detectLandmarks(scaled);
                // A face counts as found only when the detector returns an array of at least 10
                // values; null or shorter results go to the no-face task.
                if (arr != null && arr.length >= 10) {
                    RecentPhotoManager defaultResult = RecentPhotoManager.instance;
                    FileItem fileItem = albumAddActivity.selectedFile;
                    // Recent-photo bookkeeping runs in the background only when a file was chosen
                    // from the list; selectedFile is set by the tap handler in the next branch.
                    if (fileItem != null) {
                        ThreadUtils.runBackground(new DispatchRunnable2(9, defaultResult, fileItem));
                    }
                    AnalyticsTracker.trackEvent("\u52a0\u53f7\u6309\u94ae\u76f8\u518c\u9875_\u68c0\u6d4b\u5230\u4eba\u8138", "1.2");
                    // The scaled bitmap is written to a fresh cache path, and only that path is
                    // handed to the main-thread task.
                    String bitmapPath = BitmapUtils2.createCachePath("userSrc") + ".raw";
                    BitmapUtils2.saveAsPng(scaled, bitmapPath);
                    ThreadUtils.runOnMain(new ActivityTaskRunnable(2, albumAddActivity, bitmapPath));
                } else {
                    ThreadUtils.runOnMain(new androidx.core.widget.c(albumAddActivity, 10));
                }
                return;
            }
            case 7: {
                AlbumAddActivity albumAddActivity = (AlbumAddActivity) first;
                FileItem fileItem = (FileItem) second;
                // Items come in three kinds: the camera tile, a demo picture, and an ordinary file
                // on disk.
                if (fileItem.getType() == FileItem.MediaType.ICON_CAMERA) {
                    albumAddActivity.openCamera();
                } else if (fileItem.getType() == FileItem.MediaType.PICTURE_DEMO) {
                    PictureDemoItem demoItem = (PictureDemoItem) fileItem;
                    AppUtils.logDemoClick();
                    String url = demoItem.getUrl();
                    String targetPath = demoItem.getDemoLocalPath();
                    File targetFile = new File(targetPath);
                    // A demo picture already on disk is used at once; otherwise it is downloaded
                    // to its local path behind a cancellable loading dialog.
                    if (targetFile.exists()) {
                        albumAddActivity.onPhotoCaptured(targetPath);
                    } else {
                        LoadingDialog loadingDialog = new LoadingDialog(albumAddActivity);
                        loadingDialog.message = albumAddActivity.getString(R.string.Downloading);
                        loadingDialog.cancelText = albumAddActivity.getString(R.string.cancel);
                        loadingDialog.cancelListener = new ImportCancelListener();
                        loadingDialog.show();
                        // The download id is the current millisecond time followed by a random
                        // number from 0 to 999, with no separator; for example, 5000 and 42 give
                        // "500042".
                        albumAddActivity.currentSource = System.currentTimeMillis() + "" + ((int) (Math.random() * 1000.0d));
                        DownloadProgressListener listener = new DownloadProgressListener(albumAddActivity, loadingDialog, targetPath);
                        DownloadHelper.getInstance().download(albumAddActivity.currentSource, url, targetPath, listener);
                    }
                } else {
                    File file = new File(fileItem.getFilePath());
                    // A missing file is removed from every list that holds it, skipping null
                    // lists, so it is not offered again.
                    if (!file.exists()) {
                        ToastUtils.showText("File does not exist.");
                        ArrayList<FileItem> arrayList = albumAddActivity.allItems;
                        if (arrayList != null) {
                            arrayList.remove(fileItem);
                        }
                        List<FileItem> list = albumAddActivity.recentItems;
                        if (list != null) {
                            list.remove(fileItem);
                        }
                        ArrayList<FileItem> arrayList2 = albumAddActivity.faceItems;
                        if (arrayList2 != null) {
                            arrayList2.remove(fileItem);
                        }
                        // The adapter is used without a null check, so this path requires
                        // photoAdapter to be set.
                        AlbumPhotoAdapter pa = albumAddActivity.photoAdapter;
                        List<FileItem> list2 = pa.items;
                        if (list2 != null) {
                            list2.remove(fileItem);
                            // The selection is compared by reference and cleared when it was the
                            // removed item, so it never points outside the list; the adapter is
                            // then redrawn.
                            if (pa.selectedItem == fileItem) {
                                pa.selectedItem = null;
                            }
                            pa.notifyDataSetChanged();
                        }
                    } else {
                        AppUtils.logPictureClick();
                        // selectedFile is set before onPhotoCaptured so the face-check branch
                        // above can record this file as recent.
                        albumAddActivity.selectedFile = fileItem;
                        albumAddActivity.onPhotoCaptured(fileItem.getFilePath());
                    }
                }
                return;
            }
            case 8: {
                FaceRecognitionActivity activity = (FaceRecognitionActivity) first;
                ResultPathParam pathParam = (ResultPathParam) second;
                // If the activity is no longer alive, the result is dropped and nothing is
                // started.
                if (activity.isAlive()) {
                    // Reports the time from the activity's startTime to now.
                    AnalyticsTracker.trackDuration(System.currentTimeMillis() - activity.startTime);
                    Intent intent = new Intent(activity, EditServerActivity.class);
                    // The task id is stored on the parameter object before it is put into the
                    // intent and the activity is started.
                    pathParam.comparedSquareOriginalPath = activity.taskId;
                    intent.putExtra("pathParam", pathParam);
                    intent.putExtra("firstUploadTask", activity.faceDetectCallback);
                    // The cast to Serializable selects the Serializable overload of putExtra.
                    intent.putExtra("faceCropData", (Serializable) activity.faceCropData);
                    activity.startActivity(intent);
                    // Finishing after starting the editor takes this screen off the back stack.
                    activity.finish();
                    int sourceType = HomeCartoonSelection.instance.resolveType();
                    // The load-complete event is skipped when the resolved type is 4.
                    if (sourceType != 4) {
                        AnalyticsTracker.trackEvent("艺术滤镜功能加载页_加载完成", "1.1");
                    }
                }
                return;
            }
            case 9: {
                ZoomPointListener pointListener = (ZoomPointListener) first;
                PointF point = (PointF) second;
                EditServerResultActivity resultActivity = pointListener.activity;
                // A finishing or destroyed activity is left alone, because its renderer may
                // already be torn down.
                if (resultActivity.isFinishing() || resultActivity.isDestroyed()) {
                    return;
                }
                ServerCartoonRenderer renderer = resultActivity.renderer;
                // A null renderer or null point does nothing; otherwise the point is stored and
                // the frame redrawn.
                if (renderer != null && point != null) {
                    renderer.currPointRenderer.setCurrPoint(point);
                    resultActivity.renderer.redraw();
                }
                return;
            }
            case 10: {
                EditServerActivity serverActivity = (EditServerActivity) first;
                LoadingDialog loadingDialog = (LoadingDialog) second;
                int w;
                int h;
                HomeCartoonSelection selection = HomeCartoonSelection.instance;
                // Type -1 keeps the original image size, read with inJustDecodeBounds so that only
                // the bounds are decoded and no pixels are allocated; every other type renders at
                // 1024 by 1024.
                if (selection.resolveType() == -1) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(serverActivity.initialPathParam.originalPathTypeAdd, options);
                    w = options.outWidth;
                    h = options.outHeight;
                } else {
                    w = 1024;
                    h = 1024;
                }
                Bitmap resultBitmap = serverActivity.binding.renderView.createBitmap(w, h);
                // A null bitmap from the render view is treated as a memory shortage: a toast is
                // shown and the dialog closed.
                if (resultBitmap == null) {
                    ToastUtils.showResId(R.string.Memory_Limited);
                    loadingDialog.dismiss();
                } else if (selection.resolveType() == -1) {
                    String resultPath = BitmapUtils2.createCachePath("rs") + "_rs.png";
                    BitmapUtils2.saveAsPng(resultBitmap, resultPath);
                    Intent result = new Intent();
                    result.putExtra("resultPath", resultPath);
                    serverActivity.setResult(-1, result);
                    CacheManager.instance.cacheEnabled = false;
                    loadingDialog.dismiss();
                    serverActivity.finish();
                } else {
                    // Otherwise three comparison images are built from the saved result, each in
                    // its own try block, so a failure only leaves that one path null and the
                    // others still run.
                    Bitmap bm2;
                    String resultJsonPath = BitmapUtils2.createCachePath("rs") + "_rs.png";
                    BitmapUtils2.saveAsPng(resultBitmap, resultJsonPath);
                    ResultPathParam pathParam = serverActivity.pathParam;
                    String callerInfo = pathParam.sourcePath;
                    String path2;
                    // Result with the original face inset as a rounded square
                    try {
                        // With width 1024, scale is 1024 / 256 = 4, so the inset is 264 pixels
                        // wide, the corner radius is 64, and the inset centre is at (800, 800).
                        final int width = 1024;
                        final float scale = width / 256.0f;
                        final int circleWidth = (int) (66.0f * scale);
                        final int circleRadius = (int) (16.0f * scale);
                        Bitmap bDrawSrc = BitmapFactory.decodeFile(resultJsonPath);
                        Rect src = new Rect(0, 0, bDrawSrc.getWidth(), bDrawSrc.getHeight());
                        RectF des = new RectF(0, 0, width, width);
                        final float toY = scale * 200.0f;
                        PointF faceTop = new PointF(toY, toY);
                        Bitmap result2 = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(result2);
                        canvas.drawBitmap(bDrawSrc, src, des, null);
                        bDrawSrc.recycle();
                        // Loads a rounded thumbnail of the source photo at the inset size.
                        Bitmap circle = ImageCacheUtils.loadRoundedThumbnail(circleWidth, callerInfo);
                        BitmapUtils.loadBitmap(callerInfo, (float) circleWidth, false);
                        // Offsets by half the thumbnail size so its centre lands on (800, 800); a
                        // 264-pixel thumbnail starts at 668.
                        float rdsCircleX = faceTop.x - circle.getWidth() / 2.0f;
                        float rdsCircleY = faceTop.y - circle.getHeight() / 2.0f;
                        final float sSrcSpace = 8.0f;
                        // The white backing extends 8 pixels past the thumbnail on each side, with
                        // corner radius 64 + 8 = 72.
                        final float pd2 = circleRadius + sSrcSpace;
                        Paint pd = new Paint();
                        pd.setColor(Color.WHITE);
                        pd.setAntiAlias(true);
                        pd.setDither(true);
                        // The backing is drawn first, so the thumbnail covers its middle and
                        // leaves an 8-pixel white border; for a 264-pixel thumbnail it spans 660
                        // to 940.
                        canvas.drawRoundRect(rdsCircleX - sSrcSpace, rdsCircleY - sSrcSpace, circle.getWidth() + (rdsCircleX + sSrcSpace), circle.getHeight() + (rdsCircleY + sSrcSpace), pd2, pd2, pd);
                        canvas.drawBitmap(circle, rdsCircleX, rdsCircleY, null);
                        circle.recycle();
                        final String path = ImageCacheUtils.getCacheDirPath();
                        final String path2Final = path + "compare_1.raw";
                        // The fixed file name means each run overwrites the previous compare_1
                        // image.
                        BitmapUtils2.saveAsPng(result2, path2Final);
                        path2 = path2Final;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        path2 = null;
                    }
                    pathParam.resultPath1 = path2;
                    ResultPathParam pathParam2 = serverActivity.pathParam;
                    String callerInfo2 = pathParam2.sourcePath;
                    String path3;
                    // Result with the original face inset as a circle
                    try {
                        final int width2 = 1024;
                        final float scale2 = width2 / 256.0f;
                        final int circleWidth2 = (int) (66.0f * scale2);
                        // A radius of half the 264-pixel width, 132, makes the inset a full
                        // circle, and the backing radius becomes 140.
                        final int circleRadius2 = circleWidth2 / 2;
                        Bitmap bDrawSrc = BitmapFactory.decodeFile(resultJsonPath);
                        Rect src = new Rect(0, 0, bDrawSrc.getWidth(), bDrawSrc.getHeight());
                        RectF des = new RectF(0, 0, width2, width2);
                        final float toY2 = scale2 * 200.0f;
                        PointF faceTop = new PointF(toY2, toY2);
                        Bitmap result2 = Bitmap.createBitmap(width2, width2, Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(result2);
                        canvas.drawBitmap(bDrawSrc, src, des, null);
                        bDrawSrc.recycle();
                        // The source is loaded at 264 pixels with corner radius 132, giving a
                        // circular crop.
                        Bitmap circle = ImageCacheUtils.loadRoundedBitmap(callerInfo2, circleWidth2, circleRadius2, 0.0f);
                        float rdsCircleX = faceTop.x - circle.getWidth() / 2.0f;
                        float rdsCircleY = faceTop.y - circle.getHeight() / 2.0f;
                        final float sSrcSpace2 = 8.0f;
                        final float pd2 = circleRadius2 + sSrcSpace2;
                        Paint pd = new Paint();
                        pd.setColor(Color.WHITE);
                        pd.setAntiAlias(true);
                        pd.setDither(true);
                        canvas.drawRoundRect(rdsCircleX - sSrcSpace2, rdsCircleY - sSrcSpace2, circle.getWidth() + (rdsCircleX + sSrcSpace2), circle.getHeight() + (rdsCircleY + sSrcSpace2), pd2, pd2, pd);
                        canvas.drawBitmap(circle, rdsCircleX, rdsCircleY, null);
                        circle.recycle();
                        final String cacheDir = ImageCacheUtils.getCacheDirPath();
                        final String path2Final = cacheDir + "compare_2.raw";
                        BitmapUtils2.saveAsPng(result2, path2Final);
                        path3 = path2Final;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        path3 = null;
                    }
                    pathParam2.resultPath2 = path3;
                    ResultPathParam pathParam3 = serverActivity.pathParam;
                    String callerInfo3 = pathParam3.sourcePath;
                    String path4;
                    // Original and result side by side
                    try {
                        // A 2048 by 1024 canvas holds the original in the left half and the result
                        // in the right half.
                        Bitmap bm = Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bm);
                        Bitmap bOrigin = BitmapUtils.loadBitmap(callerInfo3, 1024.0f, false);
                        // The original is fitted into 1024 by 1024 keeping its aspect ratio; for
                        // example, 4000 by 3000 becomes 1024 by 768, and 3000 by 4000 becomes 768
                        // by 1024.
                        if (bOrigin.getWidth() > bOrigin.getHeight()) {
                            int height = (int) (bOrigin.getHeight() * 1.0f / bOrigin.getWidth() * 1024.0f);
                            bm2 = Bitmap.createScaledBitmap(bOrigin, 1024, height, false);
                        } else {
                            float scaleRatio = bOrigin.getWidth() * 1024 * 1.0f / bOrigin.getHeight();
                            bm2 = Bitmap.createScaledBitmap(bOrigin, (int) scaleRatio, 1024, false);
                        }
                        // createScaledBitmap can return the same object when no scaling is needed,
                        // so the source is recycled only when a new bitmap was made.
                        if (bOrigin != bm2) {
                            bOrigin.recycle();
                        }
                        float gapX = (1024 - bm2.getWidth()) / 2.0f;
                        float gapY = (1024 - bm2.getHeight()) / 2.0f;
                        // When the fitted original leaves bars of at least half a pixel, a blurred
                        // copy stretched over the whole left square fills them; a height of 768
                        // gives gapY = 128.
                        if (gapX >= 0.5f || gapY >= 0.5f) {
                            Bitmap blurBitmap = BitmapUtils.blur(30, bm2);
                            Rect src = new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight());
                            RectF des = new RectF(0, 0, 1024, 1024);
                            canvas.drawBitmap(blurBitmap, src, des, null);
                            blurBitmap.recycle();
                        }
                        canvas.drawBitmap(bm2, gapX, gapY, null);
                        bm2.recycle();
                        Bitmap result2 = BitmapFactory.decodeFile(resultJsonPath);
                        Rect src = new Rect(0, 0, result2.getWidth(), result2.getHeight());
                        // The saved result is stretched over the right half, from x 1024 to 2048.
                        RectF des = new RectF(1024, 0, 2048, 1024);
                        canvas.drawBitmap(result2, src, des, null);
                        result2.recycle();
                        final String path = ImageCacheUtils.getCacheDirPath();
                        final String comparePath = path + "compare_3.raw";
                        BitmapUtils2.saveAsPng(bm, comparePath);
                        path4 = comparePath;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        path4 = null;
                    }
                    pathParam3.resultPath3 = path4;
                    // The dialog is handed to the main-thread update only when the gallery save
                    // succeeds; otherwise it is dismissed here.
                    boolean isFinished = MediaManager.saveBitmapFromPath(serverActivity, resultJsonPath);
                    if (isFinished) {
                        ThreadUtils.runOnMain(new UiUpdateRunnable(serverActivity, loadingDialog, resultJsonPath, 4));
                    } else {
                        loadingDialog.dismiss();
                    }
                }
                return;
            }
            case 11: {
                GlPreviewView previewView = (GlPreviewView) first;
                Bitmap bitmap = (Bitmap) second;
                // Fit the image into the view, then zoom in on the detected face
                float containerWidth = (float) previewView.getWidth();
                float containerHeight = (float) previewView.getHeight();
                float imageAspect = ((float) previewView.renderWidth) / previewView.renderHeight;
                float viewWidth;
                float viewHeight;
                if (imageAspect < (containerWidth / containerHeight)) {
                    viewWidth = containerWidth;
                    viewHeight = viewWidth / imageAspect;
                } else {
                    viewHeight = containerHeight;
                    viewWidth = imageAspect * viewHeight;
                }
                previewView.imageWidth = viewWidth;
                previewView.imageHeight = viewHeight;
                // minScale shrinks the covering size back to fit inside the view; in the example
                // it is min(1, 1920 / 2160) ≈ 0.889.
                previewView.minScale = Math.min(previewView.getWidth() / previewView.imageWidth, previewView.getHeight() / previewView.imageHeight);
                // These ratios are at least 1 on the overflowing axis; the example gives 1.0 and
                // 1.125.
                float texScaleX = previewView.imageWidth / containerWidth;
                float texScaleY = previewView.imageHeight / containerHeight;
                float[] identityMatrix = previewView.identityMatrix;
                // Entries 0/1, 4/5, 8/9 and 12/13 form four x, y pairs: (-sx, -sy), (-sx, sy),
                // (sx, sy) and (sx, -sy).
                identityMatrix[4] = -texScaleX;
                identityMatrix[0] = -texScaleX;
                identityMatrix[12] = texScaleX;
                identityMatrix[8] = texScaleX;
                identityMatrix[9] = texScaleY;
                identityMatrix[5] = texScaleY;
                identityMatrix[1] = identityMatrix[13] = -texScaleY;
                float[] tempMatrix = previewView.tempMatrix;
                // The face zoom works on a copy, so the base layout in identityMatrix stays as set
                // above.
                System.arraycopy(identityMatrix, 0, tempMatrix, 0, tempMatrix.length);
                float viewW = previewView.getWidth();
                float viewH = previewView.getHeight();
                RectF faceRect = previewView.recogData.getUsedFaceRect();
                // The zoom is the smaller of the two face-to-view ratios times 1.1, floored at 1.
                // A 400 by 400 face in the example gives min(2.8125, 4.44) × 1.1 ≈ 3.09.
                float scale = Math.min(previewView.sourceHeight * viewW / viewH / faceRect.width(),
                        previewView.sourceWidth * viewH / viewW / faceRect.height()) * 1.1f;
                if (scale < 1.0f) {
                    scale = 1.0f;
                }
                // The face centre as a fraction, 0 to 1, of the source width and height.
                float faceCenterX = faceRect.centerX() / previewView.sourceWidth;
                float faceCenterY = faceRect.centerY() / previewView.sourceHeight;
                float texCenterX = tempMatrix[8];
                float texLeft = tempMatrix[0];
                // Places the face fraction within the x range spanned by entries 0 and 8; the y
                // range below uses entries 1 and 5.
                float texX = RecordMapper.lerp(texCenterX, texLeft, faceCenterX, texLeft);
                float texCenterY = tempMatrix[5];
                float texBottom = tempMatrix[1];
                float texY = RecordMapper.lerp(texCenterY, texBottom, faceCenterY, texBottom);
                AppUtils.scaleMatrixAround(tempMatrix, 0.0f, 0.0f, scale);
                // After scaling, the shift is minus the face offset from the range midpoint times
                // the zoom, which moves the face toward the view centre.
                AppUtils.updateTextureCoords(tempMatrix, tempMatrix, -(texX - (texLeft + texCenterX) * 0.5f) * scale, -(texY - (texBottom + texCenterY) * 0.5f) * scale);
                // The shifted matrix is then bounded by the view's clampTranslation before it is
                // used.
                previewView.clampTranslation(tempMatrix);
                previewView.baseScale = scale;
                // The buffer position is reset to 0 before the put, so the matrix is written from
                // the start of the buffer.
                FloatBuffer mvpBuffer = previewView.mvpBuffer;
                ((Buffer) mvpBuffer).position(0);
                mvpBuffer.put(tempMatrix);
                // The texture is created from the bitmap before the first frame is drawn with it.
                previewView.textureId = ShaderAssets.createTexture(bitmap);
                previewView.drawFrame(true);
                return;
            }
            case 12: {
                HairItemSelectListener selectListener = (HairItemSelectListener) first;
                HairItem item = (HairItem) second;
                HairEditActivity activity = selectListener.activity;
                // The item is applied first; the two UI tasks are then posted to the main thread
                // in this order.
                HairEditActivity.applyHairItem(activity, item);
                activity.runOnUiThread(new ActivityUiTask(activity, 1));
                activity.runOnUiThread(new ShowLoadingViewsTask(selectListener));
                return;
            }
            default: {
                SettingTask settingTask = (SettingTask) first;
                ArrayList<String> allServerPic = (ArrayList<String>) second;
                // Each non-empty path gets a clear request; empty or null entries are skipped but
                // still take the one-second pause, so n entries block the calling thread for at
                // least n seconds.
                for (int i = 0; i < allServerPic.size(); i++) {
                    String pic = (String) allServerPic.get(i);
                    // A new listener is made for every entry, including the skipped ones.
                    ServerResultListener listener = new ServerResultListener();
                    if (!TextUtils.isEmpty(pic)) {
                        ServerApiClient.InstanceHolder.instance.clearTmpServer(pic, new FailureOnlyCallback(listener));
                    }
                    try {
                        // An interrupted sleep is printed and the loop continues; the thread's
                        // interrupt flag stays cleared.
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}
