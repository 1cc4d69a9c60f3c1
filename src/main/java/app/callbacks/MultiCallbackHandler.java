/*
 * Implements seven callback interfaces with one object, and each method casts the shared target to
 * the class that callback serves. Only onButtonClick reads the type code. The other methods assume
 * a fixed target class, so a handler built for one callback must not be registered for another.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;

import com.garviria.filterset.adapter.ModuleArtAdapter;
import com.garviria.filterset.adapter.ModuleFSWatercolorAdapter;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.video.network.VideoMorphTask;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.home.homeview.banner.NoneDragRecyclerView;
import com.calvinia.face.app.feature.result.ResultActivity;

import prilaren.com.pack.bean.CartoonCallback;

import transaction.TransactionRunner;
import dialog.ActivityDialog;
import dialog.MessageDialog;
public final class MultiCallbackHandler implements
        ModuleArtAdapter.ArtClickListener,
        ModuleFSWatercolorAdapter.WatercolorClickListener,
        TransactionRunner.Work,
        ActivityDialog.DialogCallback,
        CartoonCallback,
        NoneDragRecyclerView.OnFlingCallback,
        MessageDialog.Listener
{

    /**
     * Read only by onButtonClick: 5 means a FaceRecognitionActivity target, and any other value
     * means an EditServerResultActivity target.
     */
    private final int type;
    public final Object target;

    /** Create a delegating callback. */
    public MultiCallbackHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onConfirm() {
        // The target must be a ResultActivity here; confirming opens its rate-us dialog through
        // the static helper.
        ResultActivity resultActivity = (ResultActivity) this.target;
        ResultActivity.showRateUsDialog(resultActivity);
    }

    @Override
    public final Object execute() {
        // Returns whatever c() on the target gives as the result of this work.
        return ((m2.d_2) this.target).c();
    }

    @Override
    public final void onButtonClick(ActivityDialog dialog, int action) {
        switch (this.type) {
            case 5: // FaceRecognitionActivity
            {
                final FaceRecognitionActivity activity = (FaceRecognitionActivity) this.target;
                // The dialog is dismissed before the upload starts.
                dialog.dismiss();
                activity.uploadPhoto();
            }
                return;

            default: // EditServerResultActivity
            {
                // CLEAR_TOP combined with SINGLE_TOP brings back an existing MainActivity and
                // closes the activities above it, rather than stacking a new copy on top.
                Context context = (EditServerResultActivity) this.target;
                context.startActivity(new Intent(context, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        }
    }

    @Override
    public final void onCallback(Object result, int code) {
        VideoMorphTask videoMorphTask = (VideoMorphTask) this.target;
        // The result is cast to String, so it must be a URL string or null; the code is passed on
        // unchanged.
        videoMorphTask.onResultUrl((String) result, code);
    }
}
