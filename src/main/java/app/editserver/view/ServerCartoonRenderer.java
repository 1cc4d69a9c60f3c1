/*
 * Composites a cartoon edit result over a chosen background with OpenGL ES 2.0 and draws it into
 * the caller's viewport. Once config is set, initDataOnGL must run on the GL thread before
 * renderOnGL, since it creates the blend filter and the two ping-pong framebuffers that renderOnGL
 * uses, and uploads the source, color and segmentation textures. Each renderOnGL call first
 * reloads the segmentation and background textures when their dirty flags are set, then blends
 * them into one framebuffer. It next runs a per-mode pass into the other framebuffer and copies
 * the result out with a quad scaled to the working size. When HomeCartoonSelection reports type
 * -1, other source files, an aspect-fitted frame size and the color texture are used. A
 * RenderPlugin that intercepts rendering replaces everything but that final copy.
 */
package app.editserver.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.calvinia.face.app.feature.editserver.render.ServerRenderView;
import com.calvinia.face.app.feature.editserver.video.RenderParent;
import com.calvinia.face.app.feature.editserver.video.RenderPlugin;

import app.editresult.EditResultHolder;
import app.editresult.ImageCacheUtils;
import app.editresult.ResultPathParam;

import app.gl.BlendFilter;
import app.gl.FrameBufferObject;
import app.gl.LutGrainProgram;

import app.effects.BgResManager;
import app.effects.CartoonManager;

import app.manager.HomeCartoonSelection;

import app.fenvinia.BitmapUtils;
import app.fenvinia.LayoutUtils;
import app.fenvinia.ThreadUtils;

import touch.FeatureParams;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.bgres.BgResItem;

import java.nio.FloatBuffer;

public final class ServerCartoonRenderer implements RenderParent {

    /**
     * Receives every event passed to onTouch.
     */
    public final FeatureParams touchHandler = new FeatureParams();

    /**
     * Both flags start true so the first renderOnGL loads both textures; each is cleared before
     * its decode, so a failed load leaves the id at -1 until setMode changes the mode.
     */
    public boolean needsBackgroundReload = true;
    public boolean needsSegmentationReload = true;
    /**
     * Set only on the type -1 path of initDataOnGL and recycled right after upload; renderOnGL
     * afterwards reads only its width and height to fit the mode 3 viewport.
     */
    public Bitmap sourceBitmap;
    /**
     * Texture ids use -1 for "none"; deleteTexture and destroyOnGL skip ids that glIsTexture
     * rejects.
     */
    public int backgroundTextureId = -1;
    public int humanSegTextureId = -1;
    public int sourceTextureId = -1;
    public int effectTextureId = -1;
    public int colorTextureId = -1;
    public FrameBufferObject[] pingPongTargets;
    /**
     * Incremented after every pass, so the next pass writes into the other target while reading
     * the texture just written.
     */
    public int frameIndex = 0;
    public float aspectRatio = 1.0f;   // 宽/高
    /**
     * Created lazily on the first render and used for the final copy of each frame into the
     * caller's viewport.
     */
    public LutGrainProgram outputCopyFilter;
    public ServerRenderView renderView;
    public RenderDoneListener renderDoneListener;
    public BgResItem backgroundItem;
    public final CartoonGroup.CartoonItem cartoonItem;
    /**
     * Picks the second pass: 0 uses TwoInputProgram with the source texture, 1 and 2 use
     * CurrPointRenderer with the effect texture, 3 uses a wider frame and a final blend, and any
     * other value skips the second pass.
     */
    public int mode;

    public BlendFilter frameFilter;

    /**
     * True by default, so renderOnGL only clears to transparent and returns -1 until a caller sets
     * it to false.
     */
    public boolean disabled = true;
    public boolean initialized = false;
    public TwoInputProgram showProgram;
    public CurrPointRenderer currPointRenderer;
    public TextureBlendProgram textureBlendProgram;
    /**
     * Supplies every file path read in initDataOnGL and renderOnGL, so it must be set before
     * either runs.
     */
    public ResultPathParam config;

    // 可接管渲染的插件
    public RenderPlugin renderPlugin;

    public ServerCartoonRenderer() {
        // A null item makes every renderOnGL call only clear the target and return -1.
        cartoonItem = HomeCartoonSelection.instance.resolveItem();
        HomeCartoonSelection.instance.resolveGroup();
    }

    public FrameBufferObject currentTarget() {
        // With two targets, frameIndex 3 selects targets[1] and frameIndex 4 selects targets[0].
        return pingPongTargets[frameIndex % pingPongTargets.length];
    }

    //按画布与表面的尺寸比例缩放的顶点
    public FloatBuffer buildVertexBuffer(int canvasWidth, int canvasHeight, int surfaceWidth, int surfaceHeight) {
        // Corners go bottom-left, bottom-right, top-left, top-right for a 4-vertex triangle strip;
        // a 540x540 canvas on a 1080x1920 surface gives x of ±0.5 and y of ±0.28125, so the canvas
        // keeps its pixel size, centred on the surface.
        float[] vertices = new float[8];
        vertices[0] = -1.0F * canvasWidth / surfaceWidth;
        vertices[1] = -1.0F * canvasHeight / surfaceHeight;
        vertices[2] = 1.0F * canvasWidth / surfaceWidth;
        vertices[3] = -1.0F * canvasHeight / surfaceHeight;
        vertices[4] = -1.0F * canvasWidth / surfaceWidth;
        vertices[5] = 1.0F * canvasHeight / surfaceHeight;
        vertices[6] = 1.0F * canvasWidth / surfaceWidth;
        vertices[7] = 1.0F * canvasHeight / surfaceHeight;
        return GLBufferUtils.createFloatBuffer(vertices);
    }

    public void redraw() {
        // renderView must be set before this is called.
        renderView.requestRender();
    }

    private static void deleteTexture(int textureId) {
        // The glIsTexture check lets callers pass -1 or an already freed id.
        if (GLES20.glIsTexture(textureId)) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    public void setMode(int mode) {
        // Only a real change marks both textures dirty; calling again with the same mode just
        // requests a frame.
        if (this.mode != mode) {
            needsBackgroundReload = true;
            needsSegmentationReload = true;
        }
        this.mode = mode;
        redraw();
    }

    /**
     * Must run on the GL thread after initDataOnGL, because pingPongTargets is read without a null
     * check. Program ids are reset to -1 so a repeated call does not delete them twice.
     */
    @Override
    public void destroyOnGL() {

        if (renderPlugin != null) {
            renderPlugin.destroyOnGL();
        }

        for (int i = 0; i < pingPongTargets.length; i++) {
            if (pingPongTargets[i] != null) {
                pingPongTargets[i].release();
            }
        }
        if (frameFilter != null) {
            frameFilter.release();
        }
        if (outputCopyFilter != null) {
            int programId = outputCopyFilter.programId;
            if (programId != -1) {
                GLES20.glDeleteProgram(programId);
                outputCopyFilter.programId = -1;
            }
        }
        if(showProgram != null){
            int programId = showProgram.programId;
            if (programId != -1) {
                GLES20.glDeleteProgram(programId);
                showProgram.programId = -1;
            }
        }
        if(currPointRenderer != null){
            int programId = currPointRenderer.programId;
            if (programId != -1) {
                GLES20.glDeleteProgram(programId);
                currPointRenderer.programId = -1;
            }
        }
        if(textureBlendProgram != null){
            int programId = textureBlendProgram.programId;
            if (programId != -1) {
                GLES20.glDeleteProgram(programId);
                textureBlendProgram.programId = -1;
            }
        }

        // Only ids that glIsTexture accepts are collected and deleted in one call, so unset or
        // already freed ids are never passed to glDeleteTextures.
        int[] textures = new int[]{sourceTextureId, colorTextureId, effectTextureId, backgroundTextureId, -1, -1, humanSegTextureId};
        int[] validTextures = new int[7];
        int num = 0;
        for(int i = 0; i < textures.length; i++){
            if(GLES20.glIsTexture(textures[i])){
                validTextures[num] = textures[i];
                num++;
            }
        }
        if(num != 0) {
            GLES20.glDeleteTextures(num, validTextures, 0);
        }
    }

    /**
     * Runs at most once, since initialized is set on both the normal and the out-of-memory exit.
     */
    @Override
    public void initDataOnGL() {
        if (initialized) {
            return;
        }
        if (frameFilter == null) {
            frameFilter = new BlendFilter(BlendFilter.BlendMode.NORMAL);
        }
        pingPongTargets = new FrameBufferObject[2];
        FrameBufferObject[] targets = pingPongTargets;
        targets[0] = new FrameBufferObject();
        targets[1] = new FrameBufferObject();

        // This texture is replaced on the first renderOnGL, because needsSegmentationReload starts
        // true and that reload deletes it first.
        Bitmap segBitmap = null;
        try {
            segBitmap = BitmapFactory.decodeFile(config.humanSegKoloroPath);
        } catch (OutOfMemoryError error) {
            segBitmap = null;
        }
        if (segBitmap != null) {
            humanSegTextureId = GLBufferUtils.loadTexture(segBitmap);
        } else {
            humanSegTextureId = -1;
        }

        Bitmap sourceBmp;

        // For type -1 the color texture comes from resultPath3 and the bitmap is recycled at once,
        // while the source comes from sourcePathTypeAdd and is uploaded unpadded.
        if(HomeCartoonSelection.instance.resolveType() == -1){
            sourceBmp = BitmapFactory.decodeFile(config.sourcePathTypeAdd);
            sourceBitmap = BitmapFactory.decodeFile(config.resultPath3);
            colorTextureId = GLBufferUtils.loadTexture(sourceBitmap);
            sourceBitmap.recycle();
        }else{
            sourceBmp = BitmapFactory.decodeFile(config.sourcePath);
            if (sourceBmp != null && !sourceBmp.isRecycled()) {
                // A non-square source is padded to a square of its longer side: 800x600 gives an
                // 800x800 canvas with offX 0 and offY 100.
                if (sourceBmp.getWidth() != sourceBmp.getHeight()) {
                    int srcSize = Math.max(sourceBmp.getWidth(), sourceBmp.getHeight());
                    Bitmap bitmap = null;
                    try {
                        bitmap = Bitmap.createBitmap(srcSize, srcSize, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                        sourceTextureId = GLBufferUtils.loadTexture(sourceBmp);
                        sourceBmp.recycle();
                        initialized = true;
                        return;
                    }
                    Canvas canvas = new Canvas(bitmap);
                    float offX = (srcSize - sourceBmp.getWidth()) / 2.0F;
                    float offY = (srcSize - sourceBmp.getHeight()) / 2.0F;
                    // The sides differ by at least one pixel, so one offset is at least 0.5 and
                    // the backdrop is always drawn in this branch.
                    if (offX >= 0.5F || offY >= 0.5F) {
                        // The backdrop built from the source is stretched over the whole square
                        // first, so the centred source drawn next covers it except in the padding
                        // bands.
                        Bitmap slideBm = BitmapUtils.createBackdrop(30, sourceBmp);
                        if (slideBm != null) {
                            Rect srcRect = new Rect(0, 0, slideBm.getWidth(), slideBm.getHeight());
                            RectF dstRect = new RectF(0.0F, 0.0F, srcSize, srcSize);
                            canvas.drawBitmap(slideBm, srcRect, dstRect, null);
                            slideBm.recycle();
                        }
                    }

                    canvas.drawBitmap(sourceBmp, offX, offY, null);
                    sourceBmp.recycle();
                    sourceBmp = bitmap;
                }
            } else {
                sourceBmp = null;
            }
        }

        sourceTextureId = GLBufferUtils.loadTexture(sourceBmp);
        initialized = true;
    }

    /**
     * renderDoneListener must be an EditResultHolder or the cast throws; its callback is posted
     * through ThreadUtils 500 ms later.
     */
    @Override
    public void onRenderDone() {
        if (renderDoneListener != null) {
            EditResultHolder holder = (EditResultHolder) renderDoneListener;
            ThreadUtils.postDelayed(() -> holder.onEditRenderFinish(), 500L);
        }
    }

    /**
     * Returning true consumes every event, including when the handler ignores it.
     */
    @Override
    public boolean onTouch(@NonNull MotionEvent event) {
        if (touchHandler != null) {
            touchHandler.onTouch(event);
        }
        return true;
    }

    /**
     * Returns the texture of the last pass, or -1 after the transparent clear when there is no
     * cartoon item or rendering is disabled.
     */
    @Override
    public int renderOnGL(int videoWidth, int videoHeight, boolean isOutputSizeFixed) {
        if (cartoonItem == null || disabled) {
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            return -1;
        }
        if (needsSegmentationReload) {
            // 重新加载人像图，并更新宽高比
            needsSegmentationReload = false;
            Bitmap bitmap = null;
            try {
                // For type -1 the image depends on mode, and aspectRatio is width over height of
                // the decoded bitmap, so 1080x1440 gives 0.75; when the decode fails, the previous
                // ratio stays.
                if(HomeCartoonSelection.instance.resolveType() == -1){
                    if(mode == 0){
                        bitmap = BitmapFactory.decodeFile(config.addResultPath);
                    }else {
                        bitmap = BitmapFactory.decodeFile(config.resultForServerPath);
                    }
                    if (bitmap != null) {
                        aspectRatio = 1.0f*bitmap.getWidth()/bitmap.getHeight();
                    }
                }else{
                    bitmap = BitmapFactory.decodeFile(config.humanSegKoloroPath);
                    aspectRatio = 1;
                }
            } catch (OutOfMemoryError error) {
                bitmap = null;
            }
            // The old texture is deleted before replacement so reloads do not leak GPU memory.
            deleteTexture(humanSegTextureId);
            if (bitmap != null) {
                humanSegTextureId = GLBufferUtils.loadTexture(bitmap);
            } else {
                humanSegTextureId = -1;
            }
        }

        if (needsBackgroundReload) {
            needsBackgroundReload = false;
            Bitmap bitmap10 = null;

            BgResItem itemm = backgroundItem;
            // Without a background item, the result image (decodeScaled with 1024) is the
            // background.
            if (itemm == null) {
                bitmap10 = BitmapUtils.decodeScaled(config.resultForServerPath, 1024.0F, false);
            } else {
                switch (itemm.bgType) {
                    case 0:
                        // Type 0 falls back to the result image only when the cartoon allows the
                        // original background and the item has no name.
                        if(cartoonItem.showBackgroundOriginal && TextUtils.isEmpty(itemm.name)){
                            bitmap10 = BitmapUtils.decodeScaled(config.resultForServerPath, 1024.0F, false);
                        }else {
                            bitmap10 = CartoonManager.loadBackgroundBitmap(this.backgroundItem.name);
                        }
                        break;
                    case 1:
                        bitmap10 = BgResManager.loadGradient(itemm);
                        break;
                    case 2:
                        bitmap10 = BgResManager.loadPattern(itemm);
                        break;
                    case 3:
                        bitmap10 = BgResManager.loadTexture(itemm);
                        break;
                    case 4:
                        // Type 4 is a 32x32 fill of one color; any failure, like an unknown
                        // bgType, leaves the bitmap null and the id at -1.
                        int color = itemm.color;

                        Bitmap bitmap;
                        try {
                            bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
                            new Canvas(bitmap).drawColor(color);
                        } catch (Throwable error) {
                            bitmap = null;
                        }
                        bitmap10 = bitmap;
                        break;
                }
            }
            deleteTexture(backgroundTextureId);
            if (bitmap10 != null) {
                backgroundTextureId = GLBufferUtils.loadTexture(bitmap10);
            } else {
                backgroundTextureId = -1;
            }

            // The effect texture is refreshed only inside this background reload, which setMode
            // triggers on every mode change, so modes 1 and 2 always get their own thumbnail.
            if(mode == 1){
                Bitmap rounded = null;
                if(HomeCartoonSelection.instance.resolveType() == -1) {
                    rounded = ImageCacheUtils.loadRoundedThumbnail(256, config.sourcePathTypeAdd);
                }else {
                    rounded = ImageCacheUtils.loadRoundedThumbnail(256, config.sourcePath);
                }
                deleteTexture(effectTextureId);
                if (rounded != null) {
                    effectTextureId = GLBufferUtils.loadTexture(rounded);
                } else {
                    effectTextureId = -1;
                }
            }else if(mode == 2){
                Bitmap rounded = null;
                if(HomeCartoonSelection.instance.resolveType() == -1) {
                    rounded = ImageCacheUtils.loadRoundedBitmap(config.sourcePathTypeAdd, 256, 128, 8.0F);
                }else {
                    rounded = ImageCacheUtils.loadRoundedBitmap(config.sourcePath, 256, 128, 8.0F);
                }
                deleteTexture(effectTextureId);
                if (rounded != null) {
                    effectTextureId = GLBufferUtils.loadTexture(rounded);
                } else {
                    effectTextureId = -1;
                }
            }
        }


        // The working frame starts as a square of the shorter side: 1080x1920 gives 1080x1080.
        int w1 = Math.min(videoWidth, videoHeight);
        int w = w1;
        int h = w1;
        int[] sizes;
        if (renderPlugin != null && renderPlugin.interceptRender()) {
            sizes = new int[]{w, h};
        } else {

            if (mode == 3) {
                // Mode 3 makes the frame twice as wide as it is high: 1080x1920 gives w1 = 540, so
                // 1080x540.
                w1 = Math.min(videoWidth / 2, videoHeight);
                w = w1 * 2;
                h = w1;
            }

            int w2 = w;
            int h2 = h;
            if(HomeCartoonSelection.instance.resolveType() == -1) {
                if (mode == 0 || mode == 3) {
                    // Type -1 in modes 0 and 3 fits the image ratio inside the video instead: for
                    // 1080x1920 (0.5625) and an aspectRatio of 0.75, the wider image takes the
                    // full 1080 width and h2 = 1440.
                    if (aspectRatio >= 1.0f * videoWidth / videoHeight) {
                        w2 = videoWidth;
                        h2 = (int) (videoWidth / aspectRatio);
                    } else {
                        w2 = (int) (videoHeight * aspectRatio);
                        h2 = videoHeight;
                    }
                }
            }

            sizes = new int[]{ w2, h2};
        }
        int w3 = sizes[0];
        int h3 = sizes[1];

        // The plugin draws the frame itself; only the scaled copy with defaultMatrix is done here,
        // and the plugin's texture is returned.
        if (renderPlugin != null && renderPlugin.interceptRender()) {
            int texture = renderPlugin.renderOnGL(videoWidth, videoHeight, isOutputSizeFixed);
            if (outputCopyFilter == null) {
                outputCopyFilter = new LutGrainProgram();
            }
            GLES20.glViewport(0, 0, videoWidth, videoHeight);
            outputCopyFilter.drawFilter(buildVertexBuffer(w3, h3, videoWidth, videoHeight), GLBufferUtils.defaultMatrix, texture, -1, 0.0F, 0.0F, 0);
            return texture;
        } else {
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // The target is set up at the working size, not the video size; the final copy scales
            // it back via buildVertexBuffer.
            currentTarget().setup(w3, h3, false);
            GLES20.glViewport(0, 0, w3, h3);

            boolean useBgItem = false;
            LayoutUtils.FloatRect sourceRect = null;

            // For type -1 the segmentation texture is always blended in, and sourceRect positions
            // the mode 3 viewport.
            if(HomeCartoonSelection.instance.resolveType() == -1){
                if(sourceBitmap != null){
                    sourceRect = LayoutUtils.centerOrFit(videoWidth, videoHeight, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                }
                useBgItem = true;
            }else{
                // Equivalent to "name is non-empty or bgType is 4", so a solid color counts as a
                // chosen background even without a name.
                if (backgroundItem != null && !(TextUtils.isEmpty(backgroundItem.name) && backgroundItem.bgType != 4)) {
                    useBgItem = true;
                }
            }
            // With useBgItem false the background is blended with itself, so only the background
            // appears.
            frameFilter.draw(1.0f, backgroundTextureId, useBgItem ? humanSegTextureId : backgroundTextureId);
            // Reading this target's texture and then advancing frameIndex makes the next pass
            // write into the other framebuffer, never into the texture it samples.
            int texture = currentTarget().bindAndGetTexture();
            frameIndex++;

            //后续处理
            if(mode == 0){
                // Blends the composite (unit 0) with the source texture (unit 1).
                currentTarget().setup(w3, h3, false);
                if (showProgram == null) {
                    showProgram = new TwoInputProgram();
                }
                GLES20.glViewport(0, 0, w3, h3);
                showProgram.drawTexture(texture, sourceTextureId);
                texture = currentTarget().bindAndGetTexture();
                frameIndex++;
            }else if(mode == 1){
                // Overlays the rounded 256 thumbnail loaded for mode 1 on the composite.
                currentTarget().setup(w3, h3, false);
                if (currPointRenderer == null) {
                    currPointRenderer = new CurrPointRenderer();
                }
                GLES20.glViewport(0, 0, w3, h3);
                currPointRenderer.drawTextures(texture, effectTextureId);
                texture = currentTarget().bindAndGetTexture();
                frameIndex++;
            }else if(mode == 2){
                // Same pass as mode 1; only the effect texture built during the background reload
                // differs.
                currentTarget().setup(w3, h3, false);
                if (currPointRenderer == null) {
                    currPointRenderer = new CurrPointRenderer();
                }
                GLES20.glViewport(0, 0, w3, h3);
                currPointRenderer.drawTextures(texture, effectTextureId);
                texture = currentTarget().bindAndGetTexture();
                frameIndex++;
            }else if(mode == 3){
                // For type -1 the target is cleared and the color texture and composite are drawn
                // into a viewport centred on sourceRect, or the whole target without a source
                // bitmap.
                currentTarget().setup(w3, h3, false);
                if(HomeCartoonSelection.instance.resolveType() == -1){
                    if (showProgram == null) {
                        showProgram = new TwoInputProgram();
                    }
                    GLES20.glClearColor(0, 0, 0, 0);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                    if(sourceRect != null){
                        GLES20.glViewport((w3 - sourceRect.wInt()) / 2, (h3 - sourceRect.hInt()) / 2, sourceRect.wInt(), sourceRect.hInt());
                    }else{
                        GLES20.glViewport(0, 0, w3, h3);
                    }

                    showProgram.drawTexture(colorTextureId, texture);
                }else{
                    if (textureBlendProgram == null) {
                        textureBlendProgram = new TextureBlendProgram();
                    }
                    GLES20.glViewport(0, 0, w3, h3);
                    // Inline draw with the same call sequence as TwoInputProgram.drawTexture, but
                    // with TextureBlendProgram's locations: composite on unit 0, source on unit 1.
                    TextureBlendProgram program = textureBlendProgram;
                    int sourceTexture = sourceTextureId;
                    FloatBuffer cubeBuffer = GLBufferUtils.cubeBuffer;
                    FloatBuffer textureBuffer = GLBufferUtils.textureBuffer;
                    GLES20.glUseProgram(program.programId);
                    GLES20.glEnable(GLES20.GL_BLEND);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(3553, texture);
                    GLES20.glUniform1i(program.textureLoc, 0);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(3553, sourceTexture);
                    GLES20.glUniform1i(program.texture2Loc, 1);
                    float[] matrix = GLBufferUtils.defaultMatrix;
                    GLES20.glUniformMatrix4fv(program.texMatrixLoc, 1, false, matrix, 0);
                    GLES20.glUniformMatrix4fv(program.vertexMatrixLoc, 1, false, matrix, 0);
                    cubeBuffer.position(0);
                    // A stride of 8 bytes is two 4-byte floats per vertex; the shared buffers are
                    // rewound to 0 before each attribute setup.
                    GLES20.glVertexAttribPointer(program.positionLoc, 2, GLES20.GL_FLOAT, false, 8, cubeBuffer);
                    int positionLocation = program.positionLoc;
                    GLES20.glEnableVertexAttribArray(positionLocation);
                    textureBuffer.position(0);
                    GLES20.glVertexAttribPointer(program.texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
                    int texCoordLocation = program.texCoordLoc;
                    GLES20.glEnableVertexAttribArray(texCoordLocation);
                    int texCoord2Location = program.texCoord2Loc;
                    if (texCoord2Location != -1) {
                        textureBuffer.position(0);
                        GLES20.glVertexAttribPointer(program.texCoord2Loc, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
                        GLES20.glEnableVertexAttribArray(texCoord2Location);
                    }
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                    GLES20.glDisable(GLES20.GL_BLEND);
                    GLES20.glDisableVertexAttribArray(positionLocation);
                    GLES20.glDisableVertexAttribArray(texCoordLocation);
                    if (texCoord2Location != -1) {
                        GLES20.glDisableVertexAttribArray(texCoord2Location);
                    }
                    // Only unit 1 is unbound here, because GL_TEXTURE1 is still the active unit.
                    GLES20.glBindTexture(3553, 0);
                    GLES20.glUseProgram(0);
                }
                texture = currentTarget().bindAndGetTexture();
                frameIndex++;
            }


            if (outputCopyFilter == null) {
                outputCopyFilter = new LutGrainProgram();
            }
            GLES20.glViewport(0, 0, videoWidth, videoHeight);
            // Uses outputMatrix, unlike the plugin path's defaultMatrix, over the full video
            // viewport.
            outputCopyFilter.drawFilter(buildVertexBuffer(w3, h3, videoWidth, videoHeight), GLBufferUtils.outputMatrix, texture, -1, 0.0F, 0.0F, 0);
            return texture;
        }
    }

    // ----------- 一些监听     -----------

    public interface RenderDoneListener {
    }
}
