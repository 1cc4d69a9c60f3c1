/*
 * Main-thread step posted by ServerEditLoadListener.onSuccess when a task finishes for the item
 * that is still selected; it asks the activity to show that item's result.
 */
package app.ui;

import com.calvinia.face.app.feature.add.AddServerEditActivity;

/** @noinspection deprecation*/
public final class ServerItemSelectTask implements Runnable {
    public final ServerEditLoadListener task;
    public final int index;

    public ServerItemSelectTask(ServerEditLoadListener task, int index) {
        this.task = task;
        this.index = index;
    }

    @Override
    public final void run() {
        this.task.getClass();
        AddServerEditActivity activity = this.task.activity;
        int i = AddServerEditActivity.VERSION_CODE;
        activity.showResult(this.index);
    }
}
