/*
 * Inflates the seek bar layout into this frame and checks that its seek bar and two text children
 * exist, failing in the constructor otherwise. The views found are not kept, so the check only
 * guards the layout's shape.
 */
package com.garviria.filterset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.calvinia.face.app.R;

public class SeekBarLayout extends FrameLayout {
    public SeekBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot false returns the layout's own root rather than this frame,
        // so the lookups below search that root, which is then attached by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.fs_layout_seek_bar, this, false);
        addView(view);

        // Make sure the inflated layout holds every required child view
        int missingId;
        // missingId is set just before each lookup, so a break leaves it naming the first absent
        // child and skips the later lookups.
        missing: {
            missingId = R.id.sb;
            SeekBar seekBar = ViewBindings.findChildViewById(view, R.id.sb);
            if (seekBar == null) {
                break missing;
            }
            missingId = R.id.tc;
            TextView tcView = ViewBindings.findChildViewById(view, R.id.tc);
            if (tcView == null) {
                break missing;
            }
            missingId = R.id.tt;
            TextView ttView = ViewBindings.findChildViewById(view, R.id.tt);
            if (ttView == null) {
                break missing;
            }
            FrameLayout root = (FrameLayout) view;
            return;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
