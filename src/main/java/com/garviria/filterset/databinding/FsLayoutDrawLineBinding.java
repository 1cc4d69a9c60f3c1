/*
 * Holds the root RelativeLayout of the line-drawing panel with its four TextView controls and the
 * DrawLineView, each received as a constructor argument.
 */
package com.garviria.filterset.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.garviria.filterset.view.line.DrawLineView;

/**
 * Views of fs_layout_draw_line.xml: the point-type buttons, remove, and the drawing view.
 */
public final class FsLayoutDrawLineBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TextView cbCubic;
    @NonNull
    public final TextView cbLinear;
    @NonNull
    public final TextView cbQuadratic;
    @NonNull
    public final TextView cbRemove;
    @NonNull
    public final DrawLineView viewDrawLine;

    /**
     * Each field keeps exactly the reference it is given, with no lookup or null check. The four
     * TextView parameters cbCubic, cbLinear, cbQuadratic and cbRemove share one type, so an
     * argument swapped among them compiles and binds the wrong control.
     */
    public FsLayoutDrawLineBinding(@NonNull RelativeLayout rootView, @NonNull TextView cbCubic, @NonNull TextView cbLinear, @NonNull TextView cbQuadratic, @NonNull TextView cbRemove, @NonNull DrawLineView viewDrawLine) {
        this.rootView = rootView;
        this.cbCubic = cbCubic;
        this.cbLinear = cbLinear;
        this.cbQuadratic = cbQuadratic;
        this.cbRemove = cbRemove;
        this.viewDrawLine = viewDrawLine;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
