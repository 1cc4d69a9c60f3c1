/*
 * Inflates the exposure test layout and keeps typed references to its preview image, two seek bars
 * and list, beside the root LinearLayout. inflate gathers the views by id into an array in one
 * order, and the private constructor reads that array back by index.
 */
package com.garviria.filterset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvinia.face.app.R;

/**
 * Views of activity_test_exposure.xml (TestExposureActivity).
 */
public final class ActivityTestExposureBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final SeekBar lookupSeekBar;
    @NonNull
    public final SeekBar blendSeekBar;
    @NonNull
    public final RecyclerView recyclerView;

    private ActivityTestExposureBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.previewImage = (ImageView) views[0];
        // Both bars are SeekBars, so swapping R.id.lookupSeekBar and R.id.blendSeekBar in the id
        // list still compiles and casts, but each field then points at the other bar.
        this.lookupSeekBar = (SeekBar) views[1];
        this.blendSeekBar = (SeekBar) views[2];
        this.recyclerView = (RecyclerView) views[3];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates activity_test_exposure.xml; a missing view fails here with its resource name. */
    @NonNull
    public static ActivityTestExposureBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root comes back unattached, and its own
        // layout_ attributes get no LayoutParams.
        View root = inflater.inflate(R.layout.activity_test_exposure, null, false);
        int[] ids = {R.id.previewImage, R.id.lookupSeekBar, R.id.blendSeekBar, R.id.recyclerView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new ActivityTestExposureBinding((LinearLayout) root, views);
    }
}
