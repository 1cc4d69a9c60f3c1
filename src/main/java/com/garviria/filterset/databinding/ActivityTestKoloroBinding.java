/*
 * Inflates the color-grading test layout and keeps typed references to twenty-two views beside the
 * root LinearLayout. These are an image container holding a TestKoloroTextureView, three image
 * views, two text views, copy and process buttons, and the TextSeekBar controls. inflate resolves
 * all ids through one array, and the private constructor casts them back by position. No lookup
 * happens after construction, so each field stays bound to the view found during inflate.
 */
package com.garviria.filterset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvinia.face.app.R;
import com.garviria.filterset.view.TestKoloroTextureView;
import com.garviria.filterset.view.TextSeekBar;

/**
 * Views of activity_test_koloro.xml (TestKoloroActivity): the live GL preview, the processed result, and the thirteen grading bars.
 */
public final class ActivityTestKoloroBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final RelativeLayout imageLayout;
    @NonNull
    public final TestKoloroTextureView textureView;
    @NonNull
    public final ImageView originalView;
    @NonNull
    public final ImageView resultImage;
    @NonNull
    public final ImageView compareView;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView pathText;
    @NonNull
    public final Button copyButton;
    @NonNull
    public final Button processButton;
    @NonNull
    public final TextSeekBar brightnessBar;
    @NonNull
    public final TextSeekBar exposureBar;
    @NonNull
    public final TextSeekBar contrastBar;
    @NonNull
    public final TextSeekBar highlightsBar;
    @NonNull
    public final TextSeekBar shadowsBar;
    @NonNull
    public final TextSeekBar ambienceBar;
    @NonNull
    public final TextSeekBar temperatureBar;
    @NonNull
    public final TextSeekBar tintBar;
    @NonNull
    public final TextSeekBar structureBar;
    @NonNull
    public final TextSeekBar sharpenBar;
    @NonNull
    public final TextSeekBar vibranceBar;
    @NonNull
    public final TextSeekBar saturationBar;
    @NonNull
    public final TextSeekBar fadeBar;

    /**
     * Slots 0 to 8 are the container, image views, texts and buttons. Slots 9 to 21 are the bars
     * in this order: brightness, exposure, contrast, highlights, shadows, ambience, temperature,
     * tint, structure, sharpen, vibrance, saturation and fade. All of these bars share the
     * TextSeekBar type, so a reordered id list would still cast and silently bind the wrong bar.
     */
    private ActivityTestKoloroBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.imageLayout = (RelativeLayout) views[0];
        this.textureView = (TestKoloroTextureView) views[1];
        this.originalView = (ImageView) views[2];
        this.resultImage = (ImageView) views[3];
        this.compareView = (ImageView) views[4];
        this.statusText = (TextView) views[5];
        this.pathText = (TextView) views[6];
        this.copyButton = (Button) views[7];
        this.processButton = (Button) views[8];
        this.brightnessBar = (TextSeekBar) views[9];
        this.exposureBar = (TextSeekBar) views[10];
        this.contrastBar = (TextSeekBar) views[11];
        this.highlightsBar = (TextSeekBar) views[12];
        this.shadowsBar = (TextSeekBar) views[13];
        this.ambienceBar = (TextSeekBar) views[14];
        this.temperatureBar = (TextSeekBar) views[15];
        this.tintBar = (TextSeekBar) views[16];
        this.structureBar = (TextSeekBar) views[17];
        this.sharpenBar = (TextSeekBar) views[18];
        this.vibranceBar = (TextSeekBar) views[19];
        this.saturationBar = (TextSeekBar) views[20];
        this.fadeBar = (TextSeekBar) views[21];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates activity_test_koloro.xml; a missing view fails here with its resource name. */
    @NonNull
    public static ActivityTestKoloroBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with no parent, so the returned root is detached, and its own
        // layout_ attributes have no parent to apply to.
        View root = inflater.inflate(R.layout.activity_test_koloro, null, false);
        // There are twenty-two ids, and position i here becomes views[i] in the constructor. For
        // example, R.id.temperatureBar sits at position 15 and is cast to TextSeekBar as
        // temperatureBar.
        int[] ids = {R.id.imageLayout, R.id.textureView, R.id.originalView, R.id.resultImage, R.id.compareView, R.id.statusText, R.id.pathText, R.id.copyButton, R.id.processButton, R.id.brightnessBar, R.id.exposureBar, R.id.contrastBar, R.id.highlightsBar, R.id.shadowsBar, R.id.ambienceBar, R.id.temperatureBar, R.id.tintBar, R.id.structureBar, R.id.sharpenBar, R.id.vibranceBar, R.id.saturationBar, R.id.fadeBar};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The check runs in list order, so when several views are absent the error names the
            // earliest one in this array.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // The root element of the layout must be a LinearLayout for this cast to succeed.
        return new ActivityTestKoloroBinding((LinearLayout) root, views);
    }
}
