/*
 * Log listener that hands each message to the controller's background worker as a
 * NonFatalLogCallable, stamped with the milliseconds elapsed since the settings controller's start
 * time.
 */
package crashlytics.report;

import logging.LogListener;

public final class NonFatalLogListener implements LogListener {

  public final SettingsController sessionSource;

  public NonFatalLogListener(SettingsController sessionSource) {
    this.sessionSource = sessionSource;
  }

  @Override
  public final void onLog(String msg) {
    SettingsController sessionSourceStub= this.sessionSource;
    // The timestamp is relative: with a startTimeMillis of 1,000 and a current time of 4,500, the
    // message carries 3,500.
    final long timestamp = System.currentTimeMillis() - sessionSourceStub.startTimeMillis;

    CrashlyticsController controller = sessionSourceStub.controller;
    NonFatalLogCallable nonFatalLogCallable= new NonFatalLogCallable(controller, timestamp, msg);
    controller.backgroundWorker.submit(nonFatalLogCallable);
  }
}
