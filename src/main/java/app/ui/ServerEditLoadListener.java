/*
 * Receives the callbacks of one CartoonTask for one item of AddServerEditActivity. Progress
 * reports for the selected item start a ProgressTimerStarter, and step changes only send
 * analytics. On success it may rescale the result file, records completion and shows the result if
 * the item is still selected, and copies the task into a CacheManager map chosen by the home
 * toon's type. It then starts the next task in the activity's task map that has neither a result
 * nor a started handler, so server tasks run one after another.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.cache.CacheManager;
import app.cartoon.ProgressTracker;
import app.cartoon.ServerTaskCallback;
import app.cartoon.task.CartoonTask;
import app.editresult.ResultPathParam;
import app.manager.HomeCartoonSelection;
import app.fenvinia.BitmapUtils;
import app.fenvinia.BitmapUtils2;
import app.fenvinia.ThreadUtils;
import com.calvinia.face.app.bean.ServerCartoonShowItem;
import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;

import java.util.HashMap;
import java.util.Iterator;

/**
 * @noinspection deprecation
 */
public final class ServerEditLoadListener implements ServerTaskCallback {
    public final ServerCartoonShowItem item;
    public final int index;
    public final AddServerEditActivity activity;
    public final CartoonTask cartoonTask;
    /**
     * Set to true by ProgressAnimTask on its first tick.
     */
    public boolean finished;

    public ServerEditLoadListener(AddServerEditActivity activity, ServerCartoonShowItem item, int index, CartoonTask cartoonTask) {
        this.activity = activity;
        this.item = item;
        this.index = index;
        this.cartoonTask = cartoonTask;
        this.finished = false;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isActivityGone() {
        return !activity.isAlive();
    }

    @Override
    public final void onStepChange(int step) {
        // Every step change sends the general failure event; steps 4, 6 and 9 each add one more
        // specific event.
        analytics.AnalyticsTracker.sendEvent("加号二级编辑页_加载失败", "1.2");
        if (step == 4) {
            analytics.AnalyticsTracker.sendEvent("加号二级编辑页_加载失败_上传失败", "1.2");
        } else if (step == 6) {
            analytics.AnalyticsTracker.sendEvent("加号二级编辑页_加载失败_处理失败", "1.2");
        } else if (step == 9) {
            analytics.AnalyticsTracker.sendEvent("加号二级编辑页_加载失败_下载失败", "1.2");
        }
    }

    @Override
    public final void onStatusChange(int status) {
    }

    @Override
    public final void onRetry() {
    }

    @Override
    public final void onSuccess(ResultPathParam result) {
        AddServerEditActivity activity = this.activity;
        if (!activity.isAlive()) {
            return;
        }
        ServerCartoonShowItem showItem = this.item;
        // For group id 200 the result is rescaled to the source photo's aspect ratio while keeping
        // the result width: a 1000x1500 source (ratio 0.667) and a 600-wide result give 600x900,
        // written back over the result path.
        if (showItem.cartoonGroupId == 200) {
            String sourcePath = result.sourcePath;
            BitmapFactory.Options options1 = BitmapUtils.decodeBounds(sourcePath);
            String resultPath = result.resultForServerPath;
            BitmapFactory.Options options2 = BitmapUtils.decodeBounds(resultPath);
            float ratio = options1.outWidth * 1.0f / options1.outHeight;
            Bitmap bitmap = BitmapFactory.decodeFile(result.resultForServerPath);
            Bitmap newBitmap = BitmapUtils.scaleBitmap(bitmap, options2.outWidth, (int) (options2.outWidth / ratio));
            BitmapUtils2.saveAsPng(newBitmap, resultPath);
            BitmapUtils.recycle(newBitmap);
        }
        int currentIndex = activity.currentIndex;
        int index = this.index;
        // Result params and the 1000 progress mark, the value ServerItemLoadTask treats as
        // finished, are stored only for the item that is still selected.
        if (index == currentIndex) {
            activity.resultParams = result;
            HashMap<Integer, ProgressTracker> progressTrackers = activity.progressMap;
            progressTrackers.put(index, ProgressTracker.withProgress(progressTrackers.get(index), 1000));
            ThreadUtils.runOnMain(new ServerItemSelectTask(this, index));
        }

        analytics.AnalyticsTracker.sendEvent("加号二级编辑页_展示结果", "1.2");
        analytics.AnalyticsTracker.sendEvent("加号二级编辑页_展示结果_" + showItem.name.en, "1.2");

        CartoonTask task = this.cartoonTask;
        // Tasks outside group 200 pass their upload file to the activity, which ServerItemLoadTask
        // hands to later tasks through setUploadFile.
        if (showItem.cartoonGroupId != 200) {
            activity.uploadFile = task.getUploadFile();
        }

        HomeCartoonSelection selection = HomeCartoonSelection.instance;
        // Caching applies only when resolveType returns -1 and caching or verbose is on, and
        // verbose picks the first map of each pair. Types other than 0, 1, 2 and 4 are not cached.
        // ServerItemLoadTask reads back with the same rules.
        if (selection.resolveType() == -1) {
            CacheManager cacheManager = CacheManager.instance;
            if (cacheManager.cacheEnabled || cacheManager.verbose) {
                HomeToonItem homeToonItem = selection.selectedToon;
                if (homeToonItem != null) {
                    int type = homeToonItem.type;
                    switch (type) {
                        case 0:
                            if (cacheManager.verbose) {
                                cacheManager.textureCache.put(index, task);
                            } else {
                                cacheManager.layerCache.put(index, task);
                            }
                            break;

                        case 1:
                            if (cacheManager.verbose) {
                                cacheManager.filterCache.put(index, task);
                            } else {
                                cacheManager.bitmapCache.put(index, task);
                            }
                            break;
                        case 2:
                            if (cacheManager.verbose) {
                                cacheManager.maskCache.put(index, task);
                            } else {
                                cacheManager.paramCache.put(index, task);
                            }
                            break;
                        case 4:
                            if (cacheManager.verbose) {
                                cacheManager.lutCache.put(index, task);
                            } else {
                                cacheManager.resourceCache.put(index, task);
                            }
                            break;
                    }
                }
            }
        }

        // 启动下一个尚未开始的任务
        HashMap<Integer, CartoonTask> taskMap = activity.taskMap;
        // HashMap key order, not item order, decides which waiting task starts, and the return
        // means each completion starts at most one task.
        Iterator<Integer> iterator = taskMap.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            CartoonTask task1 = taskMap.get(key);
            if (task1 != null && task1.getResultParams() == null && !task1.hasStartHandler) {
                task1.startHandler();
                return;
            }
        }
    }

    @Override
    public final void onProgress(int min, int max, int limit) {
        AddServerEditActivity activity = this.activity;
        if (!activity.isAlive()) {
            return;
        }
        int index = this.index;
        if (index != activity.currentIndex) {
            return;
        }
        // Scales max by 100/1000 in long arithmetic to get the per-tick step, so max 250 gives 25;
        // min and limit pass through as the start and target progress.
        int progress = (int) (max * 100L / 1000L);
        ThreadUtils.runOnMain(new ProgressTimerStarter(this, index, min, limit, progress));
    }
}
