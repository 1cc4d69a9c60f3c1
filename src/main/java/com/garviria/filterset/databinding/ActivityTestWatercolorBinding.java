/*
 * Inflates the watercolor test layout and keeps typed references to its result image, lookup and
 * scale seek bars, clear button and list, beside the root LinearLayout. inflate collects the views
 * by id in one order, and the private constructor casts each array slot to its field type.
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
 * Views of activity_test_watercolor.xml (TestWatercolorActivity).
 */
public final class ActivityTestWatercolorBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView resultImage;
    @NonNull
    public final SeekBar lookupSeekBar;
    @NonNull
    public final SeekBar scaleSeekBar;
    @NonNull
    public final Button clearButton;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Slots follow the id order in inflate, so views[1] is lookupSeekBar and views[2] is
     * scaleSeekBar. Both are SeekBars, so a swap in that list would pass the casts unnoticed.
     */
    private ActivityTestWatercolorBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.resultImage = (ImageView) views[0];
        this.lookupSeekBar = (SeekBar) views[1];
        this.scaleSeekBar = (SeekBar) views[2];
        this.clearButton = (Button) views[3];
        this.recyclerView = (RecyclerView) views[4];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the inflated root, which inflate left unattached to any parent.
        return rootView;
    }

    /** Inflates activity_test_watercolor.xml; a missing view fails here with its resource name. */
    @NonNull
    public static ActivityTestWatercolorBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_test_watercolor, null, false);
        int[] ids = {R.id.resultImage, R.id.lookupSeekBar, R.id.scaleSeekBar, R.id.clearButton, R.id.recyclerView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new ActivityTestWatercolorBinding((LinearLayout) root, views);
    }
}
