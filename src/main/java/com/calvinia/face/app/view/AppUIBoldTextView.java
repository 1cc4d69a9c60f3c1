/*
 * A text view that uses the bundled bold Josefin Sans font, loaded through TypefaceCache, when
 * that font is available.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.manager.TypefaceCache;

public class AppUIBoldTextView extends AppCompatTextView {

    public AppUIBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface typeface = TypefaceCache.loadTypeface(context, "font/JosefinSans-Bold.ttf");
        // If loading fails and returns null, the view keeps its default typeface instead of
        // crashing.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

}
