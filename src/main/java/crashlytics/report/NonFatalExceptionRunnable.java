/*
 * Runnable that records a non-fatal throwable as an "error" event for the controller's current
 * session. It skips the write while the session state reports busy, and it logs a warning and
 * drops the event when no session is open.
 */
package crashlytics.report;

import android.util.Log;

public final class NonFatalExceptionRunnable implements Runnable {

  public final CrashlyticsController controller;
  public final long timestamp;
  public final Throwable throwable;
  public final Thread thread;

  public NonFatalExceptionRunnable(CrashlyticsController controller, long timestamp, Throwable throwable, Thread thread) {
    this.controller = controller;
    this.timestamp = timestamp;
    this.throwable = throwable;
    this.thread = thread;
  }

  @Override
  public final void run() {
    CrashlyticsController controller= this.controller;
    SessionState sessionState= controller.sessionState;
    // A null session state counts as not busy, so the event is still written.
    boolean b = sessionState != null && sessionState.busy.get();
    if (b) {
      return;
    }
    // The event is stored in whole seconds, so the remainder is truncated: 1,699,999 ms becomes
    // 1,699 s.
    long timestampSeconds = timestamp / 1000;
    String sessionIdentifier = controller.getCurrentSessionId();
    // With no open session there is no identifier to attach the event to, so nothing is persisted.
    if (sessionIdentifier == null) {
      Log.w(
              "FirebaseCrashlytics",
              "Tried to write a non-fatal exception while no session was open.",
              null);
      return;
    }
    Throwable throwable= this.throwable;
    Thread thread = this.thread;
    ReportWriter reportWriter= controller.reportWriter;
    String message = "Persisting non-fatal event for session ".concat(sessionIdentifier);
    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
      Log.v("FirebaseCrashlytics", message, null);
    }
    reportWriter.persistEvent(
            throwable, thread, sessionIdentifier, "error", timestampSeconds, false);
  }
}
