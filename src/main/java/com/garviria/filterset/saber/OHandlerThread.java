/*
 * A thread with its own Looper that runs Runnables sent as Message objects tagged with a what
 * code, so that queued work can be removed by code. Each post method builds a task object. It runs
 * that task at once if the handler exists, or otherwise adds it to tasksBeforeHandlerPrepared,
 * which run() hands to the handler once the Looper is ready. The static run helpers do the actual
 * sends and require a handler that is not null. The list's lock also guards quitRequested, so a
 * quit issued before start still stops the loop after the queued tasks.
 */
package com.garviria.filterset.saber;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OHandlerThread extends Thread {
    private static final int MSG_COMMON = 0;

    /**
     * Tasks posted before the handler existed, in posting order; they are drained under this lock
     * in run().
     */
    private final List<Runnable> tasksBeforeHandlerPrepared = new ArrayList<>();

    /**
     * Volatile so that other threads see the handler assigned in run() without holding the lock.
     */
    private volatile Handler handler;

    private boolean quitRequested;

    public OHandlerThread(String name) {
        super(name);
    }

    /**
     * called in thread
     */
    @Override
    public void run() {
        super.run();
        Looper.prepare();
        // Only a Runnable in msg.obj is run; the what code exists only so that messages can be
        // removed as a group.
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            }
        };

        // 执行没来得及执行的任务
        synchronized (tasksBeforeHandlerPrepared) {
            for (Iterator<Runnable> iterator = tasksBeforeHandlerPrepared.iterator();
                 iterator.hasNext(); ) {

                Runnable task = iterator.next();
                // Each pending task is posted as a plain Runnable, so it then runs on this thread
                // and does its own send, delayed or front-of-queue as built.
                handler.post(task);
                iterator.remove();
            }
            if (quitRequested) {
                // quitSafely still lets the tasks just posted run before the loop ends.
                Looper.myLooper().quitSafely();
            }
        }
        Looper.loop();
        // null things
        handler = null;
    }

    public void clearMsg(int msg) {
        if (handler != null) {
            handler.removeMessages(msg);
        }
    }

    public void clearAllPostedUnDone() {
        // todo  % thread safe?
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void post(Runnable runnable) {
        post(MSG_COMMON, runnable);
    }

    /**
     * Only this method checks the handler inside the lock, so a task cannot be added to the list
     * after run() has already drained it.
     */
    public void post(int what, Runnable runnable) {
        PostOrAlbumTask pendingTask = new PostOrAlbumTask(this, what, 0, runnable);
        synchronized (tasksBeforeHandlerPrepared) {
            if (handler == null) {
                tasksBeforeHandlerPrepared.add(pendingTask);
                return;
            }
        }
        pendingTask.run();
    }

    /**
     * Any queued message with the same what code is removed before the new runnable is sent.
     */
    public void clearPostedUnDoneAndPost(int what, Runnable runnable) {
        ClearPostTask pendingTask = new ClearPostTask(this, what, runnable);
        if (handler != null) {
            pendingTask.run();
        } else {
            synchronized (tasksBeforeHandlerPrepared) {
                tasksBeforeHandlerPrepared.add(pendingTask);
            }
        }
    }

    public void postAtFront(int what, Runnable runnable) {
        PostOrHairTask pendingTask = new PostOrHairTask(this, what, runnable);
        if (handler != null) {
            pendingTask.run();
        } else {
            synchronized (tasksBeforeHandlerPrepared) {
                tasksBeforeHandlerPrepared.add(pendingTask);
            }
        }
    }


    /**
     * clear all posted tasks that are not done yet, then post the runnable
     */
    public void clearAllPostedUnDoneAndPost(Runnable runnable) {
        // Removes every pending callback and message, whatever its what code, and then sends the
        // runnable under MSG_COMMON.
        Runnable pendingTask = () -> runClearAllPostedUnDoneAndPost(this, runnable);
        if (handler != null) {
            pendingTask.run();
        } else {
            synchronized (tasksBeforeHandlerPrepared) {
                tasksBeforeHandlerPrepared.add(pendingTask);
            }
        }
    }

    public void postDelayed(int what, Runnable runnable, long delay) {
        DelayedPostTask pendingTask = new DelayedPostTask(this, what, runnable, delay);
        if (handler != null) {
            pendingTask.run();
        } else {
            synchronized (tasksBeforeHandlerPrepared) {
                tasksBeforeHandlerPrepared.add(pendingTask);
            }
        }
    }

    /**
     * If the handler is not ready yet, the flag makes run() quit right after draining the pending
     * tasks.
     */
    public void quit() {
        synchronized (tasksBeforeHandlerPrepared) {
            quitRequested = true;
            if (handler != null) {
                handler.getLooper().quitSafely();
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public static void runClearAllPostedUnDoneAndPost(OHandlerThread OHandlerThread,
                                                      Runnable runnable) {
        OHandlerThread.handler.removeCallbacksAndMessages(null);
        Message message = OHandlerThread.handler.obtainMessage(MSG_COMMON);
        message.obj = runnable;
        OHandlerThread.handler.sendMessage(message);
    }

    public static void runClearPostedUnDoneAndPost(OHandlerThread OHandlerThread,
                                                   int what, Runnable runnable) {
        // Only messages with this what code are removed; others stay queued.
        OHandlerThread.handler.removeMessages(what);
        Message message = OHandlerThread.handler.obtainMessage(what);
        message.obj = runnable;
        OHandlerThread.handler.sendMessage(message);
    }

    public static void runPostAtFront(OHandlerThread OHandlerThread, int what, Runnable runnable) {
        Message message = OHandlerThread.handler.obtainMessage(what);
        message.obj = runnable;
        // The message goes ahead of all pending messages and runs next.
        OHandlerThread.handler.sendMessageAtFrontOfQueue(message);
    }

    public static void runPostDelayed(OHandlerThread OHandlerThread, int what, Runnable runnable,
                                      long delay) {
        Message message = OHandlerThread.handler.obtainMessage(what);
        message.obj = runnable;
        OHandlerThread.handler.sendMessageDelayed(message, delay);
    }

    public static void runPost(OHandlerThread OHandlerThread, int what, Runnable runnable) {
        Message message = OHandlerThread.handler.obtainMessage(what);
        message.obj = runnable;
        OHandlerThread.handler.sendMessage(message);
    }
}
