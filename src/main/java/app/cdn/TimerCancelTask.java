/*
 * Runnable that cancels the reporter's reset CountDownTimer if one exists, then nulls the field so
 * a later run does nothing.
 */
package app.cdn;

import android.os.CountDownTimer;

public final class TimerCancelTask implements Runnable {
    public final NetworkErrorReporter reporter;

    public TimerCancelTask(NetworkErrorReporter holder) {
        reporter = holder;
    }

    @Override
    public void run() {
        if (reporter.resetTimer != null) {
            reporter.resetTimer.cancel();
            reporter.resetTimer = null;
        }
    }
}
