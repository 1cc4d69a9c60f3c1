/*
 * Holds the request, source bitmap, callback and cancel flag that subclasses read from worker
 * steps. Only the flag is volatile, and each subclass decides what cancel frees.
 */
package app.enhance;

import android.graphics.Bitmap;

import app.state.model.Revision;

import app.core.ProcessCallback;

/**
 * 图像处理任务的抽象基类，保存处理请求、原图、回调与取消标志。
 */
public abstract class ImageTask {
    // 处理请求（包含处理模块编号等信息）
    public final Revision request;
    // 原图，由任务内部回收
    public Bitmap source;
    // 任务回调
    public final ProcessCallback callback;
    // 取消标志（保证线程间可见）
    public volatile boolean cancelled;
    /**
     * Always false, since the only constructor sets it so.
     */
    public final boolean keepSource;

    // 构造时保存请求、原图和回调
    public ImageTask(Revision request, Bitmap source, ProcessCallback callback) {
        this.request = request;
        this.keepSource=false;
        this.callback = callback;
        this.source = source;
    }

    /**
     * 取消任务，由子类负责释放持有的图像资源。
     */
    public abstract void cancel();



}
