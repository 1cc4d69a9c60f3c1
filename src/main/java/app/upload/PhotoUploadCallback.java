package app.upload;

import app.cartoon.ArtBreederTaskRunner;

import com.calvinia.face.app.feature.editserver.video.network.ABServerTask;

/**
 * Gets the url of the runner's uploaded user photo: marks the photo uploaded, then hands the url
 * on to next (which stores it on the task and starts the next step).
 */
public final class PhotoUploadCallback implements ArtBreederTaskRunner.ResultListener {

    public final ArtBreederTaskRunner runner;
    public final ABServerTask task;
    public final ArtBreederTaskRunner.ResultListener next;

    public PhotoUploadCallback(ArtBreederTaskRunner runner, ABServerTask task, ArtBreederTaskRunner.ResultListener next) {
        this.runner = runner;
        this.task = task;
        this.next = next;
    }

    @Override
    public void onResult(String uploadUrl) {
        task.realPhoto.isUploaded = true;
        next.onResult(uploadUrl);
    }
}
