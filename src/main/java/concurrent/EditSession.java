package concurrent;

import android.graphics.Bitmap;

import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.garviria.picsfeature.bean.Project;

import app.ads3.Callback;
import app.fenvinia.BitmapUtils;

/**
 * Opens an edit session of the "+" editor in the background: decodes the picked image (longest
 * side at most Project.MAX_SIZE) into currentBitmap and builds the one-layer project picsItem from
 * it. The callback gets TRUE or FALSE on the UI thread. kind is the editor that asked (1: the "+"
 * editor).
 */
public final class EditSession implements Runnable {
    public final AddAllEditActivity activity;
    public final String imagePath;
    public final Callback callback;
    public final int kind;

    public EditSession(AddAllEditActivity activity, String imagePath, Callback callback, int kind) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        boolean loaded = false;
        try {
            Bitmap bitmap = imagePath == null ? null : BitmapUtils.loadBitmap(imagePath, Project.MAX_SIZE, false);
            if (bitmap != null) {
                Project project = new Project(bitmap);
                activity.currentBitmap = bitmap;
                activity.picsItem = project;
                loaded = !project.isEmptyLayer();
            }
        } catch (Throwable e) {
            // An undecodable file or too little memory ends the session as failed.
            e.printStackTrace();
        }
        final boolean success = loaded;
        activity.runOnUiThread(() -> callback.onCallback(success));
    }
}
