/*
 * Callable, run on the background worker, that appends a timestamped message to the controller's
 * current log unless the session state reports busy; it always returns null.
 */
package crashlytics.report;

import java.util.concurrent.Callable;

public final class NonFatalLogCallable implements Callable {

  public final CrashlyticsController controller;
  public final long timestamp;
  public final String message;

  public NonFatalLogCallable(CrashlyticsController controller, long timestamp, String message) {
    this.controller = controller;
    this.timestamp = timestamp;
    this.message = message;
  }

  @Override
  public final Object call() {
    CrashlyticsController controller = this.controller;
    SessionState sessionState= controller.sessionState;
    // A null session state is treated as not busy, so the message is written.
    boolean b = sessionState != null && sessionState.busy.get();
    if (!b) {
      controller.logStore.currentLog.writeToLog(timestamp, message);
    }
    return null;
  }
}
