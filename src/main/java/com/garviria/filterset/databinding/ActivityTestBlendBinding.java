/*
 * Inflates the blend test layout and keeps typed references to its result image, seek bar, swap
 * check box and list, beside the root LinearLayout. The static inflate looks up each id in a fixed
 * order and collects the views into an array. The private constructor casts that array slot by
 * slot, so the id list and the casts must change together.
 */
package com.garviria.filterset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvinia.face.app.R;

/**
 * Views of activity_test_blend.xml (TestBlendActivity).
 */
public final class ActivityTestBlendBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView resultImage;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final CheckBox swapCheckBox;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Slot i holds the view found for the i-th id in inflate. views[2] is the swap CheckBox
     * because R.id.swapCheckBox is third in that list, and a view of another type there throws
     * ClassCastException.
     */
    private ActivityTestBlendBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.resultImage = (ImageView) views[0];
        this.seekBar = (SeekBar) views[1];
        this.swapCheckBox = (CheckBox) views[2];
        this.recyclerView = (RecyclerView) views[3];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates activity_test_blend.xml; a missing view fails here with its resource name. */
    @NonNull
    public static ActivityTestBlendBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_test_blend, null, false);
        int[] ids = {R.id.resultImage, R.id.seekBar, R.id.swapCheckBox, R.id.recyclerView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new ActivityTestBlendBinding((LinearLayout) root, views);
    }
}
