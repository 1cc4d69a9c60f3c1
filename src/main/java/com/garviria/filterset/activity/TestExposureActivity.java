package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callbacks.BackgroundTaskRunnable;
import app.callbacks.ExposureSeekBarWatcher;
import app.callbacks.ExposureSeekListener;
import app.callbacks.MultiActionHandler;
import app.download.DownloadHelper;
import app.effects.ExposureManager;
import app.effects.ExposureTask;
import app.fenvinia.ThreadUtils;

import com.garviria.filterset.adapter.ModuleFSExposureAdapter;
import com.garviria.filterset.databinding.ActivityTestExposureBinding;

import java.io.File;

import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.FilterCallback;

/**
 * Test screen for the exposure presets of config/exposures.json. A tap on a row sets exposure and
 * refreshes (ActivityTaskRunnable 0); the two bars are the lookup and blend percents. A preset not
 * yet on disk is downloaded and unzipped first (ExposureTask).
 */
public class TestExposureActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;

    public ActivityTestExposureBinding binding;
    public Bitmap sourceBitmap;
    public Exposure exposure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTestExposureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sourceBitmap = TestImages.load(TestImages.sourcePath(this, TestImages.EXTRA_IMAGE_PATH, TestImages.DEMO_ASSET));
        binding.previewImage.setImageBitmap(sourceBitmap);

        ExposureManager.instance.loadExposures();
        ModuleFSExposureAdapter adapter = new ModuleFSExposureAdapter();
        adapter.exposures = ExposureManager.instance.exposures;
        adapter.listener = new MultiActionHandler(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);

        binding.lookupSeekBar.setOnSeekBarChangeListener(new ExposureSeekListener(this));
        binding.blendSeekBar.setOnSeekBarChangeListener(new ExposureSeekBarWatcher(this));
    }

    /**
     * Renders the chosen exposure over the source with the bars' percents, off the main thread.
     * Without a chosen preset (or for the original, id 0 and below) the source is shown as is.
     */
    public void refresh() {
        final Exposure exposure = this.exposure;
        final Bitmap bitmap = sourceBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        final ExposureCallback callback = new ExposureCallback(this);
        if (exposure == null || exposure.id <= 0) {
            callback.onCallback(bitmap, 0);
            return;
        }
        final float lookupPercent = binding.lookupSeekBar.getProgress() / 100.0f;
        final float blendPercent = binding.blendSeekBar.getProgress() / 100.0f;
        if (new File(exposure.getFileDir()).exists() && exposure.getFilters() != null) {
            ThreadUtils.runBackground(() ->
                    ExposureManager.applyExposure(exposure, lookupPercent, blendPercent, bitmap, false, callback));
        } else {
            DownloadHelper.getInstance().download(String.valueOf(exposure.id), exposure.getFileUrl(),
                    exposure.getFileZipPath(), new ExposureTask(lookupPercent, blendPercent, bitmap, exposure, callback));
        }
    }

    /** Shows a rendered picture in previewImage on the main thread (BackgroundTaskRunnable 0). */
    public static final class ExposureCallback implements FilterCallback {
        public final TestExposureActivity activity;

        public ExposureCallback(TestExposureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCallback(Object result, int code) {
            activity.runOnUiThread(new BackgroundTaskRunnable(0, this, result));
        }

        @Override
        public void onProgress(float progress) {
        }
    }
}
