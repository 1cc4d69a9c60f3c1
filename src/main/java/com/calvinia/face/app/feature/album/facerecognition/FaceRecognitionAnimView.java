/*
 * Draws a rounded outline around each face in faceInfoList, shifted by animOffsetX/animOffsetY and
 * scaled about its own centre by animScale. The face at selectedIndex is drawn orange and the
 * others white. Nothing is drawn until drawEnabled is true and the list is non-empty. Callers set
 * the animation fields directly and must invalidate themselves, while setSelectedIndex redraws on
 * its own.
 */
package com.calvinia.face.app.feature.album.facerecognition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.facerecognition.FaceCropper;

import com.welnolix.perfectme.bean.FaceInfoBean;

import app.fenvinia.ScreenUtils;

import java.util.List;

public class FaceRecognitionAnimView extends View {
    /**
     * Used for both the x and y corner radius, 10 dp converted to pixels.
     */
    public float cornerRadius;

    public Paint paint;
    public List<FaceInfoBean> faceInfoList;
    public float animOffsetX;
    public float animOffsetY;
    /**
     * Defaults to 0, which collapses every outline to a point at the face centre until it is set.
     */
    public float animScale;

    public static final int DEFAULT_INDEX = -1;

    public boolean drawEnabled = false;
    /**
     * -1 matches no list index, so no face is highlighted.
     */
    public int selectedIndex = -1;

    public FaceRecognitionAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(3.0f));
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setShadowLayer(10.0f, 2.0f, 2.0f, Color.parseColor("#818897"));
        cornerRadius = ScreenUtils.dpToPx(10.0f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawEnabled)
            return;
        if (faceInfoList == null || faceInfoList.size() == 0) {
            return;
        }
        paint.setColor(Color.WHITE);
        for (int i = 0; i < faceInfoList.size(); i++) {
            FaceInfoBean faceInfoBean = faceInfoList.get(i);
            RectF rectF = FaceCropper.getFaceRect(faceInfoBean, true);
            float left = rectF.left + animOffsetX;
            float top = rectF.top + animOffsetY;
            float right = rectF.right + animOffsetX;
            float bottom = rectF.bottom + animOffsetY;

            // 以人脸中心按动画比例缩放
            RectF faceRect = new RectF(left, top, right, bottom);
            // Example: a 100x80 face with animScale 1.2 becomes 120x96 around the same centre;
            // with animScale 1 the rectangle is unchanged.
            left = faceRect.centerX() - faceRect.width() * animScale / 2;
            top = faceRect.centerY() - faceRect.height() * animScale / 2;
            right = faceRect.centerX() + faceRect.width() * animScale / 2;
            bottom = faceRect.centerY() + faceRect.height() * animScale / 2;

            RectF scaledFaceRect = new RectF(left, top, right, bottom);
            // The colour is chosen per face, so only the face at selectedIndex gets the orange
            // tint.
            paint.setColor(i == selectedIndex ? 0xFFFF8565 : Color.WHITE);
            canvas.drawRoundRect(scaledFaceRect, cornerRadius, cornerRadius, paint);
        }
    }

    public void setFaceInfoBeanList(List<FaceInfoBean> facerect) {
        // Stores the caller's list reference and does not redraw; call invalidate afterwards.
        this.faceInfoList = facerect;
    }

    public void setSelectedIndex(int i) {
        selectedIndex = i;
        invalidate();
    }
}
