/*
 * Runs one model step of an EnhanceTask, chosen by mode and side, then hands follow-up work to the
 * main thread. All runners share SyncLock.INSTANCE.lock, so only one step uses the native models
 * at a time. Each run ends with destroyMnn, so the next step's processWaifu or processFace loads
 * its model again.
 */
package app.enhance;

import com.prilaren.utils.ReminiJniUtil;

import app.adconfig.SyncLock;
import app.callbacks.UiTaskRunnable;

import app.util3.ThreadUtil;

import app.core.ProcessCallback;

public final class TaskRunner implements Runnable {

    // 要执行的增强任务
    public final EnhanceTask task;
    // 处理模式：1 = 仅执行 Waifu2x；2 = 需要时先补做 Waifu2x，再执行面部处理
    public final int mode;
    // 是否处理主图（true），否则处理 alt（false）
    public final boolean primary;
    /*
     * run() 在同步锁内按模式执行任务：
     * 模式 1：对应的 Waifu2x 结果已存在则直接回调，否则执行 Waifu2x 处理；
     * 模式 2：对应的面部结果已存在则直接回调，否则在缺少 Waifu2x 结果时先执行 Waifu2x，再执行面部处理；
     * 最后释放 MNN 资源，并在主线程派发后续操作。
     */
    // 构造函数，用于创建任务执行单元
    public TaskRunner(EnhanceTask task, int mode, boolean primary) {
        this.task = task;
        this.mode = mode;
        this.primary = primary;
    }

    @Override
    public void run() {
        final long startTime = System.currentTimeMillis();
        EnhanceTask task=this.task;
        final int mode = this.mode;
        final boolean primary = this.primary;

        // The lock is held through destroyMnn and the dispatch, so a waiting runner cannot start
        // until the models are released.
        synchronized (SyncLock.INSTANCE.lock) {


                if(mode==1){
                    // A side that is already done still fires the callback, so a repeated request
                    // releases its caller at once.
                    if(primary && task.mainResult!=null || !primary && task.altResult!=null){
                        // 已处理过，跳过
                        if (task.callback != null && !task.cancelled) {
                            ((ProcessCallback) task.callback).onProcessFinished();
                        }
                    }else{
                        task.processWaifu(primary);
                    }
                }else if(mode==2){
                    if(primary && task.faceMainResult!=null || !primary && task.altFaceResult!=null){
                        // 已处理过，跳过
                        if (task.callback != null && !task.cancelled) {
                            ((ProcessCallback) task.callback).onProcessFinished();
                        }
                    }else{
                        // Face work always runs after any missing waifu step for the same side,
                        // even if that step made no result.
                        if(primary && task.mainResult==null || !primary && task.altResult==null){
                            // Waifu模型还没处理，则先执行Waifu模型
                            task.processWaifu(primary);
                        }
                        task.processFace(primary);
                    }
                }

                // Reached after every branch, including a cancelled task or a mode other than 1 or
                // 2, which does no model work.
                ReminiJniUtil.destroyMnn();
                // 在主线程派发后续操作（动作 1）
                ThreadUtil.runOnMainThread(new UiTaskRunnable(task, 1));
        }

    }
}
