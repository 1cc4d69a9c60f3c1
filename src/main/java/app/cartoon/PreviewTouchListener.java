/*
 * Touch handler on the preview that shows the original photo in ivOriginal while a finger is on it
 * and hides it otherwise. The path comes from the first upload task's result params, or from the
 * activity's initial params when those are null; type -1 picks originalPathTypeAdd, and any other
 * type picks comparedSquareOriginalPath.
 */
package app.cartoon;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.manager.HomeCartoonSelection;

import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

public final class PreviewTouchListener implements View.OnTouchListener {
    public final EditServerActivity activity;

    public PreviewTouchListener(EditServerActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Masked actions 0 and 2 are ACTION_DOWN and ACTION_MOVE, so every move reloads the image
        // through Glide, while up, cancel and all other actions take the hide branch.
        if (motionEvent.getActionMasked() == 0 || motionEvent.getActionMasked() == 2) {
            // show the original image while the finger is down
            String originalPath = HomeCartoonSelection.instance.resolveType() == -1 ? (this.activity.firstUploadTask.getResultParams() != null ? this.activity.firstUploadTask.getResultParams() : this.activity.initialPathParam).originalPathTypeAdd : (this.activity.firstUploadTask.getResultParams() != null ? this.activity.firstUploadTask.getResultParams() : this.activity.initialPathParam).comparedSquareOriginalPath;
            com.bumptech.glide.Glide.with(this.activity).load(originalPath).into(this.activity.binding.ivOriginal);
            this.activity.binding.ivOriginal.setVisibility(0);
        } else {
            this.activity.binding.ivOriginal.setVisibility(8);
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(this.activity);
            ImageView imageView = this.activity.binding.ivOriginal;
            requestManager.clear(imageView);
        }
        // Returning true consumes the event, so this view keeps receiving the rest of the gesture.
        return true;
    }
}
