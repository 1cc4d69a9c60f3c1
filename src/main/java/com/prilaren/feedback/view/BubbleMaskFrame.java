/*
 * Masks its children to a chat-bubble shape. Each draw renders the children into an offscreen
 * layer, then draws a nine-patch bubble over them with DST_IN, which keeps the children's pixels
 * only where the bubble image has alpha. The bubble image is chosen once in the constructor from
 * the view's tag. setRatio resizes the mask rectangle inside a box half the screen wide and a
 * quarter of the screen high, then redraws.
 */
package com.prilaren.feedback.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calvinia.face.app.R;

public class BubbleMaskFrame extends RelativeLayout {
    public Paint maskPaint;
    public int baseWidth;
    public int baseHeight;
    public int width;
    public int height;
    public Bitmap bubbleBitmap;

    public BubbleMaskFrame(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        WindowManager wm = (WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Example: on a 1080x1920 screen the box is 540x480, and the mask starts at that full
        // size.
        baseWidth = metrics.widthPixels / 2;
        baseHeight = metrics.heightPixels / 4;
        width = baseWidth;
        height = baseHeight;

        // The view's tag selects the bubble drawable
        int tag = Integer.parseInt((String) getTag());
        if (tag == 0) {
            bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_bubble1);
        } else {
            bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_bubble2);
        }
        Paint dstPaint = new Paint();
        dstPaint.setColor(Color.RED);

        maskPaint = new Paint();
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        maskPaint.setXfermode(porterDuffXfermode);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Without this layer, DST_IN would also cut into whatever was already on the canvas
        // beneath the view, not just the children.
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        Rect rectF = new Rect(0, 0, width, height);
        NinePatch ninePatch = new NinePatch(bubbleBitmap, bubbleBitmap.getNinePatchChunk(), null);
        ninePatch.draw(canvas, rectF, maskPaint);
        canvas.restore();
    }

    /**
     * Fits a width/height ratio into the base box, e.g. base 540x480: ratio 2 gives 540x270, ratio
     * 0.5 gives 240x480. Zero or negative counts as 1, giving the largest square that fits.
     */
    public void setRatio(double ratio) {
        if (ratio <= 0) {
            ratio = 1;
        }
        // Compares against the box's own ratio, 540/480 = 1.125 in the example. Wider targets are
        // limited by width, and the rest, including an equal ratio, by height.
        if (ratio > (double) baseWidth / baseHeight) {
            width = baseWidth;
            // The cast truncates: ratio 3 gives 540/3 = 180.
            height = (int) (width / ratio);
        } else {
            height = baseHeight;
            width = (int) (height * ratio);
        }
        // Only the mask fields change, not the view's layout size, so a redraw is enough.
        invalidate();
    }
}
