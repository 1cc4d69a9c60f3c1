/*
 * Press-and-hold comparison for the edit preview. While a finger is down or moving, the original
 * photo is loaded with Glide into compareImage, shown, and fitted by a matrix onto the corner
 * points that the feature renderer reports for the current view size. Any other action, such as
 * lift or cancel, hides it again. The listener consumes every event, so it keeps receiving the
 * rest of the gesture.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.geometry.PointUtil;
import com.calvinia.face.app.feature.add.AddAllEditActivity;

/** @noinspection deprecation*/
public final class FacePreviewTouchListener implements View.OnTouchListener {
    public final AddAllEditActivity activity;

    public FacePreviewTouchListener(AddAllEditActivity activity) {
        this.activity = activity;
    }

    /** @noinspection deprecation*/
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final int MASKEDACTION = event.getActionMasked();
        final AddAllEditActivity activity = FacePreviewTouchListener.this.activity;
        if ((MASKEDACTION == MotionEvent.ACTION_DOWN || MASKEDACTION == MotionEvent.ACTION_MOVE)) {
            // A new Glide load is issued for each down and move event; the bitmap is set when it
            // arrives, while the matrix below is applied at once.
            com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(activity).asBitmap().load(activity.pathParam.originalPath);
            CustomTarget<Bitmap> requestListener = new CustomTarget<Bitmap>() {
                @Override
                public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap bitmap = (Bitmap) resource;
                    activity.binding.compareImage.setImageBitmap(bitmap);
                }

                @Override
                public final void onLoadCleared(@Nullable Drawable placeholder) {
                }
            };
            request.into(requestListener);

            activity.binding.compareImage.setVisibility(View.VISIBLE);
            // computeScreenPos returns x,y pairs; innerMatrix treats point 0 to 1 as the width
            // edge, 0 to 2 as the height edge and 0 to 3 as the diagonal, so at least eight floats
            // are needed.
            float[] points = activity.binding.featureRenderView.getFeatureRender().computeScreenPos(activity.binding.featureRenderView.getWidth(), activity.binding.featureRenderView.getHeight());
            innerMatrix(activity.binding.compareImage, activity.pathParam.originalWidth, activity.pathParam.originalHeight, points);
        } else {
            activity.binding.compareImage.setVisibility(View.GONE);
        }
        return true;
    }

    private static void innerMatrix(ImageView imageView, int originalWidth, int originalHeight, float[] points) {
        Matrix matrix = new Matrix();

        // Angle of the 0-to-1 edge, moved into [0, 360): an edge tilted by -30 degrees yields 330.
        float angle = (float) (Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0])) + 360) % 360;
        float scaleX = originalWidth;
        float scaleY = originalHeight;
        float width = PointUtil.distance(new PointF(points[0], points[1]), new PointF(points[2], points[3]));
        float height = PointUtil.distance(new PointF(points[0], points[1]), new PointF(points[4], points[5]));
        // The center is the midpoint of the 0-to-3 diagonal.
        float centerX = (points[0] + points[6]) / 2;
        float centerY = (points[1] + points[7]) / 2;
        // 图片位移
        matrix.setTranslate(centerX - originalWidth / 2.0f, centerY - originalHeight / 2.0f);
        // 图片旋转
        matrix.postRotate(angle, centerX, centerY);
        // 让图片最终轮廓大小等于检测的大小
        matrix.postScale(width / scaleX, height / scaleY, centerX, centerY);

        // A 1000x800 image on a quad with 500 and 400 edges gets a scale of 0.5 on both axes. The
        // matrix takes effect only when the ImageView's scale type is MATRIX.
        imageView.setImageMatrix(matrix);
    }
}
