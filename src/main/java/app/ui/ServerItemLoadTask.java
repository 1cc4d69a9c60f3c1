/*
 * Main-thread step that shows or starts the server task for one item. With loadFromCache false it
 * only opens a ServerEditDialog. Otherwise it looks up the item's CartoonTask in the task map and
 * then in CacheManager. It then either creates and queues a new task, shows a finished result, or
 * restores the view of a task that is running, failed or still waiting. A new task starts at once
 * only when no other task is running; otherwise ServerEditLoadListener.onSuccess starts it later.
 */
package app.ui;

import app.cache.CacheManager;
import app.cartoon.ProgressTracker;
import app.cartoon.task.CartoonTask;
import app.dialog.ServerEditDialog;
import app.manager.HomeCartoonSelection;
import app.callbacks.UiTaskRunnable;
import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.ServerCartoonShowItem;
import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;

import java.util.HashMap;
import java.util.Iterator;

/** @noinspection deprecation*/
public final class ServerItemLoadTask implements Runnable {
    public final boolean loadFromCache;
    public final AddServerEditActivity activity;
    public final ServerCartoonShowItem item;
    public final int index;

    public ServerItemLoadTask(AddServerEditActivity activity, boolean loadFromCache, ServerCartoonShowItem item, int index) {
        this.activity = activity;
        this.loadFromCache = loadFromCache;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void run() {
        final AddServerEditActivity activity = this.activity;
        if (loadFromCache) {
            HashMap<Integer, CartoonTask> taskMap = activity.taskMap;
            // 从缓存中获取任务
            CartoonTask task = taskMap.get(this.index);
            // On a miss in the task map, CacheManager is checked with the same resolveType, flag
            // and type rules that ServerEditLoadListener uses when storing.
            if (task == null) {
                CartoonTask cachedTask = null;
                HomeCartoonSelection selection = HomeCartoonSelection.instance;
                if (selection.resolveType() == -1) {
                    CacheManager cacheManager = CacheManager.instance;
                    if (cacheManager.cacheEnabled || cacheManager.verbose) {
                        HomeToonItem homeToonItem = selection.selectedToon;
                        if (homeToonItem != null) {
                            int type = homeToonItem.type;
                            switch (type) {
                                case 0:
                                    if (cacheManager.verbose) {
                                        cachedTask = (CartoonTask) cacheManager.textureCache.get(this.index);
                                    } else {
                                        cachedTask = (CartoonTask) cacheManager.layerCache.get(this.index);
                                    }
                                    break;
                                case 1:
                                    if (cacheManager.verbose) {
                                        cachedTask = (CartoonTask) cacheManager.filterCache.get(this.index);
                                    } else {
                                        cachedTask = (CartoonTask) cacheManager.bitmapCache.get(this.index);
                                    }
                                    break;
                                case 2:
                                    if (cacheManager.verbose) {
                                        cachedTask = (CartoonTask) cacheManager.maskCache.get(this.index);
                                    } else {
                                        cachedTask = (CartoonTask) cacheManager.paramCache.get(this.index);
                                    }
                                    break;
                                case 4:
                                    if (cacheManager.verbose) {
                                        cachedTask = (CartoonTask) cacheManager.lutCache.get(this.index);
                                    } else {
                                        cachedTask = (CartoonTask) cacheManager.resourceCache.get(this.index);
                                    }
                                    break;
                            }
                        }
                        // A cache hit is copied into the task map so the next lookup finds it
                        // directly.
                        if (cachedTask != null) {
                            taskMap.put(this.index, cachedTask);
                        }
                    }
                }
                task = cachedTask;
            }
            HashMap<Integer, ProgressTracker> progressTrackers = activity.progressMap;
            if (task == null) {
                // 任务为空的时候，加载任务
                activity.binding.ivResult.setAlpha(0.1f);

                analytics.AnalyticsTracker.sendEvent("加号二级编辑页_点击模型预览图", "1.2");
                analytics.AnalyticsTracker.sendEvent("加号二级编辑页_点击_" + this.item.name.en, "1.2");

                // 模型生成
                CartoonTask task2 = new CartoonTask(activity);
                task2.setName("任务" + this.index);
                ServerCartoonShowItem item = activity.showItems.get(this.index);
                String fileName = activity.imagePath;
                task2.setUploadFile(activity.uploadFile);
                ServerEditLoadListener callback = new ServerEditLoadListener(activity, item, this.index, task2);
                task2.init(fileName, fileName, callback);
                task2.setIndex(this.index);
                // Group id 200 passes 0 as the last full-model argument and other groups pass 1;
                // ServerEditLoadListener also treats group 200 separately when it saves the
                // result.
                if (item.cartoonGroupId == 200) {
                    task2.setFullModel(true, item.cartoonType, item.backType, 0);
                } else {
                    task2.setFullModel(true, item.cartoonType, item.backType, 1);
                }
                task2.setEnterType(1, activity.binding.rlError);

                boolean empty = true;
                ProgressTracker progressTracker = progressTrackers.get(this.index);
                // Shows the saved progress for this index, or 0 when nothing was saved.
                int progress = progressTracker != null ? progressTracker.progress : 0;
                activity.binding.progressBar.setProgress(progress);

                // A task counts as running when its handler has started, it has no result and it
                // has not failed; one such task is enough to hold back the new one.
                Iterator<Integer> iterator = taskMap.keySet().iterator();
                while (iterator.hasNext()) {
                    int key = iterator.next();
                    CartoonTask task3 = taskMap.get(key);
                    if (task3 != null && task3.getResultParams() == null && task3.hasStartHandler && !task3.isFailure) {
                        empty = false;
                        break;
                    }
                }
                // In both branches the task is stored, so an unstarted one can be picked up by a
                // later onSuccess.
                if (empty) {
                    taskMap.put(this.index, task2);
                    task2.startHandler();
                    activity.binding.progressText.setText(activity.getString(R.string.Processing_the_photo));
                } else {
                    taskMap.put(this.index, task2);
                }
            } else if (task.getResultParams() != null) {
                // 任务非空，且已完成，直接展示结果
                activity.binding.progressText.setText(activity.getString(R.string.Processing_the_photo));
                // 1000 marks a finished task.
                activity.binding.progressBar.setProgress(1000);
                activity.resultParams = task.getResultParams();
                activity.showResult(this.index);
            } else {
                // 任务已创建，但未完成
                activity.binding.ivResult.setAlpha(0.1f);
                if (task.hasStartHandler) {
                    // A started task that failed shows its error view for taskState. A running one
                    // gets its saved progress, and its saved min, max and limit are passed back to
                    // changeProgress so the animation resumes.
                    if (task.isFailure) {
                        task.showServerView(task.taskState);
                    } else {
                        activity.binding.progressText.setText(activity.getString(R.string.Processing_the_photo));
                        ProgressTracker progressTracker = progressTrackers.get(this.index);
                        if (progressTracker != null) {
                            activity.binding.progressBar.setProgress(progressTracker.progress);
                            task.changeProgress(progressTracker.min, progressTracker.max, progressTracker.limit);
                        }
                    }
                } else {
                    // The task was created but never started, so it waits for a running one to
                    // finish and the bar is reset to 0.
                    activity.binding.progressText.setText(activity.getString(R.string.A_task_is_being_processed));
                    activity.binding.progressBar.setProgress(0);
                }
            }
        } else {
            int versionCode = AddServerEditActivity.VERSION_CODE;
            activity.getClass();
            // The dialog's confirm action is UiTaskRunnable with 8, and it has no cancel action.
            ServerEditDialog editDialog = new ServerEditDialog(activity);
            editDialog.cancelAction = null;
            editDialog.confirmAction = new UiTaskRunnable(activity, 8);
            editDialog.show();
        }
    }
}
