/*
 * Binds the four child views of the art test layout to typed fields. inflate looks up each id
 * under the inflated root, throws on the first id it cannot find, and passes the views in id order
 * to the private constructor, which casts them by position.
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
 * Views of activity_test_art.xml (TestArtActivity).
 */
public final class ActivityTestArtBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final Button clearButton;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * views must be in the order of the ids array in inflate; changing one order without the other
     * casts the wrong view.
     */
    private ActivityTestArtBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.imageView = (ImageView) views[0];
        this.seekBar = (SeekBar) views[1];
        this.clearButton = (Button) views[2];
        this.recyclerView = (RecyclerView) views[3];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates activity_test_art.xml; a missing view fails here with its resource name. */
    @NonNull
    public static ActivityTestArtBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller attaches the root, as
        // setContentView does.
        View root = inflater.inflate(R.layout.activity_test_art, null, false);
        int[] ids = {R.id.imageView, R.id.seekBar, R.id.clearButton, R.id.recyclerView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // The cast assumes the layout's top element is a LinearLayout.
        return new ActivityTestArtBinding((LinearLayout) root, views);
    }
}
