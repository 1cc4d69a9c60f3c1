/*
 * Fills a rounded rectangle behind its children whose side insets and corner radius both shrink
 * linearly as progress goes from 0 to 1. Each setter stores its value and invalidates, so onDraw
 * always reads the latest color, padding, radius and progress.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 图集提示UI
 */
public class AlbumTipsRelativeLayout extends RelativeLayout {

    public int horizontalPadding = 0;
    public float radius = 0;
    /**
     * Kept within 0..1 by setProgress; 0 gives the full inset and radius, 1 gives a full-width
     * rectangle with square corners.
     */
    public float progress = 0;

    public final RectF rect = new RectF();
    /**
     * Applies anti-aliasing and bitmap filtering to everything drawn through the canvas in onDraw.
     */
    public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint paint = new Paint();

    public AlbumTipsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(drawFilter);
        // Example: padding 40 and progress 0.25 give left = 30, so the fill spans from x 30 to
        // width minus 30.
        float left = horizontalPadding * (1 - progress);
        // The top edge sits at minus the height, so the top rounded corners fall outside the view
        // and only the bottom corners show as rounded.
        rect.set(left, -getHeight(), getWidth() - left, getHeight());
        float radius = this.radius * (1 - progress);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(Math.min(progress, 1), 0);
        invalidate();
    }
}
