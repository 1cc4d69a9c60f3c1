/*
 * Runnable for the all-in-one edit screen with three modes. Mode 0 releases the feature renderer.
 * Mode 1 wires the project into the renderer and sets an initial zoom. Any other mode hides
 * loading and opens the server edit screen with the image path. Mode 1 divides by the render
 * view's height, so it needs the view already laid out.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Matrix;

import app.fenvinia.LayoutUtils;
import com.calvinia.face.app.databinding.ActivityAddAllBinding;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.add.AddServerEditActivity;

public final class AddAllActionRunnable implements Runnable {

    public final int mode;
    public final AddAllEditActivity activity;

    public AddAllActionRunnable(AddAllEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // The renderer may be absent, so release is skipped when it is null.
                if (activity.binding.featureRenderView.getFeatureRender() != null) {
                    activity.binding.featureRenderView.getFeatureRender().release();
                }
                return;
            }
            case 1: {

                ActivityAddAllBinding vb = activity.binding;
                // Aspect is width over height as a float; for a 1080 by 1440 view that is 0.75.
                vb.mosaicBackground.setCanvasAspect(vb.featureRenderView.getWidth() * 1.0F / activity.binding.featureRenderView.getHeight());


                activity.binding.featureRenderView.getFeatureRender().project = activity.picsItem;
                activity.binding.featureRenderView.setCanvasAspect(activity.binding.featureRenderView.getWidth() * 1.0F / activity.binding.featureRenderView.getHeight());
                activity.binding.featureRenderView.getFeatureRender().vipListener = new com.android.billingclient.api.b0_2();
                // Both rects are computed for the project's aspect inside the view, and the matrix
                // scales from the fitted size to the cropped size.
                LayoutUtils.FloatRect rect_fitInside = LayoutUtils.fitInside(activity.binding.featureRenderView.getWidth(), activity.binding.featureRenderView.getHeight(), activity.picsItem.width * 1.0F / activity.picsItem.height);
                LayoutUtils.FloatRect rect_cropToFill = LayoutUtils.cropToFill(activity.binding.featureRenderView.getWidth(), activity.binding.featureRenderView.getHeight(), activity.picsItem.width * 1.0F / activity.picsItem.height);
                // If the fitted rect is 1000 by 500 at (0, 250) and the cropped rect is 2000 by
                // 1000, both scale factors are 2 and the pivot is the fitted rect's centre, (500,
                // 500).
                Matrix mt = new Matrix();
                // 缩放矩阵
                mt.setScale(rect_cropToFill.width / rect_fitInside.width,
                        rect_cropToFill.height / rect_fitInside.height,
                        rect_fitInside.width / 2F + rect_fitInside.x,
                        rect_fitInside.height / 2F + rect_fitInside.y);
                // The matrix is copied only when the renderer has a transform object; otherwise no
                // initial zoom is applied.
                if (activity.binding.featureRenderView.getFeatureRender().transform != null) {
                    activity.binding.featureRenderView.getFeatureRender().transform.matrix.set(mt);
                }

                activity.binding.featureRenderView.requestRender();
                activity.binding.featureRenderView.getFeatureRender().activityRef = new AddAllEditHolder(activity);
                return;
            }
            default: {
                activity.dismissLoading();

                Intent intent = new Intent(activity, AddServerEditActivity.class);
                intent.putExtra("oriPath", activity.pathParam.imagePath);
                // Request code 1024 identifies this launch when the result returns to the
                // activity.
                activity.startActivityForResult(intent, 1024);
                return;
            }
        }
    }
}
