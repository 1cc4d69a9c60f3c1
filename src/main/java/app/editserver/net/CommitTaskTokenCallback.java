/*
 * Resumes a plain task commit once a token is ready: tokenAvailable reruns commitTask with the
 * saved image and task type, and a token failure goes straight to the commit callback's onError.
 */
package app.editserver.net;

public final class CommitTaskTokenCallback implements TaskUploader.TokenCallback {

    public final TaskUploader uploader;
    public final String image;
    public final int tt;
    public final TaskUploader.CommitCallback callback;

    public CommitTaskTokenCallback(int tt, TaskUploader.CommitCallback callback, TaskUploader uploader, String image) {
        this.uploader = uploader;
        this.image = image;
        this.tt = tt;
        this.callback = callback;
    }

    @Override
    public void onError() {
        callback.onError();
    }

    @Override
    public void tokenAvailable(String token) {
        uploader.commitTask(image, tt, callback);
    }
}
