package com.calvinia.face.app.view.loopviewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** Shrinks the pages beside the centred one, down to MIN_SCALE one page away. */
public class ScalaPageTransFormer implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale = Math.max(MIN_SCALE, 1f - Math.abs(position) * (1f - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
