/*
 * Runs a background loop that takes the reporter's queued failures one at a time and hands each to
 * NetworkErrorReporter.reportFailure until the reporter is marked stopped.
 */
package app.cdn;

import android.util.Log;

public final class ErrorReportWorker implements Runnable {

    public final NetworkErrorReporter reporter;

    public ErrorReportWorker(NetworkErrorReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void run() {
        while (!reporter.stopped) {
            ErrorInfo info = null;
            try {
                // take blocks while holding listLock until an entry arrives. An interrupt leaves
                // info null, and the loop simply tries again.
                synchronized (reporter.listLock) {
                    info = reporter.errorQueue.take();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Rechecked after waking, so an entry taken after stopReporting is never processed.
            if (reporter.stopped) {
                break;
            }

            if (info != null) {
                NetworkErrorReporter.reportFailure(reporter, info.exception, info.code, info.message);
            }
        }
        int version = NetworkErrorReporter.version;
        Log.e("l5.h", "thread Stop...");
    }

}
