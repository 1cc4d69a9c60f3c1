/*
 * A single object that serves as both the dialog button callback and the render callback for a
 * HairEditActivity.
 */
package app.hair;

import android.graphics.Bitmap;

import com.calvinia.face.app.feature.haircut.HairEditActivity;

import app.ads3.Callback;
import dialog.ActivityDialog;

public final class HairEditCallback implements ActivityDialog.DialogCallback, Callback {
    public final HairEditActivity activity;

    public HairEditCallback(HairEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Any button dismisses the dialog and then finishes the activity; buttonId is not examined.
     */
    @Override
    public void onButtonClick(ActivityDialog dialog, int buttonId) {
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onCallback(Object obj) {
        // A value that is not null and not a Bitmap throws ClassCastException here.
        Bitmap rendered = (Bitmap) obj;
    }
}
