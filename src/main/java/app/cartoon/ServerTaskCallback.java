/*
 * Progress, step, status, retry and result notifications for one server task, plus yes/no queries
 * about cancellation and whether the activity is gone.
 */
package app.cartoon;

import app.editresult.ResultPathParam;

public interface ServerTaskCallback {
    boolean isActivityGone();

    boolean isCancelled();

    void onProgress(int startProgress, int speed, int targetProgress);

    void onRetry();

    void onStatusChange(int status);

    void onStepChange(int step);

    void onSuccess(ResultPathParam resultPathParam);
}
