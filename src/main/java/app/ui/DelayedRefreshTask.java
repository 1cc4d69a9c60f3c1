/*
 * Runs on the main thread after a detection found no faces: if the activity is still alive and on
 * the same page, it dismisses the loading state and, when shouldRefresh is set, shows the
 * face-not-found dialog.
 */
package app.ui;

import com.calvinia.face.app.feature.add.AddAllEditActivity;

/** @noinspection deprecation*/
public final class DelayedRefreshTask implements Runnable {
    public final FaceDetectCallback owner;
    public final int page;
    public final boolean shouldRefresh;

    public DelayedRefreshTask(FaceDetectCallback owner, int page, boolean shouldRefresh) {
        this.owner = owner;
        this.page = page;
        this.shouldRefresh = shouldRefresh;
    }

    @Override
    public final void run() {
        AddAllEditActivity activity = this.owner.activity;
        if (!activity.isGone() && activity.selectedIndex == this.page) {
            activity.dismissLoading();
            if (this.shouldRefresh) {
                activity.showFaceNotFoundDialog();
            }
        }
    }
}
