/*
 * Draws a saturation/value square for the current hue, with a marker bitmap at the picked point,
 * and converts touches inside the square back into saturation and value. Nothing is painted for
 * the square until setColor or setHue runs, because only setHue builds the shader. The hsv array
 * is shared state: setColor writes all three entries, setHue writes the hue, touch handling writes
 * saturation and value, and getRgbColor reads all three. The marker position is kept in view
 * pixels, offset by padding on the left and top.
 */
package com.garviria.filterset.view.color;

import app.concurrent.RecordMapper;
import app.fenvinia.ScreenUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinia.face.app.R;

public class SVPickerView extends View {

    /**
     * These sizes are fixed from screen metrics when the class loads, so the square spans the
     * screen width less the padding on both sides.
     */
    public static final int padding = ScreenUtils.dpToPx(14.0F);
    public static final int pickerWidth = ScreenUtils.getScreenWidth() - padding * 2;
    public static final int pickerHeight = ScreenUtils.dpToPx(120.0F);

    public final float[] hsv = new float[3];
    public final PointF position = new PointF();
    public final PointF lastTouch = new PointF();

    public Paint paint;
    public Bitmap bitmap;
    public ComposeShader shader;
    public SvPickListener listener;

    public SVPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_color_picker);
    }

    public void setColor(@NonNull float[] hsv) {
        System.arraycopy(hsv, 0, this.hsv, 0, 3);
        float s = hsv[1]; //位置百分比
        float v = hsv[2];
        // Saturation from 0 to 1 maps left to right across the square: s = 0.5 gives padding +
        // pickerWidth / 2.
        position.x = pickerWidth * s + padding;
        position.y = RecordMapper.lerp(1.0f, v, pickerHeight, padding);
        setHue(hsv[0]);
    }

    public void setHue(float hue) {
        hsv[0] = hue;
        // The horizontal gradient runs from white to the fully saturated hue, and the vertical one
        // runs from white at the top to black at the bottom. Multiplying them darkens the hue
        // blend toward the bottom edge.
        LinearGradient hGradient = new LinearGradient(
                padding, 0f, pickerWidth + padding, 0f,
                Color.WHITE,
                Color.HSVToColor(new float[]{hue, 1.0f, 1.0f}),
                Shader.TileMode.CLAMP);
        LinearGradient vGradient = new LinearGradient(
                0f, padding, 0f, pickerHeight + padding,
                Color.WHITE,
                Color.BLACK,
                Shader.TileMode.CLAMP);
        shader = new ComposeShader(vGradient,hGradient, PorterDuff.Mode.MULTIPLY);
        postInvalidate();
    }

    public int getRgbColor() {
        int color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * This is the inverse of the mapping in setColor. The top edge (y = padding) gives v = 1 and
     * the bottom edge gives v = 0; x = padding + pickerWidth gives s = 1.
     */
    public final void updateColorFromPosition() {
        float s = (position.x - padding) / (float) pickerWidth;
        float v = 1.0f - (position.y - padding) / (float) pickerHeight;
        hsv[1] = s;
        hsv[2] = v;
        if (listener != null) {
            // the pick listener takes no action on the picked color
            getRgbColor();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The square is skipped until setHue has built a shader.
        if (paint != null && shader != null) {
            paint.setShader(shader);
            canvas.drawRect(padding, padding, pickerWidth + padding, pickerHeight + padding, paint);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            // Centres the marker bitmap on the picked position.
            canvas.drawBitmap(bitmap, position.x - bitmap.getWidth() / 2f, position.y - bitmap.getHeight() / 2f, null);
        }
    }

    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x1 = event.getX();
                float y1 = event.getY();
                //点击位置不在取色区域不处理
                if (x1 < padding || x1 > pickerWidth + padding || y1 < padding || y1 > pickerHeight  + padding) {
                    // Returning false on a down event outside the square means the rest of that
                    // gesture is not delivered to this view.
                    return false;
                }
                position.set(x1, y1);
                updateColorFromPosition();
                lastTouch.set(x1, y1);
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float x2 = event.getX();
                float y2 = event.getY();
                // A move shifts the marker by the finger's delta since the last event instead of
                // jumping to the finger. The marker is then clamped to the square, so a drag that
                // leaves the square pins s or v at 0 or 1.
                position.x += x2 - lastTouch.x;
                position.y += y2 - lastTouch.y;
                position.x = Math.max(padding, Math.min(pickerWidth + padding, position.x));
                position.y = Math.max(padding, Math.min(pickerHeight + padding, position.y));
                updateColorFromPosition();
                lastTouch.set(x2, y2);
                postInvalidate();
                break;
        }
        // Handled down and move events, and every other action, report the event as consumed.
        return true;
    }

    public void setSvPickListener(SvPickListener listener) {
        this.listener = listener;
    }

    public interface SvPickListener {
    }
}
