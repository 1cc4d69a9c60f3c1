/*
 * Makes the layout square when exactly one side is wrap_content, by measuring with the fixed
 * side's spec for both; otherwise it measures normally.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Example: a wrap_content width and a 200dp height give both sides the height spec, so the
        // layout becomes 200dp square.
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT && getLayoutParams().height != LayoutParams.WRAP_CONTENT) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }else if (getLayoutParams().height == LayoutParams.WRAP_CONTENT && getLayoutParams().width != LayoutParams.WRAP_CONTENT) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
