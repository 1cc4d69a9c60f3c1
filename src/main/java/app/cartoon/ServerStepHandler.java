package app.cartoon;

/**
 * A task that shows the error of a failed server step (4 upload, 5/6 commit, 9 download) on the
 * screen that runs it.
 */
public interface ServerStepHandler {

    void onServerStep(int state);

    static void handleStep(ServerStepHandler handler, int state) {
        handler.onServerStep(state);
    }
}
