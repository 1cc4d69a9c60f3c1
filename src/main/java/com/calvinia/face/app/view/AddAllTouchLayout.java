/*
 * Draws a red outline through four corner points plus a zoom icon on top of its children. setRect
 * stores the points and triggers a redraw, and onDraw draws nothing until points have been set. It
 * never consumes touches.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinia.face.app.R;

import app.fenvinia.ScreenUtils;

public class AddAllTouchLayout extends FrameLayout {

    public final Paint strokePaint = new Paint();
    public final float strokeWidth;
    /**
     * Eight floats read as four x,y corners at indices 0-1, 2-3, 4-5 and 6-7. The outline joins
     * them in the order 4, 6, 2, 0 and closes back, and the zoom icon is placed from corner 2-3.
     */
    public float[] rectPoints;

    public Bitmap zoomIcon;

    public AddAllTouchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        int strokeColor = Color.parseColor("#FF0000");
        strokeWidth = ScreenUtils.dpToPx(2.0F);
        new Matrix();

        // FrameLayout skips onDraw by default, so without this call neither the outline nor the
        // icon would ever appear.
        setWillNotDraw(false);

        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);

        zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.edit_icon_zoom);

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rectPoints == null) return;
        // 绘制外边框
        Paint paint = strokePaint;
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);

        Path path = new Path();
        path.moveTo(rectPoints[4], rectPoints[5]);
        path.lineTo(rectPoints[6], rectPoints[7]);
        path.lineTo(rectPoints[2], rectPoints[3]);
        path.lineTo(rectPoints[0], rectPoints[1]);
        path.close();
        // The zoom icon drawn next has its top-left corner 15dp up and left of corner 2-3, and it
        // is drawn with no paint.
        canvas.drawPath(path, paint);

        // 绘制小图标
        canvas.drawBitmap(zoomIcon, rectPoints[2] - ScreenUtils.dpToPx(15.0F), rectPoints[3] - ScreenUtils.dpToPx(15.0F), null);
    }

    /**
     * The caller's array is kept by reference, so the caller must call this again after changing
     * it to get a redraw.
     */
    public void setRect(float[] rectPoints) {
        this.rectPoints = rectPoints;
        invalidate();
    }

    public void setCanRotate(boolean canRotate) {
    }

    /**
     * Returning false for every event leaves touches to the views beneath this overlay.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
