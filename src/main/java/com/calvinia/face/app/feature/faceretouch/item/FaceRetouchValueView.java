/*
 * Paints a stroked circle fitted inside the view as a track, the value arc over it and an optional
 * icon in the middle. The setters only store state and invalidate, so onDraw repaints everything
 * from the fields.
 */
package com.calvinia.face.app.feature.faceretouch.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Round value badge of a retouch adjustment: a ring filled clockwise from the top by value
 * (0..1) around a centre icon. Selected views draw the ring in the accent colour.
 */
public class FaceRetouchValueView extends View {
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ringRect = new RectF();
    public Drawable centerIcon;
    public float value;

    public FaceRetouchValueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2.5dp in pixels; at density 3 it is 7.5px. Both paints share it so the arc
        // lies exactly over the track.
        float stroke = 2.5f * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(stroke);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
        valuePaint.setColor(Color.WHITE);
    }

    public void setCenterIcon(int resId) {
        centerIcon = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /** value is clamped to 0..1. */
    public void setValue(float value) {
        this.value = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so the ring is inset by half a stroke to stay
        // unclipped; a 100px view with a 7.5px stroke gets a ring rect from 3.75 to 96.25.
        float half = trackPaint.getStrokeWidth() / 2f;
        ringRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(ringRect, trackPaint);
        // The colour is chosen on every draw because selection can change without setValue, as
        // when the adapter rebinds a row.
        valuePaint.setColor(isSelected() ? Color.parseColor("#FFD54F") : Color.WHITE);
        if (value > 0f) {
            // The sweep starts at -90 degrees (12 o'clock); a value of 0.25 sweeps 90 degrees to 3
            // o'clock. At zero no arc is drawn.
            canvas.drawArc(ringRect, -90f, 360f * value, false, valuePaint);
        }
        if (centerIcon != null) {
            // The icon is half the shorter side, centred; a 100x80 view gives a size of 40, left
            // 30 and top 20.
            int size = (int) (Math.min(getWidth(), getHeight()) * 0.5f);
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            centerIcon.setBounds(left, top, left + size, top + size);
            centerIcon.draw(canvas);
        }
    }
}
