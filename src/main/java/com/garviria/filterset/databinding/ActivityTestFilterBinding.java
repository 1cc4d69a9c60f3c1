/*
 * Inflates the filter test layout and keeps typed references to its result image, progress and
 * minimum seek bars, init button and list, beside the root LinearLayout. inflate resolves five ids
 * in a fixed order, and the private constructor casts views[0] to views[4] in that same order.
 */
package com.garviria.filterset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvinia.face.app.R;

/**
 * Views of activity_test_filter.xml (TestFilterActivity).
 */
public final class ActivityTestFilterBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView resultImageView;
    @NonNull
    public final SeekBar progressSeekBar;
    @NonNull
    public final SeekBar minSeekBar;
    @NonNull
    public final Button initButton;
    @NonNull
    public final RecyclerView recyclerView;

    private ActivityTestFilterBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.resultImageView = (ImageView) views[0];
        this.progressSeekBar = (SeekBar) views[1];
        this.minSeekBar = (SeekBar) views[2];
        this.initButton = (Button) views[3];
        this.recyclerView = (RecyclerView) views[4];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates activity_test_filter.xml; a missing view fails here with its resource name. */
    @NonNull
    public static ActivityTestFilterBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_test_filter, null, false);
        // This order is the contract with the constructor. R.id.initButton is fourth, so it lands
        // in views[3] and is cast to Button, and inserting an id means shifting every later index
        // there.
        int[] ids = {R.id.resultImageView, R.id.progressSeekBar, R.id.minSeekBar, R.id.initButton, R.id.recyclerView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // The layout's root element must be a LinearLayout, or this cast throws
        // ClassCastException.
        return new ActivityTestFilterBinding((LinearLayout) root, views);
    }
}
