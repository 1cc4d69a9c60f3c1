package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callbacks.ActionRunnable2;
import app.callbacks.GlitchClickListener;
import app.callbacks.GlitchSeekListener;
import app.callbacks.MultiCallback;
import app.effects.GlitchManager;

import com.garviria.filterset.adapter.ModuleFSGlitchAdapter;
import com.garviria.filterset.databinding.ActivityTestGlitchBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import prilaren.com.pack.bean.FilterCallback;
import prilaren.com.pack.bean.Glitch;
import prilaren.com.pack.bean.GlitchGroup;

/**
 * Test screen for the glitch catalog of config/glitch.json. A tap on a row sets glitch
 * (UiActionTask 1); the bar picks the time within the glitch's show time. The tree holds no glitch
 * renderer, so the preview shows the source picture and the status line the chosen glitch and time.
 */
public class TestGlitchActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    public ActivityTestGlitchBinding binding;
    public Bitmap sourceBitmap;
    public Glitch glitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTestGlitchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sourceBitmap = TestImages.load(TestImages.sourcePath(this, TestImages.EXTRA_IMAGE_PATH, TestImages.DEMO_ASSET));
        binding.previewImageView.setImageBitmap(sourceBitmap);

        GlitchManager.instance.loadGlitches();
        List<Glitch> glitches = new ArrayList<>();
        if (GlitchManager.instance.glitchGroups != null) {
            for (GlitchGroup group : GlitchManager.instance.glitchGroups) {
                if (group.glitches != null) {
                    glitches.addAll(group.glitches);
                }
            }
        }
        ModuleFSGlitchAdapter adapter = new ModuleFSGlitchAdapter();
        adapter.glitches = glitches;
        adapter.listener = new MultiCallback(this, 0);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);

        binding.seekBar.setOnSeekBarChangeListener(new GlitchSeekListener(this));
        binding.runButton.setOnClickListener(new GlitchClickListener());
    }

    /** Called off the main thread once glitch is set; the preview is updated on the main thread. */
    public void applyGlitch() {
        runOnUiThread(this::updatePreview);
    }

    /** Shows the chosen glitch at the bar's time (seconds within its show time). */
    public void updatePreview() {
        Glitch glitch = this.glitch;
        if (glitch != null) {
            float time = glitch.getShowTime() * binding.seekBar.getProgress() / 100.0f;
            binding.statusText.setText(String.format(Locale.US, "%s  %.2fs / %.2fs", glitch.title, time, glitch.getShowTime()));
        }
        new GlitchFilterCallback(this).onCallback(sourceBitmap, 0);
    }

    /** Puts a picture into previewImageView (ActionRunnable2 1). */
    public static final class GlitchFilterCallback implements FilterCallback {
        public final TestGlitchActivity owner;

        public GlitchFilterCallback(TestGlitchActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onCallback(Object result, int code) {
            owner.runOnUiThread(new ActionRunnable2(1, this, result));
        }

        @Override
        public void onProgress(float progress) {
        }
    }
}
