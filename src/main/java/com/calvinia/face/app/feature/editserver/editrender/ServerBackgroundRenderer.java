/*
 * Renders the chosen background, combined with the segmented or result image, into an offscreen
 * framebuffer and draws that frame centred on screen. initDataOnGL must run on the GL thread
 * before renderOnGL, which uses the filter and framebuffers it creates, and editParams must be set
 * before either. setSelectedItem only flags needsUpdate; the next renderOnGL decodes the matching
 * bitmap and replaces bgTexture, and needsBitmapLoad does the same once for the segmentation
 * texture. Nothing is drawn while paused, which starts true, and onRenderDone posts a delayed
 * main-thread task through the activity callback.
 */
package com.calvinia.face.app.feature.editserver.editrender;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.calvinia.face.app.feature.editserver.render.ServerRenderView;

import java.nio.FloatBuffer;

import app.fenvinia.BitmapUtils;
import app.fenvinia.ThreadUtils;

import app.effects.BgResManager;
import app.effects.CartoonManager;

import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.bgres.BgResItem;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

import app.manager.HomeCartoonSelection;

import app.gl.FrameBufferObject;
import app.gl.BlendFilter;
import app.gl.LutGrainProgram;

import app.editresult.ResultPathParam;

import app.render.RenderListener;

import touch.FeatureParams;

public final class ServerBackgroundRenderer implements RenderListener {

    /**
     * Must be set before setSelectedItem is called with refresh true.
     */
    public ServerRenderView renderView;
    public BlendFilter filter;
    public ResultPathParam editParams;
    /**
     * Captured once at construction; when it is null, every frame only clears and returns -1.
     */
    public final CartoonGroup.CartoonItem cartoonItem;

    public RenderDoneListener renderDoneListener;

    public final FeatureParams touchHandler = new FeatureParams();
    /**
     * Starts true so the first drawn frame loads a background texture.
     */
    public boolean needsUpdate = true;
    /**
     * Starts true so the first drawn frame loads the segmentation texture; nothing in this class
     * sets it back.
     */
    public boolean needsBitmapLoad = true;

    /**
     * renderOnGL draws nothing until a caller clears this.
     */
    public boolean paused = true;
    public boolean initialized = false;

    public BgResItem selectedItem;

    /** The model card whose result is shown, and whether it changed since the last frame. */
    public int modelIndex;
    public boolean modelIndexChanged;

    /**
     * Two targets, used in turn and indexed by frameIndex.
     */
    public FrameBufferObject[] renderTargets;
    public int renderCount;
    public int frameIndex = 0;

    /**
     * -1 marks a missing texture for both handles.
     */
    public int humanSegTexture = -1;
    public int bgTexture = -1;
    public LutGrainProgram quadDrawer;
    /**
     * Width over height of the last segmentation bitmap; 1.0 when none is loaded.
     */
    public float bgAspect = 1.0f;

    public ServerBackgroundRenderer() {
        cartoonItem = HomeCartoonSelection.instance.resolveItem();
        HomeCartoonSelection.instance.resolveGroup();
    }

    /**
     * Compares by reference, so passing the same object again does not force a reload. refresh
     * asks the view to draw a new frame now.
     */
    public void setSelectedItem(BgResItem item, boolean refresh){
        if (selectedItem != item) {
            needsUpdate = true;
        }
        selectedItem = item;
        if (refresh){
            renderView.redraw();
        }
    }

    /**
     * Runs once; later calls return at once. The texture loaded here is deleted and replaced by
     * the first drawn frame, because needsBitmapLoad starts true.
     */
    @Override
    public void initDataOnGL() {
        if (initialized)
            return;


        if (this.filter == null) {
            this.filter = new BlendFilter(BlendFilter.BlendMode.NORMAL);
        }
        // two framebuffers, used alternately from frame to frame
        this.renderTargets = new FrameBufferObject[2];
        final FrameBufferObject fbo1 = new FrameBufferObject();
        final FrameBufferObject fbo2 = new FrameBufferObject();
        this.renderTargets[0] = fbo1;
        this.renderTargets[1] = fbo2;

        Bitmap humanSegBmp = null;
        try {
            humanSegBmp = BitmapFactory.decodeFile(editParams.humanSegKoloroPath);
        } catch (OutOfMemoryError throwable) {
        }
        // An OutOfMemoryError while decoding is swallowed and leaves the texture at -1.
        if (humanSegBmp != null) {
            humanSegTexture = GLBufferUtils.loadTexture(humanSegBmp);
        } else {
            humanSegTexture = -1;
        }
        initialized = true;
    }

    @Override
    public boolean onTouch(@NonNull MotionEvent event) {
        if (touchHandler != null){
            touchHandler.onTouch(event);
        }
        return true;
    }

    /**
     * Returns the framebuffer texture holding the frame, or -1 when nothing was drawn.
     */
    @Override
    public int renderOnGL(int width, int height, boolean offscreen) {
        if (cartoonItem == null || paused) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            return -1;
        }

        //首次加载抠好图
        if (needsBitmapLoad) {
            needsBitmapLoad = false;
            Bitmap humanSegBmp = null;
            try {
                // Type -1 uses addResultPath if it is set, else originalPathTypeAdd; other types
                // use the segmentation path.
                if (HomeCartoonSelection.instance.resolveType() == -1){
                    if (editParams.addResultPath != null){
                        humanSegBmp = BitmapFactory.decodeFile(editParams.addResultPath);
                    }else {
                        humanSegBmp = BitmapFactory.decodeFile(editParams.originalPathTypeAdd);
                    }
                }else {
                    humanSegBmp = BitmapFactory.decodeFile(editParams.humanSegKoloroPath);
                }

            } catch (OutOfMemoryError throwable) {
            }
            // The old texture is deleted before a new one replaces the handle.
            if (humanSegTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{humanSegTexture}, 0);
            }
            if (humanSegBmp != null) {
                humanSegTexture = GLBufferUtils.loadTexture(humanSegBmp);
                // For example, a 1080 by 1920 bitmap gives 0.5625.
                bgAspect = 1.0f * humanSegBmp.getWidth() / humanSegBmp.getHeight();
            } else {
                humanSegTexture = -1;
                bgAspect = 1.0f;
            }
        }


        if (needsUpdate) {
            needsUpdate = false;

            Bitmap bgBitmap = null;
            // With no selection, the result image is used as the background.
            if (selectedItem == null){
                bgBitmap = BitmapUtils.decodeScaled(editParams.resultForServerPath, 1024, false);
            }else {
                // A bgType outside 0 to 4 leaves bgBitmap null, so bgTexture becomes -1.
                switch (selectedItem.bgType) {
                    case 0: {
                        // The empty-named placeholder from the original section stands for the
                        // result image only when the cartoon item allows it; any other type 0 item
                        // is loaded by name.
                        if (cartoonItem.showBackgroundOriginal && TextUtils.isEmpty(selectedItem.name)){
                            bgBitmap = BitmapUtils.decodeScaled(editParams.resultForServerPath, 1024, false);
                        }else {
                            bgBitmap = CartoonManager.INSTANCE.loadBackgroundBitmap(selectedItem.name);
                        }
                        break;
                    }
                    case 1: {
                        bgBitmap = BgResManager.instance.loadGradient(selectedItem);
                        break;
                    }
                    case 2: {
                        bgBitmap = BgResManager.instance.loadPattern(selectedItem);
                        break;
                    }
                    case 3: {
                        bgBitmap = BgResManager.instance.loadTexture(selectedItem);
                        break;
                    }
                    case 4: {
                        // The colour becomes a 32 by 32 filled bitmap; if creating it fails, the
                        // background texture ends up -1.
                        int color = selectedItem.color;

                        Bitmap bitmap=null;
                        // generate a 32x32 Bitmap filled with the color
                        try {
                            bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(color);
                        } catch (Throwable t) {
                            bitmap = null;
                        }

                        bgBitmap = bitmap;
                        break;
                    }
                }
            }


            if (bgTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{bgTexture}, 0);
            }
            if (bgBitmap != null) {
                bgTexture = GLBufferUtils.loadTexture(bgBitmap);
            } else {
                bgTexture = -1;
            }
        }


        int[] outSize = null;
        // Type -1 fits a bgAspect rectangle inside the view. For example, a 1080 by 1920 view has
        // aspect 0.5625, so bgAspect 0.75 gives 1080 by 1440 and bgAspect 0.5 gives 960 by 1920.
        // Other types use a square of the shorter side, 1080 by 1080 here.
        if (HomeCartoonSelection.instance.resolveType() == -1){
            float renderAspect = 1.0f * width / height;
            if (bgAspect >= renderAspect) {
                // fit to width
                int resultHeight = (int) (1.0f * width / bgAspect);
                int resultWidth = width;
                outSize = new int[]{resultWidth, resultHeight};
            } else {
                // fit to height
                int resultWidth = (int) (1.0f * height * bgAspect);
                int resultHeight = height;
                outSize = new int[]{resultWidth, resultHeight};
            }
        }else {
            int size = Math.min(width, height);
            outSize = new int[]{size, size};
        }

        int outWidth = outSize[0];
        int outHeight = outSize[1];

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // frameIndex % 2 alternates the two targets, so the target that held the previous frame is
        // not the one drawn into now.
        FrameBufferObject fbo = this.renderTargets[frameIndex % this.renderTargets.length];
        fbo.setup(outWidth, outHeight, false);
        // render to texture
        GLES20.glViewport(0, 0, outWidth, outHeight);

        boolean blendHumanSeg = false;
        // Type -1 always blends the segmentation texture and draws nothing without it. Other types
        // blend it only for a named item or a colour, so a null selection or the empty-named
        // placeholder blends the background with itself.
        if (HomeCartoonSelection.instance.resolveType() == -1){
            if (humanSegTexture != -1) {
                blendHumanSeg = true;
            } else {
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                return -1;
            }
        }else {
            blendHumanSeg = selectedItem != null && (!TextUtils.isEmpty(selectedItem.name) || selectedItem.bgType == 4);
        }

        int blendTexture = blendHumanSeg ? humanSegTexture : bgTexture;
        this.filter.draw(1.0f, bgTexture, blendTexture);
        
        // unbind fbo and bind its colour attachment as texture
        int frameTexture = fbo.bindAndGetTexture();

        // Incremented only after a drawn frame, so an early return keeps the same target for the
        // next frame.
        ++frameIndex;


        // draw to onscreen
        if (quadDrawer == null) {
            quadDrawer = new LutGrainProgram();
        }

        GLES20.glViewport(0, 0, width, height);
        // draw centred
        float left = -1f * outWidth / width;
        // The quad spans the output size as a fraction of the view in clip space, symmetric about
        // 0 so it is centred. For example, 960 wide in a 1080 view gives -0.889 to 0.889.
        float right = 1f * outWidth / width;
        float bottom = -1f * outHeight / height;
        float top = 1f * outHeight / height;

        float[] pos = {
                left, bottom,
                right, bottom,
                left, top,
                right, top};
        FloatBuffer floatBufferPos = GLBufferUtils.createFloatBuffer(pos);
        this.quadDrawer.drawFilter(floatBufferPos, GLBufferUtils.defaultMatrix, frameTexture, -1, 0f, 0f, 0);

        return frameTexture;
    }

    /**
     * Does nothing without a listener, and a listener of any other type than
     * EditServerActivityRenderCallback fails the cast. The task runs on the main thread 500 ms
     * later.
     */
    @Override
    public void onRenderDone() {
        if (renderDoneListener != null) {
            EditServerActivityRenderCallback callback = (EditServerActivityRenderCallback) renderDoneListener;
            ThreadUtils.runOnMainDelayed(new androidx.core.widget.d_2(callback, 16), 500L);
        }
    }

    /**
     * Declares no methods; onRenderDone needs the concrete EditServerActivityRenderCallback.
     */
    public interface RenderDoneListener{
    }
}
