/*
 * Loads exposure presets from config/exposures.json and renders one preset onto a bitmap
 * offscreen. applyExposure builds a FilterGroup2 from the preset's entries. "Lookup" entries
 * become LookupFilter, and "Blend" entries become factory blend filters with an overlay texture.
 * Each adjustable entry's strength is set in both the bean and the shader uniform. The group is
 * drawn once inside a temporary EGL context, and the bitmap read back from it is passed to the
 * callback with code 0.
 */
package app.effects;

import blend.BlendFilterFactory;
import app.filter.BlendFilter;
import blend.MixturePercentFilter;
import app.fenvinia.AssetHelper;
import app.fenvinia.BitmapUtils;
import app.util2.FileUtils;
import app.util2.JsonUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.google.android.play.core.assetpacks.OffscreenEgl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.ExposureFilter;
import prilaren.com.pack.bean.FilterCallback;
import prilaren.com.pack.video.gpuimage.FilterGroup2;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;
import prilaren.com.pack.video.gpuimage.LookupFilter;
import prilaren.com.pack.video.gpuimage.OpenGlUtils;
import prilaren.com.pack.video.gpuimage.Rotation;

public final class ExposureManager {

    public static final ExposureManager instance = new ExposureManager();

    /**
     * Null until loadExposures succeeds; an IOException while reading leaves it as it was.
     */
    public List<Exposure> exposures;

    public final synchronized void loadExposures() {
        // An empty list counts as not loaded, so a config that parses to no presets is read again
        // on every call.
        if (exposures == null || exposures.isEmpty()) {
            try (InputStream inputStream = AssetHelper.instance.openAsset("config/exposures.json")) {
                String json = FileUtils.readStream(inputStream);
                exposures = JsonUtils.fromJsonType(json, new ExposureListToken());
            } catch (IOException e) {
                // Failure is only logged; callers get no signal and must check exposures
                // themselves.
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it uses no instance state; exposure, bitmap and callback are dereferenced without
     * checks. lookupPercent drives every adjustable Lookup entry and blendPercent every adjustable
     * Blend entry.
     */
    public static void applyExposure(Exposure exposure,
                                     float lookupPercent,
                                     float blendPercent,
                                     Bitmap bitmap,
                                     boolean recycle,
                                     FilterCallback callback) {
        // Size is read before the bitmap may be recycled below; it sets both the EGL surface and
        // the output bitmap.
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        OffscreenEgl egl = new OffscreenEgl();
        egl.create(width, height);

        int bitmapTexture = OpenGlUtils.loadTexture(bitmap, false);
        // With recycle true the caller's bitmap must not be used after this call; recycling waits
        // until the texture has been loaded from it.
        if (recycle)
            bitmap.recycle();

        List<ExposureFilter> filters = exposure.getFilters();

        FilterGroup2 filterGroup = new FilterGroup2();

        List<ExposureFilter> lookupExps = new ArrayList<>();
        List<LookupFilter> lookupEffects = new ArrayList<>();

        List<ExposureFilter> blendExps = new ArrayList<>();
        List<BlendFilter> blendEffects = new ArrayList<>();

        for (ExposureFilter exposureFilter: filters) {
            String type = exposureFilter.type;

            // Types other than "Lookup" and "Blend" are skipped; a null type makes the String
            // switch throw NullPointerException.
            switch (type) {
                case "Lookup":
                    LookupFilter m = new LookupFilter();
                    // The path is the file directory concatenated with the image name, with no
                    // separator added here.
                    m.setBitmap(BitmapFactory.decodeFile(exposure.getFileDir() + exposureFilter.image));
                    m.setRotation(Rotation.NORMAL, false, true);
                    filterGroup.addFilter(m);

                    if (exposureFilter.intensityable) {
                        lookupExps.add(exposureFilter);
                        lookupEffects.add(m);
                    }
                    break;
                case "Blend":
                    BlendFilter blendFilter =  BlendFilterFactory.getInstance().createFilter(exposureFilter.name, exposureFilter.maxPercent);
                    // The overlay is decoded at the output width and height, then uploaded as its
                    // own texture that becomes the blend's second input.
                    int overlayTex = OpenGlUtils.loadTexture(BitmapUtils.decodeScaled(width, height, exposure.getFileDir() + exposureFilter.image), true);
                    blendFilter.setFilterSourceTexture2(overlayTex, true);
                    blendFilter.setRotation(Rotation.NORMAL, false, true);
                    filterGroup.addFilter(blendFilter);

                    if (exposureFilter.intensityable) {
                        blendExps.add(exposureFilter);
                        blendEffects.add(blendFilter);
                    }
                    break;
            }

        }

        // Strengths are written back onto the shared ExposureFilter beans, so the preset keeps the
        // last values applied.
        for (ExposureFilter e : lookupExps) {
            e.percent = lookupPercent;
        }

        for (LookupFilter e : lookupEffects) {
            e.intensity = lookupPercent;
            e.setFloat(e.intensityLocation, lookupPercent);
        }

        for (ExposureFilter e :blendExps) {
            e.percent = blendPercent;
        }

        for (BlendFilter blendEffect : blendEffects) {
            MixturePercentFilter e = (MixturePercentFilter) blendEffect;
            // Blend strength is scaled by the filter's own cap, e.g. blendPercent 0.5 with
            // maxPercent 0.8 gives a mix of 0.4.
            e.mixturePercent = blendPercent * e.maxPercent;
            e.setFloat(e.mixtureLocation, e.mixturePercent);
        }

        if (!filterGroup.isInitialized())
            filterGroup.init();
        filterGroup.onOutputSizeChanged(width, height);
        GLES20.glViewport(0, 0, width, height);

        // onDraw returns the texture holding the group's output, read back at the input size.
        Bitmap result = GLBufferUtils.textureToBitmap(filterGroup.onDraw(bitmapTexture, GLBufferUtils.cubeBuffer,
                GLBufferUtils.textureBuffer), width, height);

        // The group is destroyed before egl.releaseSurface and egl.release run, so its resources are released first.
        filterGroup.destroy();
        egl.releaseSurface();
        egl.release();

        // The callback is not null-checked and gets code 0; this method reports no failure code.
        callback.onCallback(result, 0);
    }

}
