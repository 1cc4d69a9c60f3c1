package app.result;

import app.cartoon.ArtBreederTaskRunner;
import prilaren.com.pack.bean.CartoonCallback;

/**
 * Gets the local path of the runner's downloaded result: code 1 stores it on the server task and
 * moves to the download-complete state (8), which reports the result; any other code sets
 * failState.
 */
public final class DownloadResultDispatcher implements CartoonCallback {
    public final ArtBreederTaskRunner runner;
    public final int failState;

    public DownloadResultDispatcher(ArtBreederTaskRunner runner, int failState) {
        this.runner = runner;
        this.failState = failState;
    }

    @Override
    public void onCallback(Object value, int code) {
        if (code == 1) {
            runner.serverTask.resultPath = (String) value;
            runner.serverTask.taskState = 8;
            runner.processTask();
        } else {
            runner.onStateChanged(failState);
        }
    }
}
