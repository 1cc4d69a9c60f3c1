package app.fenvinia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.calvinia.face.app.R;

import java.lang.ref.WeakReference;

/**
 * This class represents an ImageSpan for the "Copy" icon in a TextView.
 *
 * Responsibilities:
 *  - Provides a drawable for the copy icon using an R.drawable resource.
 *  - Keeps the drawable used for drawing in a WeakReference.
 *  - Calculates the size and vertical alignment of the drawable within the text.
 *
 * Relationships:
 *  - Extends ImageSpan: Inherits image drawing and size measurement behavior.
 *  - Uses R.drawable.btn_copy: Default drawable resource for the copy icon.
 *  - Works with Paint, Canvas, and FontMetricsInt to determine position and size.
 */
public final class CopyIconSpan extends ImageSpan {

    public WeakReference<Drawable> drawableRef;

    public CopyIconSpan(Context context) {
        super(context, R.drawable.btn_copy, DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // Reuses the drawable held weakly, and fetches a new one from getDrawable only after it
        // has been collected or before the first draw.
        Drawable b = null;
        if (drawableRef != null) {
            b = drawableRef.get();
        }
        if (b == null) {
            b = getDrawable();
            drawableRef = new WeakReference<>(b);
        }
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The formula centres the icon on the middle of the text, which is y + (ascent + descent)
        // / 2, and then moves it up by half the icon height. For example, with y=100, ascent=-40,
        // descent=10 and an icon 20 tall: 100 + 10 - 25 - 10 = 75, so the icon spans 75..95 around
        // the text middle at 85.
        int transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            // Widens the line metrics so the line is as tall as the icon, centred on the font's
            // middle, and matches the offset used in draw.
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The advance is bounds.right, which equals the icon width only while the bounds start at
        // x=0.
        return rect.right;
    }
}
