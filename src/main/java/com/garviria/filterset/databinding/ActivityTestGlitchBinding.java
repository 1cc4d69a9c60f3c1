/*
 * Inflates the glitch test layout and keeps typed references to its preview image, status text,
 * seek bar, run button and list, beside the root LinearLayout. inflate finds the five views by id
 * and stores them in an array, and the private constructor casts them back by the same positions.
 */
package com.garviria.filterset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvinia.face.app.R;

/**
 * Views of activity_test_glitch.xml (TestGlitchActivity).
 */
public final class ActivityTestGlitchBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView previewImageView;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final Button runButton;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Each cast trusts the view type at that index. If R.id.runButton were on a view that is not a
     * Button, construction would fail here with ClassCastException.
     */
    private ActivityTestGlitchBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.previewImageView = (ImageView) views[0];
        this.statusText = (TextView) views[1];
        this.seekBar = (SeekBar) views[2];
        this.runButton = (Button) views[3];
        this.recyclerView = (RecyclerView) views[4];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates activity_test_glitch.xml; a missing view fails here with its resource name. */
    @NonNull
    public static ActivityTestGlitchBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_test_glitch, null, false);
        int[] ids = {R.id.previewImageView, R.id.statusText, R.id.seekBar, R.id.runButton, R.id.recyclerView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The loop stops at the first id not found, so the message names only that one even
            // when several are missing.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new ActivityTestGlitchBinding((LinearLayout) root, views);
    }
}
