package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callbacks.IndexedClickListener;
import app.callbacks.MultiCallbackHandler;
import app.callbacks.ProgressListener;
import app.callbacks.UiActionTask;
import app.callbacks.WatercolorSeekListener;
import app.download.DownloadHelper;
import app.effects.WatercolorManager;
import app.effects.WatercolorTask;
import app.fenvinia.ThreadUtils;

import com.garviria.filterset.adapter.ModuleFSWatercolorAdapter;
import com.garviria.filterset.databinding.ActivityTestWatercolorBinding;

import java.io.File;

import prilaren.com.pack.bean.FilterCallback;
import prilaren.com.pack.bean.Watercolor;

/**
 * Test screen for the watercolor presets of config/watercolors.json. A tap on a row sets watercolor
 * and applies it (DispatchRunnable2 1); the two bars are the lookup and overlay-scale percents. A
 * preset not yet on disk is downloaded and unzipped first (WatercolorTask).
 */
public class TestWatercolorActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;

    public ActivityTestWatercolorBinding binding;
    public Bitmap sourceBitmap;
    public Watercolor watercolor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTestWatercolorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sourceBitmap = TestImages.load(TestImages.sourcePath(this, TestImages.EXTRA_IMAGE_PATH, TestImages.DEMO_ASSET));
        binding.resultImage.setImageBitmap(sourceBitmap);

        WatercolorManager.instance.loadWatercolors();
        ModuleFSWatercolorAdapter adapter = new ModuleFSWatercolorAdapter();
        adapter.watercolors = WatercolorManager.instance.watercolors;
        adapter.listener = new MultiCallbackHandler(this, 0);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);

        binding.lookupSeekBar.setOnSeekBarChangeListener(new ProgressListener(this));
        binding.scaleSeekBar.setOnSeekBarChangeListener(new WatercolorSeekListener(this));
        binding.clearButton.setOnClickListener(new IndexedClickListener(1));
    }

    public void refresh() {
        applyWatercolor();
    }

    /**
     * Renders the chosen watercolor over the source with the bars' percents, off the main thread.
     * Without a chosen preset (or for the original, id 0 and below) the source is shown as is.
     */
    public void applyWatercolor() {
        final Watercolor watercolor = this.watercolor;
        final Bitmap bitmap = sourceBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        final WatercolorCallback callback = new WatercolorCallback(this);
        if (watercolor == null || watercolor.id <= 0) {
            callback.onCallback(bitmap, 0);
            return;
        }
        final float lookupPercent = binding.lookupSeekBar.getProgress() / 100.0f;
        final float scalePercent = binding.scaleSeekBar.getProgress() / 100.0f;
        if (new File(watercolor.getFileDir()).exists() && watercolor.getFilters() != null) {
            ThreadUtils.runBackground(() ->
                    WatercolorManager.applyWatercolor(watercolor, lookupPercent, scalePercent, bitmap, false, callback));
        } else {
            DownloadHelper.getInstance().download(String.valueOf(watercolor.id), watercolor.getFileUrl(),
                    watercolor.getFileZipPath(), new WatercolorTask(lookupPercent, scalePercent, bitmap, callback, watercolor));
        }
    }

    /** Shows a rendered picture in resultImage on the main thread (UiActionTask 2). */
    public static final class WatercolorCallback implements FilterCallback {
        public final TestWatercolorActivity owner;

        public WatercolorCallback(TestWatercolorActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onCallback(Object result, int code) {
            owner.runOnUiThread(new UiActionTask(2, this, result));
        }

        @Override
        public void onProgress(float progress) {
        }
    }
}
