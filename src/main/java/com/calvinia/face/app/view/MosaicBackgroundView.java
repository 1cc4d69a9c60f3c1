/*
 * Fills part of the view with a repeating tile of a drawable resource. onDraw asks
 * LayoutUtils.cropToFill for a rectangle from the current size and canvasAspect and paints it with
 * a paint whose shader repeats the bitmap on both axes; setCanvasAspect stores a new aspect and
 * requests a redraw.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.calvinia.face.app.R;

import app.fenvinia.LayoutUtils;

public class MosaicBackgroundView extends View {
    public Bitmap bitmap;
    public Paint paint;
    public float canvasAspect = -1.0F;

    public MosaicBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.edit_img_png);
        paint = new Paint();
        // The shader tiles from the canvas origin, so the pattern is aligned to the view rather
        // than to the drawn rectangle.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public float getCanvasAspect() {
        return canvasAspect;
    }

    public void setCanvasAspect(float value) {
        canvasAspect = value;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LayoutUtils.FloatRect rect = LayoutUtils.cropToFill(
                getWidth(), getHeight(), canvasAspect);
        canvas.drawRect(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom(), paint);
    }
}
