/*
 * Callable wrapper that runs the controller's static finalizeSession for one session id, so this
 * step can be submitted to an executor; it always returns null.
 */
package crashlytics.report;

import java.util.concurrent.Callable;

public final class SessionFinalizeCallable implements Callable {

  public final CrashlyticsController controller;
  public final String sessionId;

  public SessionFinalizeCallable(CrashlyticsController controller, String sessionId) {
    this.controller = controller;
    this.sessionId = sessionId;
  }

  @Override
  public final Object call() {
    CrashlyticsController.finalizeSession(controller, sessionId);
    return null;
  }
}
