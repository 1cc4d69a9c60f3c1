/*
 * Answers an uncaught thread exception only by reading the KeyFrameIndex singleton, which makes
 * that class initialize.
 */
package app.export;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public CrashHandler() {
    }

    @Override
    public final void uncaughtException(Thread t, Throwable ex) {
        KeyFrameIndex keyFrameIndex = KeyFrameIndex.instance;
    }
}
