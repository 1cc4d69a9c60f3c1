package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callbacks.BlendAdapterListener;
import app.callbacks.BlendCheckListener;
import app.callbacks.BlendSeekListener;
import app.callbacks.BlendTask;
import app.effects.BlendManager;
import app.fenvinia.ThreadUtils;

import com.garviria.filterset.adapter.ModuleFSBlendAdapter;
import com.garviria.filterset.databinding.ActivityTestBlendBinding;

import prilaren.com.pack.bean.Blend;

/**
 * Test screen for the blend modes of config/blends.json: blends a second picture over the base
 * picture in GL (BlendTask) with the bar as alpha; the check box swaps the two inputs.
 */
public class TestBlendActivity extends AppCompatActivity {

    public ActivityTestBlendBinding binding;
    public Bitmap baseBitmap;
    public Bitmap blendBitmap;
    public Blend blend = Blend.original;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTestBlendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        baseBitmap = TestImages.load(TestImages.sourcePath(this, TestImages.EXTRA_IMAGE_PATH, TestImages.DEMO_ASSET));
        blendBitmap = TestImages.load(TestImages.sourcePath(this, TestImages.EXTRA_BLEND_PATH, TestImages.DEMO_ASSET_2));
        binding.resultImage.setImageBitmap(baseBitmap);

        BlendManager.INSTANCE.loadBlends();
        ModuleFSBlendAdapter adapter = new ModuleFSBlendAdapter();
        adapter.blends = BlendManager.INSTANCE.blends;
        adapter.listener = new BlendAdapterListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);

        binding.seekBar.setOnSeekBarChangeListener(new BlendSeekListener(this));
        binding.swapCheckBox.setOnCheckedChangeListener(new BlendCheckListener(this));
    }

    /** Blends with the current blend; the caller sets blend first. */
    public static void applyBlend(TestBlendActivity activity) {
        refresh(activity);
    }

    /** Runs BlendTask off the main thread; its result is shown in resultImage. */
    public static void refresh(TestBlendActivity activity) {
        ThreadUtils.runBackground(new BlendTask(activity));
    }
}
