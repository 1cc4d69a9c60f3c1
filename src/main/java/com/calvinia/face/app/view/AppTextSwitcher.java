/*
 * An animated text switcher whose two child TextViews come from AppTextSwitcherFactory and slide
 * with the text_in and text_out animations. XML text, size, color and gravity are read once in the
 * constructor and applied to both children, so the style survives each swap. setTextImmediately
 * changes the visible child without animating.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.util.AppUtils;

import com.calvinia.face.app.R;

import app.fenvinia.ScreenUtils;

import app.ui.widget.AppTextSwitcherFactory;

public class AppTextSwitcher extends TextSwitcher {

    public AppTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The factory must be set before anything else, because every later call reads the two
        // children it creates.
        setFactory(new AppTextSwitcherFactory(this));
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.text_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.text_out));

        if (attrs != null) {
            // Indices 0 to 3 below are positions within AppUtils.textAttrs, not resource ids.
            TypedArray array = context.obtainStyledAttributes(attrs, AppUtils.textAttrs);
            int textColor = array.getColor(1, -12566464);
            String text = array.getString(3);
            // The size defaults to 24dp converted to pixels when the attribute is absent.
            int defTextSize = ScreenUtils.dpToPx(24.0F);
            int textSize = array.getDimensionPixelSize(0, defTextSize);
            int textGravity = array.getInt(2, Gravity.CENTER);
            // Recycled once all values are read and before any is applied.
            array.recycle();

            setText(text);
            // The size is already in pixels, so it is set with COMPLEX_UNIT_PX to avoid scaling it
            // a second time.
            float size = textSize;
            TextView currentView = (TextView) getCurrentView();
            if (currentView != null) {
                currentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            TextView nextView = (TextView) getNextView();
            if (nextView != null) {
                nextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            setTextColor(textColor);
            setGravity(textGravity);
        }
    }

    /**
     * Both children are styled, since the hidden one becomes visible on the next swap and would
     * otherwise keep its old color.
     */
    public void setTextColor(int textColor) {
        TextView currentView = (TextView) getCurrentView();
        if (currentView != null) {
            currentView.setTextColor(textColor);
        }
        TextView nextView = (TextView) getNextView();
        if (nextView != null) {
            nextView.setTextColor(textColor);
        }
    }

    public void setGravity(int textGravity) {
        TextView currentView = (TextView) getCurrentView();
        if (currentView != null) {
            currentView.setGravity(textGravity);
        }
        TextView nextView = (TextView) getNextView();
        if (nextView != null) {
            nextView.setGravity(textGravity);
        }
    }

    /**
     * Only the visible child changes, with no animation; the hidden child keeps its previous text.
     */
    public void setTextImmediately(String text) {
        TextView currentView = (TextView) getCurrentView();
        if (currentView != null) {
            currentView.setText(text);
        }
    }
}
