package crashlytics.report;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tasks.ApiHandler;
import tasks.PendingTask;
import tasks.Task;

public final class BooleanTaskContinuation implements ApiHandler {

  public final CrashlyticsController controller;
  public final Task settingsTask;

  public BooleanTaskContinuation(CrashlyticsController controller, PendingTask settingsTask) {
    this.controller = controller;
    this.settingsTask = settingsTask;
  }

  @NonNull
    @Override
  public final Task then(@Nullable Object object) {
    // A non-Boolean result throws ClassCastException here, while null passes through as a null
    // flag.
    Boolean shouldSend = (Boolean) object;
    return controller.backgroundWorker.submitTask(new ContinuationCallable(this, shouldSend));
  }
}
