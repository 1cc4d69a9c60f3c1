package z3;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.ads3.Callback;

/**
 * Runs after a save. Kind 4: hands the result path just saved on the edit-server result screen to
 * the waiting callback (share).
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ActionRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        EditServerResultActivity activity = (EditServerResultActivity) target;
        Callback callback = (Callback) payload;
        if (callback != null) {
            callback.onCallback(activity.getCurrentResultPath());
        }
    }
}
