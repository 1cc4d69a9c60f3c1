/*
 * Runnable counterpart of SettingsRequestCallable: it calls SettingsController.runWithSettings
 * with the owner and the request and discards the result.
 */
package crashlytics.report;

import settings.SettingsRequest;
import settings.SettingsRequestSource;

public final class SettingsRequestRunnable implements Runnable {

  public final SettingsController owner;
  public final SettingsRequest request;

  public SettingsRequestRunnable(SettingsController owner, SettingsRequestSource request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public final void run() {
    SettingsController.runWithSettings(owner, request);
  }
}
