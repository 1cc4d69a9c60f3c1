package app.support;

/**
 * Callbacks of the face recognition steps.
 */
public final class TaskHelper {

    /** Called once a step (such as the face overlay animation) has finished. */
    public interface FinishCallback {
        void onFinish();
    }
}
