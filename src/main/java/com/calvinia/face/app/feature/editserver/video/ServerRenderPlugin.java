/*
 * Draws a project's layers over time into one texture on the GL thread for preview or export. Each
 * frame lazily creates its GL objects, resets layer geometry after a new project is set, then
 * renders each layer in list order. Each layer is drawn into one of three rotating framebuffers
 * and then blended over the texture built so far. If any layer was blended, the result is copied
 * into a dedicated result framebuffer. Source and result images come from file paths; their
 * textures are rebuilt only when a path actually changes. All GL work assumes a current context,
 * and destroyOnGL must be called on that same thread.
 */
package com.calvinia.face.app.feature.editserver.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.calvinia.face.app.feature.editserver.template.layer.AnimateImageLayer;
import com.calvinia.face.app.feature.editserver.template.layer.AnimateTextLayer;
import com.calvinia.face.app.feature.editserver.template.layer.CameraPosLayer;
import com.calvinia.face.app.feature.editserver.template.layer.FrameLayer;
import com.calvinia.face.app.feature.editserver.template.layer.SourceLayer;
import com.calvinia.face.app.feature.editserver.template.layer.VideoLayer;

import app.fenvinia.BitmapUtils;
import app.gl.BlendFilter;
import app.gl.FrameBufferObject;
import app.gl.GlUtils;
import app.util3.ShaderAssets;

import java.nio.FloatBuffer;

public class ServerRenderPlugin implements RenderPlugin {
    private static final String TAG = "ServerRenderPlugin";
    /**
     * Three rotating framebuffers let each draw target differ from its inputs: blendLayer reads
     * the previous result and the freshly drawn layer while writing into a third buffer.
     */
    private static final int BUFFER_SIZE = 3;

    private boolean enabled;
    /**
     * While true, renderOnGL returns the previous frame's texture without drawing.
     */
    private boolean pause;
    private boolean init = false;
    private RenderParent parentRender;
    /**
     * When set, the next frame calls reset1 on every layer with the render size and the project
     * size; setProject sets it again.
     */
    protected boolean needReset = true;

    // 滤镜资源
    private Project project;
    private TriangleStripFilter renderer;
    private BlendFilter backgroundBlendFilter;
    private FrameBufferObject[] frameBuffers;
    private FrameBufferObject resultBuffer;
    /**
     * Index of the next framebuffer to draw into; it is -1 before initDataOnGL and after release,
     * and advances modulo BUFFER_SIZE in unbindFb.
     */
    private int bufferIdx = -1;
    /**
     * Returned as-is when there is no project or rendering is paused, so callers keep showing the
     * last frame.
     */
    private int lastResTex = -1;
    private String srcTexPath;
    private String resultTexPath;
    /**
     * Pending-change flags set by the path setters and cleared once the old texture has been
     * deleted and reloaded.
     */
    private boolean srcTexPathUpdated;
    private boolean resultTexPathUpdated;
    /**
     * GL texture ids; values below 1 mean not loaded, which triggers loading on the next use.
     */
    private int srcTex = -1;
    private int resultTex = -1;

    private long currTimeUs;

    public ServerRenderPlugin() {
    }

    @Override
    public void initDataOnGL() {
        // Framebuffers and filters must exist before the first renderLayers call. renderOnGL runs
        // this once and then sets init.
        initFrameBuffers();
        initFilters();
    }

    private void initFrameBuffers() {
        this.resultBuffer = new FrameBufferObject();
        frameBuffers = new FrameBufferObject[BUFFER_SIZE];
        for (int i = 0; i < BUFFER_SIZE; i++) {
            FrameBufferObject frameBufferObject = new FrameBufferObject();
            frameBuffers[i] = frameBufferObject;
        }
        // Rotation starts at buffer 0 each time the buffers are recreated.
        bufferIdx = 0;
    }

    private void initFilters() {
        this.renderer = (TriangleStripFilter) new TriangleStripFilter().init();
        backgroundBlendFilter = new BlendFilter(BlendFilter.BlendMode.SCREEN);
    }

    @Override
    public void destroyOnGL() {
        releaseTex();
        releaseFilters();
        releaseFrameBuffers();
        // Clearing init makes the next renderOnGL rebuild buffers and filters. The project and
        // both paths stay set.
        init = false;
    }

    private void releaseFrameBuffers() {
        if (frameBuffers != null) {
            for (FrameBufferObject frameBuffer : frameBuffers) {
                frameBuffer.release();
            }
        }
        frameBuffers = null;

        if (resultBuffer != null) {
            resultBuffer.release();
        }
        resultBuffer = null;
        bufferIdx = -1;
    }

    private void releaseTex() {
        lastResTex = -1;
        ShaderAssets.deleteTextures(srcTex, resultTex);
        srcTex = -1;
        resultTex = -1;
    }

    private void releaseFilters() {
        // layers
        releaseLayers();
        // renderer
        if (renderer != null) {
            renderer.destroy();
            renderer = null;
        }
        // bg_blend_filter
        if (backgroundBlendFilter != null) {
            backgroundBlendFilter.release();
            backgroundBlendFilter = null;
        }
    }

    private void releaseLayers() {
        if (project != null) {
            for (ImageLayer layer : project.layers) {
                layer.destroy();
            }
        }
    }

    @Override
    public boolean interceptRender() {
        // A plugin that is enabled tells the render parent it takes over rendering.
        return enabled;
    }

    @Override
    public void onAttachToRender(RenderParent parentRender) {
        this.parentRender = parentRender;
    }

    @Override
    public int renderOnGL(int width, int height, boolean isOnlyPreview) {
        // Without a project there is nothing to draw. Before the first frame this returns -1.
        if (project == null) {
            return lastResTex;
        }
        // Initialisation happens here rather than in the constructor because it needs the GL
        // context of the rendering thread.
        if (!init) {
            initDataOnGL();
            init = true;
        }
        if (pause) {
            return lastResTex;
        }
        // Must run before drawing so that layer positions match the current output size.
        resetProjectIfNeed(width, height);
        resultBuffer.setup(width, height, false);

        // 开始渲染
        GlUtils.setViewport(width, height);
        // The empty result buffer texture is the starting background that the first layer blends
        // onto.
        int resultBufferTex = resultBuffer.bindAndGetTexture();

        // layers
        int textureId = renderLayers(resultBufferTex, width, height, currTimeUs);

        // copy
        if (resultBufferTex != textureId) {
            // Reached only when at least one layer was blended, so the final blend output lives in
            // a rotating buffer. It is copied into resultBuffer, flipped when isOnlyPreview is
            // true. If every layer was skipped, the result buffer's own texture is returned as it
            // is.
            resultBuffer.setup(width, height, false);
            GlUtils.setViewport(width, height);
            renderer.setFlipY(isOnlyPreview);
            renderer.draw(textureId, null, null);
            textureId = resultBuffer.bindAndGetTexture();
        }
        // Remembered so that paused or project-less frames can return it.
        lastResTex = textureId;
        return textureId;
    }

    private void resetProjectIfNeed(int width, int height) {
        if (needReset) {
            for (ImageLayer layer : this.project.layers) {
                layer.reset1(width, height, project.width, project.height);
            }
        }
        // Cleared on every call, so the reset happens only once per setProject.
        needReset = false;
    }

    private int unbindFb() {
        // Returns the texture just drawn into and moves to the next buffer. From 2 it goes to
        // (2+1)%3 = 0.
        int res = frameBuffers[bufferIdx].bindAndGetTexture();
        bufferIdx = (bufferIdx + 1) % BUFFER_SIZE;
        return res;
    }

    private void bindFb(int width, int height) {
        // Sizes the current buffer and makes it the draw target. unbindFb must follow so the index
        // advances.
        frameBuffers[bufferIdx].setup(width, height, false);
    }

    private int renderLayers(int previewTextureId, int width, int height, long time) {
        int texId = previewTextureId;
        Boolean isFlipY;
        // Layers are composited in list order, and each blend output becomes the background for
        // the next layer.
        for (ImageLayer imageLayer : project.layers) {
            isFlipY = renderLayer(imageLayer, time, texId);
            // A null result means the layer produced no texture this frame. The background texture
            // carries forward unchanged.
            if (isFlipY == null) {
                // 渲染失败，跳过
                continue;
            }
            // Example from bufferIdx 0: the layer is drawn into buffer 0, then blended into buffer
            // 1, giving texId = buffer 1's texture and bufferIdx 2. The next layer goes into
            // buffer 2 and blends into buffer 0, whose old content is no longer needed.
            texId = blendLayer(imageLayer, texId, width, height, isFlipY);
        }
        return texId;
    }

    /**
     * Prepares the layer's texture for the given time. It returns null to skip the layer, or
     * whether the quad must be drawn flipped vertically. The parameter resultTex is the texture
     * built so far and shadows the field of the same name.
     */
    private Boolean renderLayer(ImageLayer imageLayer, long time, int resultTex) {
        boolean flipY = false;

        if (imageLayer instanceof FrameLayer) {
            if (((FrameLayer) imageLayer).loadTexture(time) == -1) {
                return null;
            }
        }
        else if (imageLayer instanceof SourceLayer) {
            if (!loadBgTex(imageLayer)) {
                return null;
            }
            // When a result image path is set, SourceLayer gets that image as its background.
            // Otherwise its bgTex keeps whatever it held before.
            if (loadResultTex()) {
                ((SourceLayer) imageLayer).bgTex = this.resultTex;
            }
            ((SourceLayer) imageLayer).srcTex = this.srcTex;
            if (((SourceLayer) imageLayer).loadTexture(time) == -1) {
                return null;
            }
        }
        // 视频图层
        else if (imageLayer instanceof VideoLayer) {
            VideoLayer videoLayer = (VideoLayer) imageLayer;
            if (videoLayer.loadTexture(time) == -1) {
                return null;
            }
            flipY = true;
        }
        // 动画贴纸
        else if (imageLayer instanceof AnimateImageLayer) {
            AnimateImageLayer animateLayer = (AnimateImageLayer) imageLayer;
            // Morph layers are drawn flipped. Shake layers take the texture built so far as their
            // source, which here is the parameter and not the field, and are always flipped.
            flipY = animateLayer.isMorphLayer;
            if (animateLayer.isShakeLayer) {
                animateLayer.srcId = resultTex;
                flipY = true;
            }
            if (animateLayer.loadTextureNew(time, project) == -1) {
                return null;
            }
        }
        // 动画文字
        else if (imageLayer instanceof AnimateTextLayer) {
            if (((AnimateTextLayer) imageLayer).loadTexture(time) == -1) {
                return null;
            }
        }
        else if (imageLayer instanceof CameraPosLayer) {
            if (!loadBgTex(imageLayer)) {
                return null;
            }
            // CameraPosLayer draws from the source image texture, and setting textureId also stops
            // loadBgTex from reloading it on later frames unless the path changes.
            imageLayer.textureId = this.srcTex;
            if (((CameraPosLayer) imageLayer).loadTexture(time) == -1) {
                return null;
            } else {
                // Returns a boxed false, meaning no flip; a null here would skip the layer.
                return false;
            }
        }
        // 其他图层
        else if (imageLayer.textureId == -1) {
            // Static image layers are decoded and uploaded only while textureId is -1. After that
            // the stored id is reused every frame. A decode failure skips the layer and is retried
            // next frame.
            Bitmap srcBitmap = BitmapFactory.decodeFile(imageLayer.getImagePathAbs(project.id));
            if (srcBitmap == null) {
                return null;
            }
            float[] flatBuffer = ShaderAssets.textureCoords;
            // 加载贴图
            int[] textures = new int[1];
            // 创建一个空对象
            GLES20.glGenTextures(1, textures, 0);
            // glGenTextures leaves 0 when it fails. The 0 is still stored in textureId, so the
            // layer is not decoded again.
            if (textures[0] != 0) {
                // 将纹理和一个目标纹理结合
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                //放大过滤为线性
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                //缩小过滤为线性
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                // 根据以上指定的参数，生成一个2D纹理
                try {
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, srcBitmap, 0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                } catch (Exception e) {
                    Log.e("GlUtil", "生成纹理异常");
                    e.printStackTrace();
                }
            }
            srcBitmap.recycle();
            // The bitmap is recycled once its pixels have been uploaded; the texture id is cached
            // on the layer.
            imageLayer.textureId = textures[0];
        }
        return flipY;
    }

    private boolean loadResultTex() {
        // Without a result path this returns false, and the caller leaves the layer's bgTex as it
        // was.
        if (resultTexPath == null) {
            return false;
        }
        // A changed path drops the old texture first, so the reload below uses the new file.
        if (resultTexPathUpdated) {
            ShaderAssets.deleteTexture(resultTex);
            resultTex = -1;
            resultTexPathUpdated = false;
        }
        // Loading happens on first use or after a path change, and later frames reuse the texture.
        if (resultTex < 1) {
            Bitmap bitmap = BitmapUtils.loadBitmap(resultTexPath, 1080.0F, false);
            resultTex = ShaderAssets.loadTexture(bitmap);
        }
        return true;
    }

    private boolean loadBgTex(ImageLayer imageLayer) {
        if (srcTexPath == null) {
            return false;
        }
        // Reloads when the layer has no texture yet or the source path changed. Either way srcTex
        // is reused if it is still valid, so layers share one source texture.
        if (imageLayer.textureId < 1 || srcTexPathUpdated) {
            if (srcTexPathUpdated) {
                ShaderAssets.deleteTexture(srcTex);
                srcTex = -1;
                srcTexPathUpdated = false;
            }
            if (srcTex < 1) {
                Bitmap bitmap = BitmapUtils.loadBitmap(srcTexPath, 1080.0F, false);
                srcTex = ShaderAssets.loadTexture(bitmap);
            }
        }
        return true;
    }

    private int blendLayer(ImageLayer imageLayer, int bgTextureId, int width, int height, boolean isFlipY) {
        int texId = imageLayer.textureId;
        // The blend filter is created lazily from the layer's blend mode and cached on the layer,
        // so it survives across frames.
        if (imageLayer.blendFilter == null) {
            imageLayer.blendFilter = new BlendFilter(imageLayer.blend.blendMode);
        }
        int projectWidth = project.width;
        int projectHeight = project.height;
        // The layer's placement is computed in project coordinates. The aspect ratio is a float
        // division, so 1080 by 1920 gives 0.5625 and not 0.
        FloatBuffer coverRegionBuffer = imageLayer.getPos1(projectWidth, projectHeight, projectWidth * 1.0f / projectHeight);

        this.renderer.setFlipY(isFlipY);

        // First pass: draw the layer alone into a rotating buffer at its position and texture
        // coordinates.
        bindFb(width, height);
        GlUtils.setViewport(width, height);
        this.renderer.draw(texId, imageLayer.getCoord(), coverRegionBuffer);
        texId = unbindFb();

        // Second pass: blend the layer texture over the background at the layer's opacity, into
        // the next buffer.
        bindFb(width, height);
        GlUtils.setViewport(width, height);
        imageLayer.blendFilter.draw(imageLayer.opacity, bgTextureId, texId);
        return unbindFb();
    }

    @Override
    public boolean onTouch(@NonNull MotionEvent event) {
        return false;
    }

    @Override
    public void onRenderDone() {

    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public void setProject(Project project) {
        // Only a different project releases the old layers' resources. Setting the same instance
        // again still schedules a geometry reset.
        if (project != this.project) {
            releaseLayers();
        }
        this.needReset = true;
        this.project = project;
    }

    public void setSrcTexPath(String srcTexPath) {
        // The flag is ORed, so a pending change survives later calls until loadBgTex consumes it.
        // Setting "a" when the path is null marks a change; setting "a" again leaves the flag
        // true.
        srcTexPathUpdated |= !TextUtils.equals(this.srcTexPath, srcTexPath);
        if (srcTexPathUpdated) {
            this.srcTexPath = srcTexPath;
        }
    }

    public void setResultTexPath(String resultTexPath) {
        resultTexPathUpdated |= !TextUtils.equals(this.resultTexPath, resultTexPath);
        if (resultTexPathUpdated) {
            this.resultTexPath = resultTexPath;
        }
    }

    public String getSrcTexPath() {
        return srcTexPath;
    }

    public String getResultTexPath() {
        return resultTexPath;
    }

    public long getCurrTimeUs() {
        return currTimeUs;
    }

    public void setCurrTimeUs(long currTimeUs) {
        this.currTimeUs = currTimeUs;
    }
}
