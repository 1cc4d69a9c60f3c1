/*
 * A text view that uses the bundled regular Josefin Sans font. Both constructors load the same
 * font through TypefaceCache, so views built in code and views inflated from XML look the same.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.manager.TypefaceCache;

public class AppUITextView extends AppCompatTextView {

    public AppUITextView(Context context) {
        super(context);

        // The font is applied only when the load returns a non-null typeface; otherwise the
        // default typeface stays.
        Typeface typeface = TypefaceCache.loadTypeface(context, "font/JosefinSans-Regular.ttf");
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    public AppUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Same loading as the code constructor, so XML-inflated labels match views created in
        // code.
        Typeface typeface = TypefaceCache.loadTypeface(context, "font/JosefinSans-Regular.ttf");
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

}
