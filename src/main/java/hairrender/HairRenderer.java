package hairrender;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.calvinia.face.app.feature.haircut.render.HairFeatureRenderView;

import app.ads3.Callback;
import app.fenvinia.LayoutUtils;
import app.fenvinia.ThreadUtils;
import app.gl.BlendFilter;
import app.gl.EglSurface;
import app.gl.FrameBufferObject;
import app.gl.TextureProgram;
import app.hair.ActivityRef;
import app.hair.BottomPanelRectTask;
import app.ui.widget.GlTextureView;
import touch.FeatureParams;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

/**
 * Draws the hair project: layer 0 is the photo, layer 1 the movable hair sticker. Layers are
 * composited into two ping-pong buffers at the project's aspect, then the composite is fitted
 * into the view. The sticker follows featureParams.matrix (a view-space matrix) while a gesture
 * runs, and its on-screen corners are posted to the border view after every frame.
 */
public final class HairRenderer implements GlTextureView.RenderListener {
    public final HairFeatureRenderView view;
    public final FeatureParams featureParams = new FeatureParams();
    /** Set when featureParams changed; the next frame maps the sticker through it. */
    public volatile boolean transformUpdated;
    /** Set when the gesture ended; the next frame keeps the moved corners and clears the matrix. */
    public volatile boolean transformFinished;
    /** Set when layers are replaced or added, so their corners are rebuilt from x/y/size. */
    public volatile boolean needsLayerReset = true;

    public Project project;
    /** One-shot: receives the first composite after it is set, then is cleared. */
    public Callback callback;
    public float aspectRatio;

    public FrameBufferObject layerBuffer;
    public FrameBufferObject[] frameBuffers;
    public TextureProgram textureDrawer;
    /** Sticker corners when the gesture started; null outside a gesture. */
    public float[] gestureStartPos;
    public int outWidth;
    public int outHeight;

    public HairRenderer(HairFeatureRenderView view) {
        this.view = view;
    }

    @Override
    public void onRenderStart() {
    }

    @Override
    public void onEglReady(EglSurface surface) {
        surface.makeCurrent();
    }

    /**
     * The offscreen size is the project size, scaled up to the view when both sides are smaller.
     */
    public int[] computeSize(int viewWidth, int viewHeight) {
        int pw = project.width;
        int ph = project.height;
        if (pw < viewWidth && ph < viewHeight) {
            float s = Math.min(viewWidth * 1.0f / pw, viewHeight * 1.0f / ph);
            pw = (int) (pw * s);
            ph = (int) (ph * s);
        }
        return new int[]{pw, ph};
    }

    /** The movable sticker layer, or null when the project has only the photo. */
    public ImageLayer getStickerLayer() {
        if (project == null || project.layers.size() < 2) {
            return null;
        }
        ImageLayer layer = project.layers.get(1);
        return layer != null && layer.canMove ? layer : null;
    }

    @Override
    public int onDrawFrame(int viewWidth, int viewHeight) {
        Project project = this.project;
        if (project == null || viewWidth <= 0 || viewHeight <= 0) {
            return -1;
        }
        if (layerBuffer == null) {
            layerBuffer = new FrameBufferObject();
        }
        if (frameBuffers == null) {
            frameBuffers = new FrameBufferObject[]{new FrameBufferObject(), new FrameBufferObject()};
        }
        if (textureDrawer == null) {
            textureDrawer = new TextureProgram();
        }
        int[] size = computeSize(viewWidth, viewHeight);
        int width = size[0];
        int height = size[1];
        outWidth = width;
        outHeight = height;
        float projectAspect = project.width * 1.0f / project.height;
        if (needsLayerReset) {
            for (ImageLayer layer : project.layers) {
                layer.reset1(width, height, project.width, project.height);
            }
            needsLayerReset = false;
        }

        // The view shows the whole project, fitted and centred.
        LayoutUtils.FloatRect contentRect = LayoutUtils.fitInside(viewWidth, viewHeight, projectAspect);
        applyTransform(contentRect);

        frameBuffers[0].setup(width, height, false);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int lastTex = frameBuffers[0].bindAndGetTexture();
        int res = 0;
        int curIdx = 0;
        for (ImageLayer layer : project.layers) {
            if (layer.textureId == -1) {
                Bitmap bmp = BitmapFactory.decodeFile(layer.getImagePath(project.id));
                if (bmp == null) {
                    continue;
                }
                layer.textureId = GLBufferUtils.loadTexture(bmp);
                bmp.recycle();
            }
            if (layer.blendFilter == null) {
                layer.blendFilter = new BlendFilter(layer.blend.blendMode);
            }
            layerBuffer.setup(width, height, false);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            textureDrawer.draw(layer.getPos1(project.width, project.height, projectAspect), null,
                    GLBufferUtils.textureCoords, layer.textureId, true);
            int layerTex = layerBuffer.bindAndGetTexture();

            curIdx = (curIdx + 1) % 2;
            frameBuffers[curIdx].setup(width, height, false);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            layer.blendFilter.draw(layer.opacity, lastTex, layerTex);
            lastTex = frameBuffers[curIdx].bindAndGetTexture();
            res = curIdx;
        }
        view.selector.selectedIndex = res;

        GLES20.glViewport((int) contentRect.x, (int) contentRect.y, (int) contentRect.width, (int) contentRect.height);
        textureDrawer.draw(null, null, GLBufferUtils.textureCoords, frameBuffers[res].getTexture(), true);

        Callback cb = callback;
        if (cb != null) {
            callback = null;
            cb.onCallback(GLBufferUtils.textureToBitmap(frameBuffers[res].getTexture(), width, height));
        }
        postStickerRect(contentRect);
        return res;
    }

    /**
     * Maps the sticker's project-space corners through the gesture matrix, which works in view
     * space: project to view, the gesture, then back.
     */
    public void applyTransform(LayoutUtils.FloatRect contentRect) {
        ImageLayer layer = getStickerLayer();
        if (layer == null) {
            gestureStartPos = null;
            transformUpdated = false;
            transformFinished = false;
            featureParams.matrix.reset();
            return;
        }
        if (transformUpdated) {
            transformUpdated = false;
            if (gestureStartPos == null) {
                gestureStartPos = layer.pos.clone();
            }
            float scale = contentRect.width / project.width;
            Matrix toView = new Matrix();
            toView.postScale(scale, scale);
            toView.postTranslate(contentRect.x, contentRect.y);
            Matrix toProject = new Matrix();
            toView.invert(toProject);
            Matrix m = new Matrix(toView);
            m.postConcat(featureParams.matrix);
            m.postConcat(toProject);
            float[] pos = gestureStartPos.clone();
            m.mapPoints(pos);
            layer.pos = pos;
        }
        if (transformFinished) {
            transformFinished = false;
            gestureStartPos = null;
            featureParams.matrix.reset();
        }
    }

    /** Posts the sticker's corners in view coordinates; hidden while not interactive or absent. */
    public void postStickerRect(LayoutUtils.FloatRect contentRect) {
        ActivityRef ref = view.settings.activityRef;
        if (ref == null) {
            return;
        }
        ImageLayer layer = getStickerLayer();
        boolean visible = layer != null && view.settings.interactive;
        float[] rect = null;
        if (layer != null) {
            float scale = contentRect.width / project.width;
            rect = new float[8];
            for (int i = 0; i < 4; i++) {
                rect[i * 2] = layer.pos[i * 2] * scale + contentRect.x;
                rect[i * 2 + 1] = layer.pos[i * 2 + 1] * scale + contentRect.y;
            }
        }
        ThreadUtils.runOnMain(new BottomPanelRectTask(ref, visible, rect));
    }

    @Override
    public void onRenderStop() {
        if (project != null && project.layers != null) {
            for (ImageLayer layer : project.layers) {
                layer.destroy();
            }
        }
        if (layerBuffer != null) {
            layerBuffer.release();
            layerBuffer = null;
        }
        if (frameBuffers != null) {
            for (FrameBufferObject fbo : frameBuffers) {
                fbo.release();
            }
            frameBuffers = null;
        }
        if (textureDrawer != null) {
            textureDrawer.release();
            textureDrawer = null;
        }
    }
}
