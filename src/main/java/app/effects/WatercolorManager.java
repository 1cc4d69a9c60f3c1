/*
 * Loads watercolor presets from config/watercolors.json and renders one onto a bitmap offscreen.
 * applyWatercolor builds a FilterGroup2 from the preset's entries: "Lookup" becomes LookupFilter,
 * and "Blend" becomes a factory blend filter given a scaled overlay bitmap. A scaleable blend also
 * gets a ScaleFilter on its overlay. lookupPercent sets both lookup and blend strength, and
 * scalePercent sets the overlay scale. The group is drawn twice around scaleOverlay, and the
 * second output is returned with code 0.
 */
package app.effects;

import blend.BlendFilterFactory;
import app.filter.BlendFilter;
import app.filter.ScaleFilter;
import blend.MixturePercentFilter;
import app.fenvinia.AssetHelper;
import app.fenvinia.BitmapUtils;
import app.util2.FileUtils;
import app.util2.JsonUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.google.android.play.core.assetpacks.OffscreenEgl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.FilterCallback;
import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.filterset.WatercolorFilter;
import prilaren.com.pack.video.gpuimage.FilterGroup2;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;
import prilaren.com.pack.video.gpuimage.LookupFilter;
import prilaren.com.pack.video.gpuimage.OpenGlUtils;
import prilaren.com.pack.video.gpuimage.Rotation;

public final class WatercolorManager {

    public static final WatercolorManager instance = new WatercolorManager();

    public List<Watercolor> watercolors;

    public final synchronized void loadWatercolors() {
        // Only a null list triggers loading; a parsed empty list is kept and never reread.
        if (watercolors == null) {
            // Any failure, unchecked ones included, is dropped silently; watercolors stays null,
            // so the next call tries again.
            try {
                InputStream inputStream = AssetHelper.instance.openAsset("config/watercolors.json");
                String json = FileUtils.readStream(inputStream);
                inputStream.close();
                watercolors = JsonUtils.fromJsonType(json, new WatercolorListToken());
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Static with no instance state; watercolor, bitmap and callback are dereferenced without
     * checks.
     */
    public static void applyWatercolor(Watercolor watercolor,
                                       float lookupPercent,
                                       float scalePercent,
                                       Bitmap bitmap,
                                       boolean recycle,
                                       FilterCallback callback) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        OffscreenEgl egl = new OffscreenEgl();
        egl.create(width, height);

        int bitmapTexture = OpenGlUtils.loadTexture(bitmap, false);
        // With recycle true the caller's bitmap must not be used afterwards; it is recycled only
        // after its texture is loaded.
        if (recycle)
            bitmap.recycle();

        List<WatercolorFilter> filters = watercolor.getFilters();

        FilterGroup2 filterGroup = new FilterGroup2();

        List<BlendFilter> overlayBlendEffects = new ArrayList<>();

        List<WatercolorFilter> lookupExps = new ArrayList<>();
        List<LookupFilter> lookupEffects = new ArrayList<>();

        List<WatercolorFilter> intensityExps = new ArrayList<>();
        List<BlendFilter> intensityEffects = new ArrayList<>();

        List<WatercolorFilter> scaleExps = new ArrayList<>();
        List<ScaleFilter> scaleEffects = new ArrayList<>();

        for (WatercolorFilter exposureFilter: filters) {
            String type = exposureFilter.type;

            // Unknown types are skipped; a null type makes the String switch throw
            // NullPointerException.
            switch (type) {
                case "Lookup":
                    LookupFilter m = new LookupFilter();
                    m.setBitmap(BitmapFactory.decodeFile(watercolor.getFileDir() + exposureFilter.image));
                    m.setRotation(Rotation.NORMAL, false, true);
                    filterGroup.addFilter(m);

                    if (exposureFilter.intensityable) {
                        lookupExps.add(exposureFilter);
                        lookupEffects.add(m);
                    }
                    break;
                case "Blend":
                    BlendFilter blendFilter =  BlendFilterFactory.getInstance().createFilter(exposureFilter.name, exposureFilter.maxPercent);

                    // The overlay is handed over as a bitmap decoded at the output size, not as a
                    // preloaded texture.
                    blendFilter.setBitmap(BitmapUtils.decodeScaled(width, height, watercolor.getFileDir() + exposureFilter.image));
                    blendFilter.setRotation(Rotation.NORMAL, false, true);
                    filterGroup.addFilter(blendFilter);

                    // The branches exclude each other: an intensityable entry never gets a
                    // ScaleFilter, even if it is also scaleable.
                    if (exposureFilter.intensityable) {
                        intensityExps.add(exposureFilter);
                        intensityEffects.add(blendFilter);
                    } else if (exposureFilter.scaleable) {
                        ScaleFilter scaleFilter = new ScaleFilter();
                        // The ScaleFilter sits on the blend's overlay, and the blend is remembered
                        // so scaleOverlay can run on it after the first draw.
                        blendFilter.setOverlayFilter(scaleFilter);
                        scaleExps.add(exposureFilter);
                        scaleEffects.add(scaleFilter);
                        overlayBlendEffects.add(blendFilter);
                    }
                    break;
            }

        }

        // 设置强度
        for (WatercolorFilter e : lookupExps) {
            e.percent = lookupPercent;
        }

        // Lookup处理时，不需要计算，直接传lookupPercent
        for (LookupFilter e : lookupEffects) {
            e.intensity = lookupPercent;
            e.setFloat(e.intensityLocation, lookupPercent);
        }

        // 设置强度
        for (WatercolorFilter e : intensityExps) {
            e.percent = lookupPercent;
        }

        for (BlendFilter intensityEffect : intensityEffects) {
            MixturePercentFilter e = (MixturePercentFilter) intensityEffect;
            // Mix is lookupPercent times the filter's cap, e.g. 0.6 with maxPercent 0.5 gives 0.3.
            e.mixturePercent = lookupPercent * e.maxPercent;
            e.setFloat(e.mixtureLocation, e.mixturePercent);
        }

        // 设置强度
        for (WatercolorFilter e : scaleExps) {
            e.percent = scalePercent;
        }

        for (ScaleFilter e : scaleEffects) {
            e.scaleX = scalePercent;
            e.setFloat(e.scaleXLocation, e.scaleX);

            // X and Y always receive the same value, so both axes share one factor.
            e.scaleY = scalePercent;
            e.setFloat(e.scaleYLocation, e.scaleY);
        }

        if (!filterGroup.isInitialized())
            filterGroup.init();
        filterGroup.onOutputSizeChanged(width, height);
        GLES20.glViewport(0, 0, width, height);

        // First pass: its output is not read; it runs before scaleOverlay is called on each
        // overlay blend.
        filterGroup.onDraw(bitmapTexture, GLBufferUtils.cubeBuffer, GLBufferUtils.textureBuffer);

        // The cast assumes each scaleable blend from the factory is a MixturePercentFilter;
        // otherwise ClassCastException is thrown.
        for (BlendFilter blendFilter : overlayBlendEffects) {
            ((MixturePercentFilter) blendFilter).scaleOverlay();
        }

        // Only this second pass, drawn after scaleOverlay, is read back as the result at the input
        // size.
        Bitmap result = GLBufferUtils.textureToBitmap(filterGroup.onDraw(bitmapTexture, GLBufferUtils.cubeBuffer,
                GLBufferUtils.textureBuffer), width, height);

        // The group is destroyed before egl.releaseSurface and egl.release run.
        filterGroup.destroy();
        egl.releaseSurface();
        egl.release();

        callback.onCallback(result, 0);
    }

}
