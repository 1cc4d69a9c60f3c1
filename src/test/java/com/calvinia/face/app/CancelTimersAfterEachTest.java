package com.calvinia.face.app;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Surefire's run listener. The screens start java.util.Timers that post to the main looper
 * (progress ticks, playback frames, loading texts), and a test leaves its screens open. Robolectric
 * sets up the next test by idling the main looper before the new application exists, so a tick
 * posted just then runs without one (ActivityThread.currentApplication() is null). After each
 * test this cancels every timer still running, as the end of the app's process would.
 */
public class CancelTimersAfterEachTest extends RunListener {

    @Override
    public void testFinished(Description description) throws Exception {
        Class<?> timerThread = Class.forName("java.util.TimerThread");
        Field queueField = timerThread.getDeclaredField("queue");
        Field newTasksField = timerThread.getDeclaredField("newTasksMayBeScheduled");
        Method clear = queueField.getType().getDeclaredMethod("clear");
        queueField.setAccessible(true);
        newTasksField.setAccessible(true);
        clear.setAccessible(true);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (timerThread.isInstance(thread)) {
                Object queue = queueField.get(thread);
                // What Timer.cancel() does, for timers whose owner the test no longer reaches.
                synchronized (queue) {
                    newTasksField.setBoolean(thread, false);
                    clear.invoke(queue);
                    queue.notify();
                }
                thread.join(1000);
            }
        }
    }
}
