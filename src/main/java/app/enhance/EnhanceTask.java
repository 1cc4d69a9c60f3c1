/*
 * Runs the enhancement models for one image on whichever thread calls it, storing outputs in the
 * result bitmaps and reporting through the inherited callback. The constructor queues
 * initialisation on a background thread. TaskRunner later calls processWaifu and processFace under
 * a shared lock, and mode together with primary decides which finished step fires
 * onProcessFinished. cancelled is checked between costly steps. cancel recycles every bitmap and
 * signals the native side, so a step that finds cancelled set either stops or recycles what it
 * just made.
 */
package app.enhance;

import android.content.Context;
import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.ReminiJniUtil;

import app.callbacks.DispatchRunnable;

import app.state.model.Revision;

import app.util3.AssetPaths;
import app.util3.DataPrefsHolder;
import app.util3.GlBitmapProcessor;
import app.util3.ThreadUtil;

import app.fenvinia.AppContextHolder;
import app.core.ProcessCallback;

import java.util.concurrent.CountDownLatch;

/**
 * 图像增强任务，负责 Waifu2x（超分/降噪）与人脸增强两条通道。
 * <p>
 * mainResult / altResult 保存 Waifu2x 结果，faceMainResult / altFaceResult 保存人脸增强结果，
 * 分别对应 primary 与 alt 两路。
 * <p>
 * 各步骤的计数与平均耗时以累积平均方式存入 SharedPreferences：
 * newAverage = (oldAverage * oldCount + newTime) / (oldCount + 1)
 */
public final class EnhanceTask extends ImageTask {

    public final CountDownLatch latch = new CountDownLatch(1);

    // 初始化动作（动作 3）的输入：为 true 时从文件读取原图
    public boolean loadFromFile;
    // 初始化失败（原图缺失）
    public volatile boolean failed;
    // 初始化时可选读取的附加图层
    public Bitmap layerBitmap, maskBitmap, textureBitmap, overlayBitmap;
    // 输出设置（format：png 或 jpeg）
    public final OutputConfig config = new OutputConfig();

    public static final class OutputConfig {
        public String format;
    }

    // Waifu2x 增强结果（分为 primary / alt 两路）
    public Bitmap mainResult, altResult;

    // 面部处理结果（同样分主备两路）
    public Bitmap faceMainResult, altFaceResult;

    // 模型处理模式（1：仅 Waifu2x，2：面部 + Waifu）
    public volatile int mode;

    // 需要回调的结果是否为主图
    public volatile boolean primary;

    // 耗时计时起点
    public long startTime = 0;

    /**
     * super() stores request, source and callback before the background action is queued, so that
     * action already sees them set.
     */
    public EnhanceTask(Revision revision, Bitmap source, ProcessCallback callbackHandler) {
        super(revision, source, callbackHandler);
        // 在后台执行初始化动作（动作 3）
        ThreadUtil.runInBackground(new DispatchRunnable(this, 3));

    }

    /**
     * Initialisation failed: the waiting caller is released without a result.
     */
    public void notifyFailed() {
        // A cancelled task gets no callback here, so only live tasks release their waiter.
        if (callback != null && !cancelled) {
            callback.onProcessFinished();
        }
    }

    @Override
    public void cancel() {
        // cancelled is set first so steps that check it stop early. Each bitmap is recycled only
        // if it is not recycled already, and its field is then nulled, so a second cancel does
        // nothing to the bitmaps. The native cancel is sent last.
        cancelled = true;
        ShowItemView.interrupted = true;

        if (mainResult != null && !mainResult.isRecycled()) {
            mainResult.recycle();
            mainResult = null;
        }
        if (faceMainResult != null && !faceMainResult.isRecycled()) {
            faceMainResult.recycle();
            faceMainResult = null;
        }
        if (altResult != null && !altResult.isRecycled()) {
            altResult.recycle();
            altResult = null;
        }
        if (altFaceResult != null && !altFaceResult.isRecycled()) {
            altFaceResult.recycle();
            altFaceResult = null;
        }
        if (source != null && !source.isRecycled()) {
            source.recycle();
            source = null;
        }
        System.gc();
        System.gc();
        ReminiJniUtil.nativeSendCancel();
    }
    /**
     * Example: a stored average of 2.0 s over 3 runs plus a 6000 ms run gives (2.0*3 + 6.0)/4 =
     * 3.0 s, with the count set to 4. startTime then moves to now, so back-to-back calls time
     * back-to-back steps. The mean and count are written with two separate apply calls.
     */
    public void recordTiming(String countPrefKey, String timePrefKey) {

        long endTime = System.currentTimeMillis();
        long durationMs = endTime - startTime;

        // 获取以前的平均值和计数次数
        float average = DataPrefsHolder.getPrefs().getFloat(timePrefKey, 0f);
        int totalZeroNum = DataPrefsHolder.getPrefs().getInt(countPrefKey, 0);

        // 计算加权平均值
        float totalDurationSeconds = durationMs / 1000.0f;
        float newAverage = (average * totalZeroNum + totalDurationSeconds) / (totalZeroNum + 1);

        // 存储更新后的平均值
        DataPrefsHolder.getPrefs().edit().putFloat(timePrefKey, newAverage).apply();

        // 增加计数次数
        DataPrefsHolder.getPrefs().edit().putInt(countPrefKey, totalZeroNum + 1).apply();

        startTime=endTime;

    }

    /**
     * 执行 Waifu2x 处理。
     * 请求编号为 6 时输出宽高各为原图 2 倍的超分结果；
     * 编号为 3 时主图经 GL 处理，alt 路直接复制原图；其他编号不产生结果。
     * @param primary true 时结果保存为 mainResult，false 时保存为 altResult
     */
    public void processWaifu(boolean primary) {
        EnhanceTask task = this;

        if (task.cancelled) return;

        // 若对应结果已存在，避免重复执行
        if (primary && task.mainResult != null) return;
        if (!primary && task.altResult != null) return;

        // 初始化 Waifu2x 模型
        Context context = AppContextHolder.context;
        {
            // The model is loaded before the number check, so it loads even for request numbers
            // that make no result.
            ReminiJniUtil.initWaifu2xMnn(EncryptShaderUtil.instance.getBinFromFullPath(AppContextHolder.getWaifu2xModelPath()));

        }

        if (task.cancelled) return;
        Bitmap result = null;

        // For number 6 the output is twice the source in each dimension, for example 1000×800
        // becomes 2000×1600, and normalEnhance writes into it from the prepared input.
        if(task.request.number==6){
            // 准备输入图（主图经 GL 处理，alt 路直接复制原图）
            if (task.source != null && !task.source.isRecycled()) {
                Bitmap copiedBitmap = primary ?
                        GlBitmapProcessor.processLargeBitmap(task.source, false) :
                        task.source.copy(task.source.getConfig(), true);

                if (copiedBitmap != null) {
                    if (!task.cancelled) {
                        result = Bitmap.createBitmap(task.source.getWidth() * 2, task.source.getHeight() * 2, task.source.getConfig());
                        ReminiJniUtil.normalEnhance(copiedBitmap, result);

                        // The prepared input is freed as soon as the native call returns. On
                        // cancel it is freed without running the model, and result stays null.
                        copiedBitmap.recycle();

                    } else {
                        if (!copiedBitmap.isRecycled()) {
                            copiedBitmap.recycle();
                        }
                    }
                }
            }

            // 记录耗时
            recordTiming("waifu_temp_use_waifu2x_count","waifu_temp_use_time_by_waifu2x");
        }else if(task.request.number==3) {// 降噪模型
            if (primary) {
                // 主图经 GL 处理
                result = GlBitmapProcessor.processBitmap(task.source, false);
            } else {
                // alt 路直接复制原图
                result = task.source.copy(task.source.getConfig(), true);
            }

            recordTiming("waifu_temp_use_denoise_count","waifu_temp_use_time_by_denoise");

        }else{
            result = null;
        }

        // 未得到结果
        if (result == null && !task.cancelled) {
            if (task.mode == 1 && task.callback != null && !task.cancelled) {

                ((ProcessCallback) task.callback).onProcessFinished();

            }
            return;
        }

        if (result == null && task.cancelled) {
            return;
        }

        // 保存处理结果
        if (primary) {
            task.mainResult = result;
        } else {
            task.altResult = result;
        }

        // 保存后若任务已取消，回收刚得到的结果
        if (task.cancelled) {
            if (primary && task.mainResult != null && !task.mainResult.isRecycled()) {
                task.mainResult.recycle();
                task.mainResult = null;
                return;
            }
            if (!primary && task.altResult != null && !task.altResult.isRecycled()) {
                task.altResult.recycle();
                task.altResult = null;
            }
            return;
        }

        // 记录保存耗时
        recordTiming("save_png_use_count","save_png_use_time");

        if (task.cancelled) {
            return;
        }
        // 当前结果与需要回调的一路一致时通知回调
        if (task.mode == 1 && primary== task.primary  && task.callback != null && !task.cancelled) {

            ((ProcessCallback) task.callback).onProcessFinished();
        }
    }

    public void processFace(boolean primary) {

        if (cancelled) return;
        // Same at-most-once guard as processWaifu, applied to the face fields.
        if (faceMainResult != null && primary) return;
        if (!primary && altFaceResult != null) return;

        EnhanceTask task = this;
        // 加载人脸增强模型：满足条件时从 assets 的 cn_remini 目录读取，否则从 remini 模型文件的完整路径读取
        if (AppContextHolder.officialUser || AppContextHolder.animaVersionCode > 0 || AppContextHolder.animaVersionCode == -1) {
            ReminiJniUtil.initFaceSrMnn(EncryptShaderUtil.instance.getBinFromAsset("cn_remini/facesr_fp16_enc.mnn"));
            EncryptShaderUtil.instance.getBinFromAsset("cn_remini/remini_4_enc.param.bin");
        }else{
            String modelFile = AssetPaths.getFullPath("remini/facesr_fp16_enc.mnn");
            ReminiJniUtil.initFaceSrMnn(EncryptShaderUtil.instance.getBinFromFullPath(modelFile));
            AssetPaths.getFullPath("remini/remini_4.bin");
            String modelFilePath = AssetPaths.getFullPath("remini/remini_4_enc.param.bin");
            EncryptShaderUtil.instance.getBinFromFullPath(modelFilePath);

        }
        if (cancelled) return;

        if (cancelled) {
            return;
        }

        // The face field for this side is set to null after the model loads; the timing and the
        // mode 2 callback below follow from that.
        if (primary) {
            task.faceMainResult = null;
        } else {
            task.altFaceResult = null;
        }

        recordTiming("save_png_use_count","save_png_use_time");

        if (task.cancelled) {
            return;
        }
        // Only mode 2 on the requested side releases the caller from the face step.
        if (task.mode == 2 && primary== task.primary  && task.callback != null && !task.cancelled) {

            ((ProcessCallback) task.callback).onProcessFinished();
        }
    }
}
