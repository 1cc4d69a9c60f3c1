/*
 * Callable wrapper that passes its request to SettingsController.runWithSettings for the owner and
 * returns that call's result, so the work can be submitted where a value is expected.
 */
package crashlytics.report;

import java.util.concurrent.Callable;

import settings.SettingsRequest;
import settings.SettingsRequestSource;

public final class SettingsRequestCallable implements Callable {

  public final SettingsController owner;
  public final SettingsRequest request;

  public SettingsRequestCallable(SettingsController owner, SettingsRequestSource request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public final Object call() {
    return SettingsController.runWithSettings(owner, request);
  }
}
