package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ActionClickListener;
import app.callbacks.DispatchRunnable;
import app.callbacks.KoloroCheckListener;
import app.callbacks.KoloroProcessClickListener;
import app.callbacks.KoloroSeekListener;
import app.callbacks.KoloroTextureListener;
import app.callbacks.PressHintTouchListener;
import app.effects.KoloroRenderer;

import com.garviria.filterset.databinding.ActivityTestKoloroBinding;
import com.garviria.filterset.view.TextSeekBar;

import prilaren.com.pack.bean.koloro.KoloroParam;

/**
 * Test screen for the Koloro grading chain. The thirteen bars grade a live GL preview
 * (TestKoloroTextureView); a bar's check box switches its stage on. "Copy params" puts the bar
 * values as JSON on the clipboard (ActionClickListener 0); "Process" grades the full picture
 * offscreen (KoloroRenderer) into resultImage, and pressing the result shows the original.
 */
public class TestKoloroActivity extends AppCompatActivity {

    public ActivityTestKoloroBinding binding;
    /** The picture the process button grades, and whose aspect ratio the preview keeps. */
    public Bitmap sourceImage;
    /** The picture the live preview grades. */
    public Bitmap bitmap;
    public String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTestKoloroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        path = TestImages.sourcePath(this, TestImages.EXTRA_IMAGE_PATH, TestImages.DEMO_ASSET);
        sourceImage = TestImages.load(path);
        bitmap = sourceImage;
        binding.originalView.setImageBitmap(sourceImage);
        binding.compareView.setImageBitmap(sourceImage);
        if (sourceImage != null) {
            // Sizes the preview to the picture's aspect ratio once the layout has a height.
            binding.imageLayout.post(new DispatchRunnable(this, 0));
        }

        initBar(binding.brightnessBar, "Brightness", true);
        initBar(binding.exposureBar, "Exposure", true);
        initBar(binding.contrastBar, "Contrast", true);
        initBar(binding.highlightsBar, "Highlights", true);
        initBar(binding.shadowsBar, "Shadows", true);
        initBar(binding.ambienceBar, "Ambience", true);
        initBar(binding.temperatureBar, "Temperature", true);
        initBar(binding.tintBar, "Tint", true);
        initBar(binding.structureBar, "Structure", true);
        initBar(binding.sharpenBar, "Sharpen", false);
        initBar(binding.vibranceBar, "Vibrance", true);
        initBar(binding.saturationBar, "Saturation", true);
        initBar(binding.fadeBar, "Fade", false);

        binding.textureView.setCallback(new KoloroTextureListener(this));
        binding.copyButton.setOnClickListener(new ActionClickListener(this, 0));
        binding.processButton.setOnClickListener(new KoloroProcessClickListener(this, path));
        binding.resultImage.setOnTouchListener(new PressHintTouchListener(this));
    }

    /** Two-sided bars run -100..100 around 0, one-sided ones (sharpen, fade) 0..100. */
    private void initBar(TextSeekBar bar, String name, boolean twoSided) {
        bar.setDuplexing(twoSided);
        bar.setTypeText(name);
        bar.setOnSeekBarChangeListener(new KoloroSeekListener(this));
        bar.setOnCheckedChangeListener(new KoloroCheckListener(this));
    }

    /**
     * The bars as renderer parameters: the values as shown, mapped by KoloroRenderer.halveParam,
     * with every stage whose check box is off skipped.
     */
    public KoloroParam getFilterParam() {
        KoloroParam param = new KoloroParam();
        param.brightness = binding.brightnessBar.getShowProgress();
        param.exposure = binding.exposureBar.getShowProgress();
        param.contrast = binding.contrastBar.getShowProgress();
        param.highlights = binding.highlightsBar.getShowProgress();
        param.shadows = binding.shadowsBar.getShowProgress();
        param.ambience = binding.ambienceBar.getShowProgress();
        param.temperature = binding.temperatureBar.getShowProgress();
        param.tint = binding.tintBar.getShowProgress();
        param.structure = binding.structureBar.getShowProgress();
        param.sharpen = binding.sharpenBar.getShowProgress();
        param.vibrance = binding.vibranceBar.getShowProgress();
        param.saturation = binding.saturationBar.getShowProgress();
        param.fade = binding.fadeBar.getShowProgress();
        param.brightnessNotNeedDraw = !binding.brightnessBar.isCheckBoxChecked();
        param.exposureNotNeedDraw = !binding.exposureBar.isCheckBoxChecked();
        param.contrastNotNeedDraw = !binding.contrastBar.isCheckBoxChecked();
        param.highlightsNotNeedDraw = !binding.highlightsBar.isCheckBoxChecked();
        param.shadowsNotNeedDraw = !binding.shadowsBar.isCheckBoxChecked();
        param.ambienceNotNeedDraw = !binding.ambienceBar.isCheckBoxChecked();
        param.temperatureNotNeedDraw = !binding.temperatureBar.isCheckBoxChecked();
        param.tintNotNeedDraw = !binding.tintBar.isCheckBoxChecked();
        param.structureNotNeedDraw = !binding.structureBar.isCheckBoxChecked();
        param.sharpenNotNeedDraw = !binding.sharpenBar.isCheckBoxChecked();
        param.vibranceNotNeedDraw = !binding.vibranceBar.isCheckBoxChecked();
        param.saturationNotNeedDraw = !binding.saturationBar.isCheckBoxChecked();
        param.fadeNotNeedDraw = !binding.fadeBar.isCheckBoxChecked();
        return KoloroRenderer.halveParam(param);
    }
}
