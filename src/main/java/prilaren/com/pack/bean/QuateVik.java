/*
 * Describes an art-style preset and renders it onto a bitmap with OpenGL. getType settles the kind
 * of preset lazily from the model name and id. render creates an offscreen EGL session the size of
 * the input. It then runs either a GL filter chain (Cartoon_2) or a named preset followed by a
 * mixture pass weighted by intensity (Cartoon_1), reads the result into a new bitmap and hands it
 * to the callback. Model presets resolve their file under the external quatevik directory or the
 * remote address. destroy frees the GPU objects kept in filter and artEffect.
 */
package prilaren.com.pack.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.browser.trusted.h_2;

import app.download.DownloadState;
import app.effects.QuateVikManager;
import app.filter.preset.FilterPreset;
import app.filter.preset.PaintPreset;
import app.filter.preset.HonoPreset;
import app.filter.preset.MarcoPreset;
import app.filter.preset.MarronePreset;
import app.filter.preset.ParcoPreset;
import app.filter.preset.SchizzoPreset;
import app.filter.preset.TessutoPreset;
import app.filter.preset2.BaseStyleFilter;
import app.filter2.ShaderHandles;
import app.gl.FrameBufferObject;
import app.gl.RenderTargetPool;
import app.filter.GlFilter;
import blend.MixturePercentFilter;
import blend.BlendFilterFactory;
import app.fenvinia.AssetHelper;
import app.render.FirstEffectChain;
import app.render.SecondEffectChain;
import app.render.ThirdEffectChain;
import app.util.AppUtils;

import com.android.billingclient.api.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.android.play.core.assetpacks.OffscreenEgl;
import com.google.android.play.core.assetpacks.v0_2;

import java.io.File;
import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.FilterGroup2;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;
import prilaren.com.pack.video.gpuimage.BaseFilter;
import prilaren.com.pack.video.gpuimage.GpuUtils;
import prilaren.com.pack.video.gpuimage.Rotation;

public class QuateVik {
    /**
     * Built-in default marked as a Model preset with no intensity or grain; the -1 for
     * abstractness and outline matches the field defaults.
     */
    public static QuateVik original = new QuateVik(0, 0, "Normal", "Normal", "Normal",
            "normal.webp", 0,  ArtType.Model, DownloadState.SUCCESS, 0F, 0F, -1f, -1f);

    /**
     * Runtime GL objects, excluded from JSON and freed by destroy. The copy constructor does not
     * pass them, so a copy starts with both null.
     */
    @JsonIgnore
    public BaseFilter filter;
    @JsonIgnore
    public BaseStyleFilter artEffect;
    public int id;
    public int version;
    public String name;
    public String displayName;
    public String model;
    public String thumbnail;
    public int state;
    /**
     * Init means the kind is not yet known; getType replaces it on the first call.
     */
    public ArtType artType = ArtType.Init;
    public DownloadState downloadState = DownloadState.FAIL;

    /**
     * render uses this as the weight of the mixture pass, and setIntensity stores it inverted.
     */
    public float intensity = 0f;
    public float grain = 0f;

    public float abstractness = -1f;// 抽象
    public float outline = -1f;// 线描
    public QuateVik(){
    }
    public QuateVik(int id, int version, String name, String displayName, String model,
                    String thumbnail, int state, ArtType type, DownloadState downloadState, float intensity, float grain, float abstractness,float outline){
        this.id = id;
        this.version = version;
        this.name = name;
        this.displayName = displayName;
        this.model = model;
        this.thumbnail = thumbnail;
        this.state = state;
        this.artType = type;
        this.downloadState = downloadState;

        this.intensity = intensity;
        this.grain = grain;

        this.abstractness = abstractness;
        this.outline =outline;
    }

    public QuateVik(QuateVik artName) {
        this(artName.id, artName.version, artName.name, artName.displayName, artName.model,
                artName.thumbnail, artName.state, artName.artType, artName.downloadState,
                artName.intensity, artName.grain, artName.abstractness,artName.outline);
    }

    /**
     * QuateVikManager.appContext must be set before this runs. The returned directory ends with a
     * separator, so a model file name can be appended directly.
     */
    @JsonIgnore
    public static String getModelDir() {
        File file = QuateVikManager.appContext.getExternalFilesDir("quatevik");
        return file.getAbsolutePath() + File.separator;
    }

    public void setIntensity(float iten) {
        // The value is stored inverted: setIntensity(0.3f) leaves intensity at 0.7f, which render
        // multiplies by the mixture filter's maxPercent.
        intensity = 1f - iten;
    }

    public void destroy() {
        try {
            if (filter != null) {
                synchronized (filter) {
                    // The field is checked again inside the lock so that a caller that waited on
                    // the same object does not destroy it a second time. Any Throwable is printed
                    // and swallowed, and one thrown by filter.destroy skips the artEffect release.
                    if (filter != null) {
                        filter.destroy();
                        filter = null;
                    }
                }
            }
            if (artEffect != null) {
                synchronized (artEffect) {
                    if (artEffect != null) {
                        artEffect.release();
                        artEffect = null;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @JsonIgnore
    public String getModelPath() {
        // Uses getModelDir, so QuateVikManager.appContext must be set; the local and remote
        // locations share the model file name.
        return getModelDir() + model;
    }

    @JsonIgnore
    public String getModelUrl() {
        return AppHelper.resourceUrl("quatevik/"+model);
    }

    @JsonIgnore
    public ArtType getType() {

        // Resolved once and cached. A non-empty model gives Model; otherwise a negative id gives
        // Cartoon_1 and anything else gives Cartoon. Cartoon_2 is never chosen here; it comes only
        // from artType already holding it. For example, id -4 with an empty model yields
        // Cartoon_1, and later changes to model or id no longer alter the result.
        if (artType == ArtType.Init) {
            if (!TextUtils.isEmpty(model)) {
                artType = ArtType.Model;
            } else if (id < 0) {
                artType = ArtType.Cartoon_1;
            } else{
                artType = ArtType.Cartoon;
            }
        }
        return artType;
    }

    /**
     * The bundled asset under quatevik/thumbnail/ is preferred; AppHelper.resourceUrl is used only when that asset
     * cannot be opened.
     */
    @JsonIgnore
    public void loadThumbnail(ImageView siv) {
        String asset = "quatevik/thumbnail/" + this.thumbnail;
        String url;
        if (AssetHelper.canOpenAsset(siv.getContext(), asset)) {
            url = h_2.join("file:///android_asset/", asset);
        } else {
            url = AppHelper.resourceUrl(asset);
        }
        com.bumptech.glide.Glide.with(siv).load(url).into(siv);
    }
    
    public void render(Bitmap bitmap,FilterCallback<Bitmap> callback) {
        Bitmap newSave = null;
        // Only Cartoon_1 and Cartoon_2 render. A null or recycled bitmap, or any other type,
        // reports null with code -1; a finished render reports code 0.
        if (bitmap != null && !bitmap.isRecycled()
                &&(getType() == ArtType.Cartoon_1 || getType() == ArtType.Cartoon_2)) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The session is created at the bitmap's size before any texture or frame-buffer call
            // below, and it is released after either branch.
            OffscreenEgl renderSession = new OffscreenEgl();
            renderSession.create(width, height);

            switch (getType()) {
                case Cartoon_2:
                    v0_2 chain;
                    // The chain class is picked by exact, case-sensitive name; any other name
                    // falls back to v0_2 built with 2.
                    switch (name) {
                        case "Effect10":
                            chain = new FirstEffectChain();
                            break;
                        case "Effect5":
                            chain = new SecondEffectChain();
                            break;
                        case "Effect9":
                            chain = new ThirdEffectChain();
                            break;
                        default:
                            chain = new v0_2(2);
                            break;
                    }
                    // Every filter in the chain gets its own texture at its own width and height
                    // and is initialised before the chain runs.
                    for (GlFilter filter : chain.a) {
                        filter.texture = GLBufferUtils.createTexture(filter.width, filter.height);
                        filter.init();
                    }
                    int texture = GpuUtils.bitmapToTexture(bitmap,false);
                    RenderTargetPool renderTargetPool = new RenderTargetPool();

                    chain.v(texture, width, height,renderTargetPool);
                    // After the run, the target at renderTargetPool.index gives the width and
                    // height for newSave; then every render target and every chain filter is
                    // released.
                    FrameBufferObject frameBufferObject = renderTargetPool.targets.get(renderTargetPool.index);
                    newSave = GLBufferUtils.createBitmap(
                            frameBufferObject.width, frameBufferObject
                                    .height, false);

                    frameBufferObject = renderTargetPool.targets.get(renderTargetPool.index);
                    frameBufferObject
                            .bindFramebuffer();
                    frameBufferObject.initialized = false;
                    for (FrameBufferObject target : renderTargetPool.targets) {
                        target.release();
                    }
                    for (GlFilter filter : chain.a) {
                        filter.release();
                    }
                    break;
                case Cartoon_1:
                    ShaderHandles shaderHandles = new ShaderHandles();
                    // Input and output sizes both equal the bitmap's size.
                    shaderHandles.width = width;
                    shaderHandles.height = height;
                    shaderHandles.outputWidth = width;
                    shaderHandles.outputHeight = height;

                    FilterPreset style;
                    // Presets are matched on the lower-cased name, so "Stamp 1" and "STAMP 1" both
                    // pick SchizzoPreset with 1. Several names share a class and differ only in
                    // the last argument; for example, "lively 1" gives SchizzoPreset with 0.
                    // Unknown names fall back to TessutoPreset with 1.
                    switch (name.toLowerCase()) {
                        case "stamp 1":
                            style = new SchizzoPreset(QuateVikManager.appContext,
                                    shaderHandles, bitmap,1);
                            break;
                        case "obama 1":
                            style = new HonoPreset(QuateVikManager.appContext, shaderHandles, bitmap,1);
                            break;
                        case "dark 1":
                            style = new TessutoPreset(QuateVikManager.appContext, shaderHandles,
                                    bitmap,0);
                            break;
                        case "flow 1":
                            style = new HonoPreset(QuateVikManager.appContext, shaderHandles, bitmap,0);
                            break;
                        case "rich 1":
                            style = new MarronePreset(QuateVikManager.appContext, shaderHandles,bitmap,1);
                            break;
                        case "paint 1":
                            style = new PaintPreset(QuateVikManager.appContext, shaderHandles, bitmap);
                            break;
                        case "comics 1":
                            style = new MarcoPreset(QuateVikManager.appContext, shaderHandles, bitmap,0);
                            break;
                        case "ink 1":
                            style = new MarronePreset(QuateVikManager.appContext, shaderHandles, bitmap,0);
                            break;
                        case "lux 1":
                            style = new MarcoPreset(QuateVikManager.appContext, shaderHandles, bitmap,1);
                            break;
                        case "oil 1":
                            style = new ParcoPreset(QuateVikManager.appContext, shaderHandles, bitmap,1);
                            break;
                        case "grunge 1":
                            style = new ParcoPreset(QuateVikManager.appContext, shaderHandles, bitmap,0);
                            break;
                        case "lively 1":
                            style = new SchizzoPreset(QuateVikManager.appContext, shaderHandles, bitmap,0);
                            break;
                        default:
                            style = new TessutoPreset(QuateVikManager.appContext, shaderHandles,
                                    bitmap,1);
                            break;
                    }
                    style.apply();
                    // After the preset is applied, createBitmap(width, height, true) yields bmp,
                    // which is loaded as the texture the mixture pass draws.
                    Bitmap bmp = GLBufferUtils.createBitmap(width, height, true);
                    FilterGroup2 filterGroup = new FilterGroup2();

                    int textureId = AppUtils.loadTexture(bmp, true);
                    // The mixture filter receives the input bitmap and a weight of maxPercent
                    // times intensity; with maxPercent 1 and setIntensity(0.25f), the weight is
                    // 0.75.
                    MixturePercentFilter filter = BlendFilterFactory.getInstance()
                            .createMixture("normal",1f);
                    filter.setRotation(Rotation.NORMAL, false, true);
                    filter.setBitmap(bitmap,true);
                    filter.mixturePercent = filter.maxPercent * intensity;
                    filter.setFloat(filter.mixtureLocation, filter.mixturePercent);
                    filterGroup.addFilter(filter);
                    filterGroup.init();

                    filterGroup.onOutputSizeChanged(width, height);

                    FloatBuffer verticeBuffer = GLBufferUtils.cubeBuffer;
                    FloatBuffer texCoordBuffer = GLBufferUtils.textureBuffer;

                    textureId = filterGroup.onDraw(textureId, verticeBuffer, texCoordBuffer);
                    // The drawn texture is read back into newSave at the input width and height.
                    newSave = GLBufferUtils.readBitmap(textureId, width, height);
                    break;
            }
            // The session is released before the callback runs, and a null callback is allowed in
            // both outcomes.
            renderSession.release();
            if (callback != null) {
                callback.onCallback(newSave,0);
            }
        } else {
            if (callback != null) {
                callback.onCallback(null,-1);
            }
        }
    }

}
