package com.calvinia.face.app.feature.faceretouch.item;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Hold-to-compare button of the retouch editor. It is dimmed until an adjustment has been edited,
 * since there is nothing to compare before.
 */
public class FaceRetouchCompareView extends AppCompatImageView {
    public boolean edited;

    public FaceRetouchCompareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAlpha(0.4f);
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
        setAlpha(edited ? 1f : 0.4f);
    }
}
