/*
 * Success continuation that reads the preceding task's result as a Boolean and schedules follow-up
 * work for it on the controller's background worker, returning the task that the worker hands
 * back.
 */
package crashlytics.report;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public final class BooleanTaskContinuation implements SuccessContinuation {

  public final CrashlyticsController controller;
  public final Task settingsTask;

  public BooleanTaskContinuation(CrashlyticsController controller, Task settingsTask) {
    this.controller = controller;
    this.settingsTask = settingsTask;
  }

  @NonNull
    @Override
  public final Task then(@Nullable Object object) {
    // This is an unchecked cast: a non-Boolean result throws ClassCastException, while a null
    // result passes through as a null Boolean.
    Boolean shouldSend = (Boolean) object;
    return controller.backgroundWorker.submitTask(new ContinuationCallable(this, shouldSend));
  }
}
