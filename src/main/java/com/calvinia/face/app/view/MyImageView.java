/*
 * An ImageView that logs and swallows any Throwable thrown while drawing, and turns a null or
 * recycled bitmap passed to setImageBitmap into a null image.
 */
package com.calvinia.face.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class MyImageView extends ImageView {
    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable throwable) {
            // Only the message is logged, not the stack trace.
            Log.e("MyImageView", "onDraw: 发生了绘制throw" + throwable.getMessage());
            Context context = getContext();
            if (context instanceof Activity) {
            }
        }
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        // 判断Bitmap是否是空或者回收
        if (null == bm || bm.isRecycled()) {
            super.setImageBitmap(null);
        } else {
            super.setImageBitmap(bm);
        }
    }
}
