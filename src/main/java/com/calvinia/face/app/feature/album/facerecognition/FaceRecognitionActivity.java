/*
 * Shows a chosen picture, finds its faces, lets the user pick one by touch and zooms onto it, then
 * reacts to server task callbacks with cycling loading texts, progress and closing. onCreate
 * checks HomeCartoonSelection and posts FaceInitTask kind 0. detectFaces decodes and detects off
 * the main thread, then hands the face list to UiActionTask kind 6. selectFaceAt hit-tests a point
 * and either returns the face index to the caller (resolveType -1) or calls fitFaceToView, which
 * animates the zoom and fills faceRecogData. State sits in public fields shared with helper
 * objects built with this activity.
 */
package com.calvinia.face.app.feature.album.facerecognition;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import analytics.AnalyticsTracker;

import app.facerecognition.AnimEndListener;
import app.facerecognition.ClickHandler;
import app.facerecognition.DoubleFingerListener;
import app.facerecognition.ErrorCallback;
import app.facerecognition.FaceCropTask;
import app.facerecognition.FaceCropper;
import app.facerecognition.FaceInitTask;
import app.facerecognition.MatrixAnimListener;
import app.facerecognition.ProgressTimerStarter;
import app.facerecognition.TouchListener;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.prilaren.hotdl.libfacegender.FaceGenderUtil;
import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityFaceRecognitionBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.view.TouchMatrixView;

import dialog.AlertDialogBuilder;

import app.editresult.ResultPathParam;

import app.fenvinia.BitmapUtils;
import app.fenvinia.GeometryUtils;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;
import vision.FaceDetector;

import app.view.FaceOverlayView;

import app.cartoon.ServerTaskCallback;
import app.cartoon.CartoonTask;

import app.callbacks.MultiCallbackHandler;
import app.callbacks.MultiEventHandler;
import app.callbacks.UiActionTask;
import app.callbacks.UiUpdateRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import app.callback.MultiCallback;
import app.callback.ResultCallback;

import prilaren.com.pack.bean.CartoonGroup;

import app.hair.HairStickerHelper;
import app.manager.HomeCartoonSelection;

public class FaceRecognitionActivity extends BaseActivity implements ServerTaskCallback {
    /**
     * Set by detectFaces to the decoded picture scaled to fit the image view. setupTouchView and
     * fitFaceToView read its size, so both must run after it is set.
     */
    public Bitmap sourceBitmap;
    public String sourceImagePath;
    public ActivityFaceRecognitionBinding binding;
    public List<FaceInfoBean> faceList;
    public FaceInfoBean selectedFace;
    public FaceInfoBean selectedFaceOriginal;

    /**
     * detectFaces sets it to a pure translation by offsetX/offsetY. It is the base matrix for the
     * touch view, the zoom in fitFaceToView and the transform computed there.
     */
    public final Matrix displayMatrix = new Matrix();

    //    裁剪人脸的偏移
    public float offsetX;
    public float offsetY;
    public boolean faceSelected = false;

    public String taskId;
    public FaceOverlayView faceOverlayView;
    /**
     * handleBackPress closes the screen directly only when this is exactly 1; any other value
     * shows the exit confirmation instead.
     */
    public int taskCount = 0;

    public static final int DEFAULT_STATE = -1;

    /**
     * Chooses the loading texts in onStatusChange: 3 and DEFAULT_STATE have fixed sets, and any
     * other value picks by status code.
     */
    public int processState = DEFAULT_STATE;
    public Timer timer;
    public long startTime;
    /**
     * Set to true when the exit confirmation is shown. isCancelled reports it to the running
     * server task.
     */
    public boolean exitPending = false;

    /**
     * Set in selectFaceAt from faceIndices at the tapped list position, but only when that
     * position is inside the array; otherwise it keeps its previous value. Before detection,
     * faceIndices holds only {0}, so only position 0 maps.
     */
    public int selectedFaceIndex;
    // 保存了对应selected索引的原始index
    public int[] faceIndices = new int[]{0};

    /**
     * Both are final, so they stay the same objects for the activity's life. fitFaceToView writes
     * the bitmap size and face rectangle into faceRecogData.
     */
    public final FaceRecogData faceRecogData = new FaceRecogData();
    public final FaceCropData faceCropData = new FaceCropData();

    /**
     * selectFaceAt reads it at the same index as faceList and casts each element to FaceInfoBean,
     * so it must stay index-aligned with faceList and be at least as long.
     */
    public ArrayList originalFaceList;
    public Timer loadingTextTimer;
    public float[] faceCenterPoints;
    public int faceWidthTemp;
    public int faceHeightTemp;
    public CartoonTask faceDetectCallback;
    /** Detection result for sourceBitmap: face count, then 216 values per face (vision.FaceDetector). */
    public float[] landmarks;
    /** One gender per face (0 counts as male), from FaceGenderUtil. */
    public int[] genders = new int[]{0};
    /** Outcome of the detection shown by UiActionTask kind 6: 2 faces found, 1 none. */
    public int state;


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating can run out of memory. The catch shows a toast and finishes, and the return
        // keeps setContentView from running with a null binding.
        try {
            binding = ActivityFaceRecognitionBinding.inflate(getLayoutInflater());

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.showResId(R.string.Memory_Limited);
            finish();
            return;
        }
        setContentView(binding.getRoot());

        HomeCartoonSelection homeFlow = HomeCartoonSelection.instance;
        // With no homeToon selection the screen closes at once. onResume repeats the check so that
        // a cleared selection also closes it later.
        if (homeFlow.homeToon == null) {
            finish();
            return;
        }

        startBillingFlow(binding.topBarLayout);

        // Posted to the root view so it runs from the main thread's queue after onCreate returns.
        // detectFaces needs the image view to have a non-zero size, or it makes no bitmap and
        // finds no faces.
        binding.getRoot().post(new FaceInitTask(this, 0));

//        统计
        AnalyticsTracker.logEvent("加载页_进入", "1.0");
        // Types 0 to 5 each log their own event; any other value, including -1, logs only the
        // general entry event above. handleBackPress mirrors this mapping.
        switch (homeFlow.resolveType()) {
            case 0:
                AnalyticsTracker.logEvent("性转功能加载页_进入", "1.0");
                break;
            case 1:
                AnalyticsTracker.logEvent("变老功能加载页_进入", "1.0");
                break;
            case 2:
                AnalyticsTracker.logEvent("变年轻功能加载页_进入", "1.0");
                break;
            case 3:
                AnalyticsTracker.logEvent("美颜功能加载页_进入", "1.0");
                break;
            case 4:
                AnalyticsTracker.logEvent("艺术滤镜功能加载页_进入", "1.1");
                break;
            case 5:
                AnalyticsTracker.logEvent("换发型功能加载页_进入", "1.2");
                break;
        }

    }

    @Override
    public final void onDestroy() {
        // Both timers post work to the UI thread on every tick, so they are cancelled before the
        // activity goes away.
        if (loadingTextTimer != null) {
            loadingTextTimer.cancel();
            loadingTextTimer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            // The bitmap is recycled only when the mode is not -1; in mode -1 it is left
            // untouched.
            if (HomeCartoonSelection.instance.resolveType() != -1) {
                sourceBitmap.recycle();
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (HomeCartoonSelection.instance.homeToon == null) {
            finish();
        }
    }

    /**
     * Turns off rotation, single-finger moves and double-finger gestures, and caps zoom at 10.
     * Both the saved and current matrices start from displayMatrix, with the start size taken from
     * sourceBitmap, which must therefore be non-null.
     */
    public static void setupTouchView(FaceRecognitionActivity activity) {
        activity.binding.touchView.setUseRotate(false);
        activity.binding.touchView.setUseSingleMove(false);
        activity.binding.touchView.setUseDoubleFinger(false);
        activity.binding.touchView.setMaxScale(10.0f);

        TouchMatrixView touchView = activity.binding.touchView;

        GeometryUtils.MatrixState matrixState = touchView.matrixParams;
        matrixState.savedMatrix.set(activity.displayMatrix);
        matrixState.matrix.set(activity.displayMatrix);
        matrixState.startWidth = activity.sourceBitmap.getWidth();
        matrixState.startHeight = activity.sourceBitmap.getHeight();
        touchView.singleListener = new TouchListener(activity);
        touchView.doubleListener = new DoubleFingerListener();
    }

    @Override
    public final void onBackPressed() {
        handleBackPress();
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it makes the overlay
     * fully visible and clears its animating flag.
     */
    public static void showFaceOverlay(FaceRecognitionActivity activity, boolean forceSelect) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.faceOverlayView.setVisibility(View.VISIBLE);
        activity.faceOverlayView.animating = false;
        activity.faceOverlayView.setAlpha(1.0f);
        // With forceSelect, the overlay's face list is replaced by a one-element list holding
        // selectedFaceOriginal. Without it, the existing faces are only redrawn.
        if (forceSelect) {
            List<FaceInfoBean> singleFaceList = new ArrayList<>(1);
            singleFaceList.add(activity.selectedFaceOriginal);
            activity.faceOverlayView.setCallback(new ErrorCallback(activity));
            activity.faceOverlayView.setFaces(singleFaceList);
        } else {
            activity.faceOverlayView.invalidate();
        }
    }

    public final void uploadPhoto() {
        // When AppHelper.isNetworkConnected(this) is false, a dialog offers exit or try again and nothing is uploaded.
        if (!AppHelper.isNetworkConnected(this)) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(getString(R.string.please_check_your_network));
            builder.setTitle(getString(R.string.failed_to_upload));
            builder.setNegativeButton(getString(R.string.exit),
                    new ResultCallback(this, 7));
            builder.setPositiveButton(getString(R.string.try_again),
                    new MultiCallbackHandler(this, 5));
            builder.show();

            return;
        }

        // When online, the work runs off the main thread through FaceInitTask kind 1.
        ThreadUtils.runBackground(new FaceInitTask(this, 1));
    }

    @Override
    public void onSuccess(ResultPathParam result) {
        runOnUiThread(new androidx.browser.trusted.i_2(8, this, result));
    }

    @Override
    public void onStatusChange(int statusCode) {
        // Cancelling the previous timer before starting a new one means only one text cycle runs
        // at a time.
        if (loadingTextTimer != null) {
            loadingTextTimer.cancel();
        }

        final List<String> messages = new ArrayList<>();
        // Example: processState 2 with statusCode -3 shows the three "analyzing your photo" texts.
        // Any processState of 3 ignores statusCode and uses its four texts.
        if (processState == 3) {
            messages.add(this.getString(R.string.AI_is_analyzing_your_face));
            messages.add(this.getString(R.string.Applying_our_latest_AI_beauty_model));
            messages.add(this.getString(R.string.You_may_rest_assured_that));
            messages.add(this.getString(R.string.Preparing_the_result_for_you));
        } else if (processState == DEFAULT_STATE) {
            messages.add(this.getString(R.string.Applying_our_latest_AI_beauty_model));
        } else {
            if (statusCode == -2) {
                messages.add(this.getString(R.string.Processing_your_photo_with_AI));
                messages.add(this.getString(R.string.Stay_Tuned_Our_AI_is_doing_the_magic));
                messages.add(this.getString(R.string.AI_is_working_hard_to_process_the_photo));
            } else if (statusCode == -3) {
                messages.add(this.getString(R.string.AI_is_analyzing_your_photo));
                messages.add(this.getString(R.string.Preparing_to_do_the_magic_work));
                messages.add(this.getString(R.string.You_may_rest_assured_that));
            } else {
                messages.add(this.getString(R.string.Preparing_the_result_for_you));
                messages.add(this.getString(R.string.Just_a_moment_Our_AI));
                messages.add(this.getString(R.string.AI_is_analyzing_your_face));
            }
        }
        // Kept in a one-element array so the timer task and UiUpdateRunnable can advance the same
        // position between ticks.
        final int[] index = new int[]{0};

        // 开启新的 Timer，循环切换提示文案
        loadingTextTimer = new Timer();
        // The first tick runs immediately (delay 0), then one every 2000 ms until cancelled here
        // or in onDestroy.
        loadingTextTimer.schedule(new TextCycleTask(this, messages, index), 0, 2000);
    }

    /**
     * Every tick shows the next loading text (UiUpdateRunnable case 3 reads owner's binding).
     */
    public static final class TextCycleTask extends TimerTask {
        /**
         * run is called on the Timer's own thread, so it only posts the text change to the UI
         * thread.
         */
        public final FaceRecognitionActivity owner;
        public final List<String> messages;
        public final int[] index;

        public TextCycleTask(FaceRecognitionActivity owner, List<String> messages, int[] index) {
            this.owner = owner;
            this.messages = messages;
            this.index = index;
        }

        @Override
        public void run() {
            owner.runOnUiThread(new UiUpdateRunnable(this, messages, index, 3));
        }
    }

    @Override
    public void onProgress(int step, int percentInStep, int totalInStep) {
        // Treats percentInStep as parts of 1000 and converts it to a percent with integer
        // division; for example 537 gives 53. The long arithmetic keeps the multiplication from
        // overflowing int.
        int finalProgress = (int) (percentInStep * 100L / 1000L);
        ThreadUtils.runOnMain(new ProgressTimerStarter(this, step, totalInStep, finalProgress));
    }

    public final void showFaceSelectionRetry() {
        ThreadUtils.runOnMain(new androidx.core.widget.d_2(this, 13));
    }

    @Override
    public void onRetry() {

    }

    /**
     * Once the back-press confirmation has been shown, the server task sees itself as cancelled.
     */
    @Override
    public boolean isCancelled() {
        return exitPending;
    }

    @Override
    public boolean isActivityGone() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Any step change closes this screen, whatever nextStep is.
     */
    @Override
    public void onStepChange(int nextStep) {
        finish();
    }

    public final void hideResultViews() {
        binding.preProcessingLayout.setVisibility(View.INVISIBLE);
        binding.selectFaceLayout.setVisibility(View.INVISIBLE);
        binding.startCartoonLayout.setVisibility(View.INVISIBLE);
        binding.noFaceLayout.setVisibility(View.INVISIBLE);
    }

    public final void handleBackPress() {
//        统计
        AnalyticsTracker.logEvent("加载页_返回", "1.0");
        switch (HomeCartoonSelection.instance.resolveType()) {
            case 0:
                AnalyticsTracker.logEvent("性转功能加载页_返回", "1.0");
                break;
            case 1:
                AnalyticsTracker.logEvent("变老功能加载页_返回", "1.0");
                break;
            case 2:
                AnalyticsTracker.logEvent("变年轻功能加载页_返回", "1.0");
                break;
            case 3:
                AnalyticsTracker.logEvent("美颜功能加载页_返回", "1.0");
                break;
            case 4:
                AnalyticsTracker.logEvent("艺术滤镜功能加载页_返回", "1.1");
                break;
            case 5:
                AnalyticsTracker.logEvent("换发型功能加载页_返回", "1.2");
                break;
        }
        // With exactly one task the screen closes without asking. The analytics events above are
        // logged in both cases.
        if (taskCount == 1) {
            finish();
            return;
        }

        // 创建退出确认弹窗
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(getString(R.string.you_still_have_tasks));

        builder.setNegativeButton(getString(R.string.exit), new MultiCallback(this, 7));
        builder.setPositiveButton(getString(R.string.cancel),
                new MultiEventHandler(this, 10));

        // exitPending becomes true as soon as the dialog shows, before the user picks exit or
        // cancel.
        builder.show();
        // 设置退出状态
        exitPending = true;
    }

    /**
     * 按八分屏规则填充 + 居中，并记录变换参数
     */
    public final void fitFaceToView() {
        // This rectangle is in picture coordinates; adding offsetX/offsetY, as done below, turns
        // it into view coordinates.
        RectF faceRect = FaceCropper.getFaceRect(selectedFace, false);
        int vw = binding.imageView.getWidth(), vh = binding.imageView.getHeight();

        float minScale = 1;
        float scaleX = vw * 0.8f / faceRect.width();
        float scaleY = vh * 0.8f / faceRect.height();

        // The 80% box's aspect (vw/vh) is compared with the face's to find the limiting axis.
        // Example: view 1000x2000 with a face 200x100 gives 0.5 < 2, so scaleX = 800/200 = 4 is
        // used and the face becomes 800x400.
        if (vw * 0.8f / (vh * 0.8f) >= faceRect.width() / faceRect.height()) {
            minScale = scaleY;
        } else {
            minScale = scaleX;
        }

        // The scale is clamped to the range 1 to 5, so the picture is never shrunk; a 100x100 face
        // in a 1000x2000 view would need 8 and gets 5.
        if (minScale <= 1.0f) {
            minScale = 1.0f;
        }
        if (minScale > 5.0f) {
            minScale = 5.0f;
        }

        // 居中
        vw = binding.imageView.getWidth();
        vh = binding.imageView.getHeight();
        float faceCenterX = faceRect.centerX(), faceCenterY = faceRect.centerY();
        float viewCenterX = vw / 2f, viewCenterY = vh / 2f;

        float[] ld = new float[2];

        // The face centre in view coordinates is moved to the view centre, and scaling about that
        // centre then keeps the face centred.
        ld[0] = faceCenterX + offsetX;
        ld[1] = faceCenterY + offsetY;
        var trans = new Matrix();
        trans.set(displayMatrix);
        trans.postTranslate(viewCenterX - ld[0], viewCenterY - ld[1]);

        // 缩放
        trans.postScale(minScale, minScale, viewCenterX, viewCenterY);

        binding.imageView.setImageMatrix(trans);
        binding.touchView.getMatrix().set(trans);

        // 確認不越界，校正
        Matrix tranCorrection = new Matrix();
        // The correction works on a copy. Each bitmap corner is mapped through it and shifted
        // outward so the zoomed bitmap still covers the area the unzoomed bitmap filled. This is
        // possible because the scale is at least 1.
        tranCorrection.set(trans);

        int screenWidth = binding.imageView.getWidth();
        int screenHeight = binding.imageView.getHeight();

        int bitWidth = sourceBitmap.getWidth();
        int bitHeight = sourceBitmap.getHeight();
        // These bounds equal the offsets from detectFaces. For example, an 800-wide bitmap in a
        // 1000-wide view gives leftX 100 and rightX 900.
        float leftX = (screenWidth - bitWidth) / 2.0f;
        float topY = (screenHeight - bitHeight) / 2.0f;
        float rightX = leftX + bitWidth;
        float bottomY = topY + bitHeight;
        String position = String.format(Locale.ROOT, "(%.2f,%.2f)-(%.2f,%.2f)\n(%.2f,%.2f)- (%.2f,%.2f)",
                leftX, topY, rightX, topY,
                leftX, bottomY, rightX, bottomY);

        float[] leftTop = new float[]{0, 0};
        float[] leftTopDst = new float[2];
        tranCorrection.mapPoints(leftTopDst, leftTop);
        String leftTopCurrent = String.format(Locale.ROOT, "(%.2f,%.2f)->(%.2f,%.2f)", leftTop[0], leftTop[1], leftTopDst[0], leftTopDst[1]);
        // Example: after zooming, the left corner maps to x 300, which is greater than leftX 100,
        // so the matrix shifts 200 to the left and the gap at the left edge closes.
        if (leftTopDst[0] > leftX) {
            tranCorrection.postTranslate(leftX - leftTopDst[0], 0.0f);
        }
        if (leftTopDst[1] > topY) {
            tranCorrection.postTranslate(0, topY - leftTopDst[1]);
        }

        // Each corner is mapped through the already corrected matrix, so earlier shifts count
        // before the later checks.
        float[] rightTop = new float[2];
        float[] rightTopDst = new float[2];
        rightTop[0] = sourceBitmap.getWidth();
        rightTop[1] = 0.0f;
        tranCorrection.mapPoints(rightTopDst, rightTop);
        String rightTopCurrent = String.format(Locale.ROOT, "(%.2f,%.2f)->(%.2f,%.2f)", rightTop[0], rightTop[1], rightTopDst[0], rightTopDst[1]);
        if (rightTopDst[0] < rightX) {
            tranCorrection.postTranslate(rightX - rightTopDst[0], 0.0f);
        }
        if (rightTopDst[1] > topY) {
            tranCorrection.postTranslate(0, topY - rightTopDst[1]);
        }


        float[] leftBottom = new float[2];
        float[] leftBottomDst = new float[2];
        leftBottom[0] = 0.0f;
        leftBottom[1] = sourceBitmap.getHeight();
        tranCorrection.mapPoints(leftBottomDst, leftBottom);
        String leftBottomCurrent = String.format(Locale.ROOT, "(%.2f,%.2f)->(%.2f,%.2f)", leftBottom[0], leftBottom[1], leftBottomDst[0], leftBottomDst[1]);
        if (leftBottomDst[0] > leftX) {
            tranCorrection.postTranslate(leftX - leftBottomDst[0], 0.0f);
        }
        if (leftBottomDst[1] < bottomY) {
            tranCorrection.postTranslate(0, bottomY - leftBottomDst[1]);
        }

        float[] rightBottom = new float[2];
        float[] rightBottomDst = new float[2];
        rightBottom[0] = sourceBitmap.getWidth();
        rightBottom[1] = sourceBitmap.getHeight();
        tranCorrection.mapPoints(rightBottomDst, rightBottom);
        String rightBottomCurrent = String.format(Locale.ROOT, "(%.2f,%.2f)->(%.2f,%.2f)", rightBottom[0], rightBottom[1], rightBottomDst[0], rightBottomDst[1]);
        if (rightBottomDst[0] < rightX) {
            tranCorrection.postTranslate(rightX - rightBottomDst[0], 0.0f);
        }
        if (rightBottomDst[1] < bottomY) {
            tranCorrection.postTranslate(0, bottomY - rightBottomDst[1]);
        }

        // 应用校正
        trans.set(tranCorrection);

        // The overlay gets the corrected matrix right away; the same matrix object goes to the
        // animation end listener below.
        this.faceOverlayView.setMatrix(trans);

        // The translation between displayMatrix and the corrected matrix, together with minScale,
        // is what the animation update listener receives.
        GeometryUtils.MatrixTransform matrixParams = GeometryUtils.computeTransform(this.displayMatrix, trans, sourceBitmap.getWidth(), sourceBitmap.getHeight());


        float[] viewCenter = {viewCenterX, viewCenterY};

        // 累积动画：初始为 0，目标为 1
        float fromValue = 0f;
        float toValue = 1f;
        // Runs from 0 to 1 over 500 ms; the update listener gets the target scale, the view centre
        // and the translation.
        ValueAnimator animator = ValueAnimator.ofFloat(fromValue, toValue);
        animator.setDuration(500);

        // Records the size of the picture the face was found on and the face rect from
        // getFaceRect(selectedFace, false), before any scaling or correction.
        faceRecogData.setSourceBitmapSize(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        faceRecogData.setUsedFaceRect(faceRect);
        var tranX = (float) matrixParams.translateX;
        var tranY = (float) matrixParams.translateY;
        String params = String.format(Locale.ROOT,
                "scale=%.4f,tranX=%.4f,tranY=%.4f", minScale, tranX, tranY);
        animator.addUpdateListener(new MatrixAnimListener(this, minScale, viewCenter, tranX, tranY));

        animator.addListener(new AnimEndListener(this, trans));
        animator.start();
    }

    /**
     * 人脸位置与选中视图联动
     */
    public static void selectFaceAt(FaceRecognitionActivity activity, float x, float y, boolean b) {
        // Cleared first, so a point outside every face leaves no selection.
        activity.selectedFace = null;
        int idx = 0;
        for (; idx < activity.faceList.size(); idx++) {
            FaceInfoBean faceInfoBean = activity.faceList.get(idx);
            // When face rectangles overlap, the first matching face in list order wins, because
            // the loop breaks on the first hit.
            RectF rawFace = FaceCropper.getFaceRect(faceInfoBean, true);

            rawFace.left -= 0;
            rawFace.top -= 0;
            rawFace.right += 0;
            rawFace.bottom += 0;
            if (rawFace.contains(x, y)) {
                activity.selectedFace = faceInfoBean;
                // The same index is used for originalFaceList, which must line up with faceList.
                activity.selectedFaceOriginal = (FaceInfoBean) activity.originalFaceList.get(idx);
                if (idx < activity.faceIndices.length) {
                    activity.selectedFaceIndex = activity.faceIndices[idx];
                }
                activity.binding.faceRectView.setSelectedIndex(idx);
                float angle = activity.selectedFace.getAngle();

                // HairStickerHelper gets the list position and the face angle, not the mapped
                // selectedFaceIndex.
                HairStickerHelper.getInstance().faceIndex = idx;
                HairStickerHelper.getInstance().rotationAngle = angle;


                Log.d("FaceRecognitionActivity", "checkSelectedFace: faceIndex = " + idx);
                break;
            }
        }
        // When b is false, only the selection and highlight change. The same happens when no face
        // was hit.
        if (!b || activity.selectedFace == null) {
            return;
        }
        Objects.toString(activity.selectedFace.getRectF());


        activity.faceSelected = false;

        HomeCartoonSelection homeFlow = HomeCartoonSelection.instance;
        // In mode -1 the screen only returns the chosen face through the "faceIndex" extra and
        // closes, without any pre-processing.
        if (homeFlow.resolveType() == -1) {
            activity.hideResultViews();

            activity.binding.faceRectView.setVisibility(View.INVISIBLE);
            // indexOf uses equals, so it returns the first equal element. That position can differ
            // from the loop's index only if an earlier face compares equal.
            int faceIndex = activity.faceList.indexOf(activity.selectedFace); // 使用 equals 比较对象

            Intent data = new Intent();
            data.putExtra("faceIndex", faceIndex);
            activity.setResult(RESULT_OK, data);
            activity.finish();

            return;
        } else {
            activity.hideResultViews();
//        显示预处理中
            activity.binding.preProcessingLayout.setVisibility(View.VISIBLE);
            activity.binding.faceRectView.setVisibility(View.INVISIBLE);

            // In the processing path, the re-select button gets its handler before the zoom
            // starts.
            activity.binding.ivReSelectFace.setOnClickListener(new ClickHandler(activity, 1));

            activity.fitFaceToView();

            AnalyticsTracker.logEvent("加载页_识别到多人脸_选择人脸", "1.0");
        }
    }

    /**
     * The background step FaceInitTask starts (androidx.core.widget.c kind 11): decodes the
     * picture, fits it into the image view (offsetX/offsetY centre it and displayMatrix shows
     * it, so picture coordinates plus the offsets are view coordinates), finds the faces and
     * hands their list to UiActionTask kind 6 on the main thread.
     */
    public final void detectFaces() {
        int vw = binding.imageView.getWidth();
        int vh = binding.imageView.getHeight();
        Bitmap decoded = BitmapUtils.loadBitmap(sourceImagePath, 2048.0f, false);
        List<FaceInfoBean> faces = new ArrayList<>();
        // Cleared first, so a failed decode or a zero-size view leaves landmarks null and the face
        // list empty. UiActionTask kind 6 then receives that empty list.
        landmarks = null;
        if (decoded != null && vw > 0 && vh > 0) {
            sourceBitmap = BitmapUtils.scaleToFit(decoded, vw, vh, true);
            offsetX = (vw - sourceBitmap.getWidth()) / 2.0f;
            offsetY = (vh - sourceBitmap.getHeight()) / 2.0f;
            displayMatrix.setTranslate(offsetX, offsetY);
            landmarks = FaceDetector.instance.detectLandmarks(sourceBitmap);
            // Faces are parsed only when the array holds more than its first value and that value
            // is positive.
            if (landmarks != null && landmarks.length > 1 && landmarks[0] > 0) {
                faces = FaceDetector.parseFaceInfos(true, landmarks);
                // After this, faceIndices and genders refer to the same array object.
                faceIndices = genders = FaceGenderUtil.detectGender(sourceBitmap, landmarks);
            }
        }
        // Copied into a final local so the lambda can capture it.
        final List<FaceInfoBean> found = faces;
        runOnUiThread(() -> {
            // The image view is updated only while the bitmap exists and has not been recycled.
            // The face list is handed on either way.
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                binding.imageView.setImageBitmap(sourceBitmap);
                binding.imageView.setImageMatrix(displayMatrix);
            }
            new UiActionTask(6, this, found).run();
        });
    }

    public final void processHeadExtend() {
        // With no selected face, the face-selection retry is shown on the main thread and no crop
        // starts.
        if (selectedFace == null) {
            showFaceSelectionRetry();
            return;
        }
        CartoonGroup group = HomeCartoonSelection.instance.getCartoonGroup();
        // Without a cartoon group the head extension is 0; the crop itself runs in the background.
        float headExtendProp = group == null ? 0.0f : group.headExtendProp;
        ThreadUtils.runBackground(new FaceCropTask(this, headExtendProp));
    }
}
