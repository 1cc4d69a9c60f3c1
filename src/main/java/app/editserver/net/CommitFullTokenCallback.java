/*
 * Resumes a full commit once a token is ready: tokenAvailable reruns commitFullTask with the saved
 * image, task type and bt, and a token failure goes straight to the commit callback's onError.
 */
package app.editserver.net;

public final class CommitFullTokenCallback implements TaskUploader.TokenCallback {

    public final TaskUploader uploader;
    public final String image;
    public final int tt;
    public final int bt;
    public final TaskUploader.CommitCallback callback;

    public CommitFullTokenCallback(int tt, int bt, TaskUploader.CommitCallback callback, TaskUploader uploader, String image) {
        this.uploader = uploader;
        this.image = image;
        this.tt = tt;
        this.bt = bt;
        this.callback = callback;
    }

    @Override
    public void onError() {
        callback.onError();
    }

    @Override
    public void tokenAvailable(String token) {
        uploader.commitFullTask(image, tt, bt, callback);
    }
}
