/*
 * Runs the photo adjustment pipeline on GL textures. A screen-blend glow pass runs first, and its
 * output feeds a FilterGroup2 built from fifteen filters. setAdjust turns the 0-100 slider values
 * of an Adjust into filter parameters through two piecewise-linear curves. onOutputSizeChanged and
 * onDraw forward to both stages, and destroy releases both. Filters are created and initialised in
 * the constructor and keep their parameters between setAdjust calls unless those parameters are
 * overwritten.
 */
package prilaren.com.pack.bean;

import app.filter.BlurFilter;
import app.filter.BrightnessFilter;
import app.filter.ContrastFilter;
import app.filter.ExposureFilter2;
import app.filter.HslAdjustFilter;
import app.filter.HueFilter;
import app.filter.MonochromeFilter;
import app.filter.SaturationFilter;
import app.filter.SaturationFilter2;
import app.filter.SharpenFilter;
import app.filter.ShadowHighlightFilter;
import app.filter.ShadowHighlightTintFilter;
import app.filter.VibranceFilter;
import app.filter.VignetteFilter;
import app.filter.WhiteBalanceFilter;
import app.filter.ScreenBlendFilter;

import java.nio.FloatBuffer;

import prilaren.com.pack.bean.adjust.Adjust;
import prilaren.com.pack.video.gpuimage.FilterGroup2;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;
import prilaren.com.pack.video.gpuimage.Rotation;

public class AdjustFilterGroup {
    /**
     * Kept outside the group so that onDraw can run it before every other filter.
     */
    private ScreenBlendFilter glowFilter = new ScreenBlendFilter();
    private FilterGroup2 filterGroup;
    private ExposureFilter2 exposureFilter;
    private ContrastFilter contrastFilter;
    private SaturationFilter2 saturationFilter;
    private VibranceFilter vibranceFilter;
    private SharpenFilter sharpenFilter;
    private HueFilter hueFilter;
    private ShadowHighlightFilter shadowHighlightFilter;
    private BlurFilter gaussianBlurFilter;
    private BrightnessFilter brightnessFilter;
    private SaturationFilter ambianceFilter;
    private VignetteFilter vignetteFilter;
    private MonochromeFilter monochromeFilter;
    private WhiteBalanceFilter whiteBalanceFilter;
    private HslAdjustFilter hslFilter;
    private ShadowHighlightTintFilter highlightShadowTintFilter;

    public AdjustFilterGroup() {
        glowFilter.setRotation(Rotation.NORMAL, false, true);

        filterGroup = new FilterGroup2();
        exposureFilter = new ExposureFilter2();
        contrastFilter = new ContrastFilter();
        saturationFilter = new SaturationFilter2();
        vibranceFilter = new VibranceFilter();
        sharpenFilter = new SharpenFilter();
        hueFilter = new HueFilter();
        shadowHighlightFilter = new ShadowHighlightFilter();
        gaussianBlurFilter = new BlurFilter();
        brightnessFilter = new BrightnessFilter();
        ambianceFilter = new SaturationFilter();
        vignetteFilter = new VignetteFilter();
        monochromeFilter = new MonochromeFilter();
        whiteBalanceFilter = new WhiteBalanceFilter();
        hslFilter = new HslAdjustFilter();
        highlightShadowTintFilter = new ShadowHighlightTintFilter();

        filterGroup.addFilter(exposureFilter);
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(vibranceFilter);
        filterGroup.addFilter(sharpenFilter);
        filterGroup.addFilter(hueFilter);
        filterGroup.addFilter(shadowHighlightFilter);
        filterGroup.addFilter(gaussianBlurFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(ambianceFilter);
        filterGroup.addFilter(vignetteFilter);
        filterGroup.addFilter(monochromeFilter);
        filterGroup.addFilter(whiteBalanceFilter);
        filterGroup.addFilter(hslFilter);
        filterGroup.addFilter(highlightShadowTintFilter);

        glowFilter.init();
        filterGroup.init();
    }

    public void destroy() {
        glowFilter.destroy();
        filterGroup.destroy();
    }

    @com.fasterxml.jackson.annotation.JsonIgnore
    public float getFromZeroSmoothProgress(int progress) {

        if (progress <= 50) {
            return (progress * 25.0f) / 50.0f;
        } else {
            return (progress * 75.0f) / 50.0f - 50.f;
        }

    }

    @com.fasterxml.jackson.annotation.JsonIgnore
    public float getSmoothProgress(int progress) {
        if (progress <= 25) {
            return (progress * 37.5f) / 25.0f;
        } else if (progress >= 75) {
            return (progress * 37.5f) / 25.0f - 50f;
        } else {
            return (progress * 12.5f) / 25.0f + 25f;
        }
    }

    public int onDraw(int texture, FloatBuffer glCubeBuffer, FloatBuffer glTextureBuffer) {
        // The glow output texture is the input of the filter chain, and the returned id is the
        // output of the chain.
        texture = glowFilter.onDraw(texture, glCubeBuffer, glTextureBuffer);

        texture = filterGroup.onDraw(texture, glCubeBuffer, glTextureBuffer);
        return texture;
    }

    public void onOutputSizeChanged(int width, int height) {

        glowFilter.onOutputSizeChanged(width, height);

        filterGroup.onOutputSizeChanged(width, height);
    }

    /**
     * Blur, vignette and fade use the from-zero curve; every other slider uses the centred curve.
     * adjust.highlight must be non-null, since its fields are read without a check.
     */
    public void setAdjust(Adjust adjust) {

        glowFilter.setProgress(getSmoothProgress(adjust.glowProgress));

        exposureFilter.setProgress(getSmoothProgress(adjust.exposureProgress));

        contrastFilter.setProgress(getSmoothProgress(adjust.contrastProgress));

        saturationFilter.setProgress(getSmoothProgress(adjust.saturationProgress));

        vibranceFilter.setProgress(getSmoothProgress(adjust.vibranceProgress));

        sharpenFilter.setProgress(getSmoothProgress(adjust.sharpenProgress));

        hueFilter.setProgress(getSmoothProgress(adjust.hueProgress));

        // Shadows and highlights share one curve. Each update passes a new value for one side and
        // the filter's last stored value for the other, so the second call sees the shadows value
        // set by the first.
        shadowHighlightFilter.updateCurve(
                shadowHighlightFilter.range(
                        getSmoothProgress(adjust.shadowsProgress), 0.0f, 1.0f),
                shadowHighlightFilter.lastHighlights);
        shadowHighlightFilter.updateCurve(
                shadowHighlightFilter.lastShadows,
                shadowHighlightFilter.range(
                        getSmoothProgress(adjust.highlightsProgress), 0.0f, 1.0f));

        gaussianBlurFilter.setProgress(getFromZeroSmoothProgress(adjust.blurProgress));

        brightnessFilter.setProgress(getSmoothProgress(adjust.brightnessProgress));

        ambianceFilter.setProgress(getSmoothProgress(adjust.ambianceProgress));

        vignetteFilter.setProgress(getFromZeroSmoothProgress(adjust.vignetteProgress));

        monochromeFilter.setProgress(getFromZeroSmoothProgress(adjust.fadeProgress));

        whiteBalanceFilter.setProgress(getSmoothProgress(adjust.tempProgress));

        // Tint is kept on the filter object and also sent to the shader divided by 100.
        whiteBalanceFilter.tint = whiteBalanceFilter.range(getSmoothProgress(adjust.tintProgress), -100.0f, 100.0f);
        whiteBalanceFilter.setFloat(
                whiteBalanceFilter.tintLocation, (float) (whiteBalanceFilter.tint / 100.0));

        // When hsl is null, the previous HSL params stay in place rather than being reset.
        if (adjust.hsl != null) {
            hslFilter.params = adjust.hsl.paramHSL;
        }

        // The shadow color is expanded into the RGBA array and uploaded together with its
        // intensity. With no shadow set, both are zeroed and uploaded, so a tint from an earlier
        // Adjust does not remain.
        if (adjust.highlight.shadow != null) {
            highlightShadowTintFilter.shadowColorValue = adjust.highlight.shadow.getColor();
            GLBufferUtils.colorToFloatArray(highlightShadowTintFilter.shadowColorValue, highlightShadowTintFilter.shadowRgba);
            highlightShadowTintFilter.setFloatVec4(highlightShadowTintFilter.shadowColorLocation, highlightShadowTintFilter.shadowRgba);

            highlightShadowTintFilter.shadowIntensity = adjust.highlight.shadow.percent;
            highlightShadowTintFilter.setFloat(highlightShadowTintFilter.shadowIntensityLocation, highlightShadowTintFilter.shadowIntensity);
        }
        else {
            highlightShadowTintFilter.shadowIntensity = 0;
            highlightShadowTintFilter.shadowColorValue = 0;
            GLBufferUtils.colorToFloatArray(highlightShadowTintFilter.shadowColorValue, highlightShadowTintFilter.shadowRgba);
            highlightShadowTintFilter.setFloatVec4(highlightShadowTintFilter.shadowColorLocation, highlightShadowTintFilter.shadowRgba);

            highlightShadowTintFilter.setFloat(highlightShadowTintFilter.shadowIntensityLocation, highlightShadowTintFilter.shadowIntensity);
        }

        // Same upload-or-zero handling for the highlight tint.
        if (adjust.highlight.highlight != null) {
            highlightShadowTintFilter.highlightColorValue = adjust.highlight.highlight.getColor();
            GLBufferUtils.colorToFloatArray(highlightShadowTintFilter.highlightColorValue, highlightShadowTintFilter.highlightRgba);
            highlightShadowTintFilter.setFloatVec4(highlightShadowTintFilter.highlightColorLocation, highlightShadowTintFilter.highlightRgba);

            highlightShadowTintFilter.highlightIntensity = adjust.highlight.highlight.percent;
            highlightShadowTintFilter.setFloat(highlightShadowTintFilter.highlightIntensityLocation, highlightShadowTintFilter.highlightIntensity);
        }
        else {
            highlightShadowTintFilter.highlightIntensity = 0;
            highlightShadowTintFilter.highlightColorValue = 0;
            GLBufferUtils.colorToFloatArray(highlightShadowTintFilter.highlightColorValue, highlightShadowTintFilter.highlightRgba);
            highlightShadowTintFilter.setFloatVec4(highlightShadowTintFilter.highlightColorLocation, highlightShadowTintFilter.highlightRgba);

            highlightShadowTintFilter.setFloat(highlightShadowTintFilter.highlightIntensityLocation, highlightShadowTintFilter.highlightIntensity);
        }
    }
}
