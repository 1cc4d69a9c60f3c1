/*
 * Composites the layers of a Project into an offscreen texture with OpenGL ES 2.0, one frame per
 * render call. setProject must come first: it stores the project, derives canvasAspect from its
 * size and clears posInited. Each render lazily creates one scratch framebuffer, two alternating
 * blend framebuffers and a texture program. For each layer whose texture loads at the given time,
 * it draws the layer transformed into the scratch buffer and blends that over the running result
 * into the other blend buffer. The final texture is returned, optionally drawn to the screen and
 * handed once as a bitmap to a callback; destroy frees the layers and GL objects.
 */
package com.calvinia.face.app.feature.editserver.template.animate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.calvinia.face.app.feature.editserver.template.layer.AnimateImageLayer;
import com.calvinia.face.app.feature.editserver.template.layer.FrameLayer;
import com.calvinia.face.app.feature.editserver.template.layer.VideoLayer;

import app.fenvinia.LayoutUtils;

import app.ads3.Callback;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

import app.gl.BlendFilter;
import app.gl.TextureProgram;
import app.gl.FrameBufferObject;

/**
 * 渲染动效模板的各个图层
 */
public class AnimateRenderer {
	private static final String TAG = "AnimateRenderer";

	private Context context;
	/**
	 * When true, render returns -1 at once without touching GL state.
	 */
	public boolean pauseRender = false;
	private Project project;
	/**
	 * Project width over height, set by setProject; zero makes getViewportWh fall back to the
	 * project's own size.
	 */
	public float canvasAspect = 0.0F;

	private TextureProgram customFilter;
	private FrameBufferObject upFrameBuffer;
	/**
	 * Used alternately, so each blend reads the previous result from one buffer while writing into
	 * the other.
	 */
	private FrameBufferObject[] blendFrameBuffers;
	/**
	 * Cleared by setProject, so initResIfNeeded resets unplaced layer positions once per project.
	 */
	public boolean posInited = false;

	/**
	 * One matrix reused for every layer's transform1 call on every frame rather than allocated per
	 * layer.
	 */
	private final Matrix iMat = new Matrix();
	/**
	 * Fired at the end of the next completed render and then cleared, so it runs at most once per
	 * set.
	 */
	private Callback<Bitmap> firstRenderCallback;


	public AnimateRenderer(Context context) {
		this.context = context;
	}
	
	/**
	 * Fields are nulled after release so initResIfNeeded recreates them on the next render.
	 */
	private void destroyRenderGL() {
		if (upFrameBuffer != null) {
			upFrameBuffer.release();
			upFrameBuffer = null;
		}
		if (blendFrameBuffers != null) {
			for (FrameBufferObject fbo : blendFrameBuffers) {
				if (fbo != null) {
					fbo.release();
				}
			}
			blendFrameBuffers = null;
		}
		if (customFilter != null) {
			customFilter.release();
			customFilter = null;
		}
	}

	private void releaseProject() {
		// Destroys each layer but keeps the project reference; with no project there is nothing to
		// do.
		if (project == null) return;
		if (project.layers != null) {
			for (ImageLayer layer : project.layers) {
				layer.destroy();
			}
		}
	}

	public void destroy() {
		releaseProject();
		destroyRenderGL();
	}
	
	/**
	 * With canvasAspect zero the result is the project's width and height; otherwise it is the
	 * size of the rectangle LayoutUtils.cropToFill gives for the surface and that aspect, which is
	 * the usual case after setProject.
	 */
	public int[] getViewportWh(int surfaceWidth, int surfaceHeight) {
		int width = this.project.width;
		int height = this.project.height;
		// render viewport size should be centerCrop.
		if (canvasAspect != 0) {
			LayoutUtils.FloatRect rect = LayoutUtils.cropToFill(surfaceWidth, surfaceHeight, canvasAspect);
			width = rect.wInt();
			height = rect.hInt();
		}
		return new int[]{width, height};
	}
	
	/**
	 * Each GL object is created only when missing, so calling this every frame costs nothing after
	 * the first; render passes the viewport size here, not the surface size, and the project must
	 * be set.
	 */
	public void initResIfNeeded(int surfaceWidth, int surfaceHeight) {
		if (upFrameBuffer == null) {
			upFrameBuffer = new FrameBufferObject();
		}
		if (blendFrameBuffers == null) {
			blendFrameBuffers = new FrameBufferObject[2];
		}
		if (blendFrameBuffers[0] == null) {
			blendFrameBuffers[0] = new FrameBufferObject();
		}
		if (blendFrameBuffers[1] == null) {
			blendFrameBuffers[1] = new FrameBufferObject();
		}
		if (customFilter == null) {
			customFilter = new TextureProgram();
		}
		if (!posInited) {
			for (ImageLayer layer : project.layers) {
				int sum = 0;
				for (int i = 0; i < layer.pos.length; i++) {
					sum += layer.pos[i];
				}
				// A layer whose pos entries add up to zero, such as all zeros, is taken as
				// unplaced and laid out by reset1.
				if (sum == 0) {
					layer.reset1(surfaceWidth, surfaceHeight, this.project.width, this.project.height);
				}
			}
			posInited = true;
		}
	}

	/**
	 * Sums pos over all layers together, so it returns true only when the grand total is zero,
	 * including an empty layer list; one placed layer makes it false.
	 */
	public boolean isNeedInit() {
		boolean changed = false;
		int sum = 0;
		for (ImageLayer layer : project.layers) {
			for (int i = 0; i < layer.pos.length; i++) {
				sum += layer.pos[i];
			}
		}
		if (sum == 0) {
			changed = true;
		}
		return changed;
	}

	public boolean isPauseRender() {
		return pauseRender;
	}

	/**
	 * 依次渲染每一个图层.
	 * 渲染到 {@link #blendFrameBuffers} , 最终将结果贴图输出.
	 *
	 * @return 输出渲染结果的贴图 id, 失败就是 -1.
	 */
	public int render(int surfaceWidth, int surfaceHeight, long time, boolean drawToScreen) {
		if (pauseRender) return -1;
		if (this.project == null) {
			return -1;
		}
		int[] viewportWh = getViewportWh(surfaceWidth, surfaceHeight);
		int viewWidth = viewportWh[0];
		int viewHeight = viewportWh[1];

		initResIfNeeded(viewWidth, viewHeight);
		// render to frame buffer at first time.
		blendFrameBuffers[0].setup(viewWidth, viewHeight, false);
		{
			GLES20.glViewport(0, 0, viewWidth, viewHeight);
			GLES20.glClearColor(0f, 0f, 0f, 0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		}
		blendFrameBuffers[0].bindFramebuffer();
		// Holds the running composite; it starts as the cleared buffer 0.
		int fromTexture = blendFrameBuffers[0].getTexture();
		int toTexture;
		int renderIndex = 0;

		for (int layerIndex = 0; layerIndex < project.layers.size(); layerIndex++) {
			ImageLayer layer = project.layers.get(layerIndex);
			boolean blur = false;

			// Each loader returns -1 when it has no texture for this time; the layer is then
			// skipped and the composite stays unchanged.
			if (layer instanceof FrameLayer) {
				FrameLayer frameLayer = (FrameLayer) layer;
				if (frameLayer.loadTexture(time) == -1) continue;
			} else if (layer instanceof VideoLayer) {
				// Despite its name, blur only picks the flipped texture coordinates, used for
				// video layers and morph image layers.
				blur = true;
				VideoLayer videoLayer = (VideoLayer) layer;
				if (videoLayer.loadTexture(time) == -1) continue;
			} else if (layer instanceof AnimateImageLayer) {
				AnimateImageLayer aniLayer = (AnimateImageLayer) layer;
				blur = aniLayer.isMorphLayer;
				if (aniLayer.loadTextureNew(time, this.project) == -1) {
					continue;
				}
			} else {
				// Plain image layers are decoded from file once and cached in textureId; a failed
				// decode leaves it at -1, so the decode is retried next frame.
				if (layer.textureId == -1) {
					Bitmap bitmap = BitmapFactory.decodeFile(layer.getImagePathAbs(this.project.id));
					if (bitmap == null) continue;
					layer.textureId = GLBufferUtils.createTexture(bitmap);
				}
			}
			GLBufferUtils.checkGlError("ani-render error");
			toTexture = layer.textureId;

			// Built once per layer from its blend mode and then kept, so a later blendMode change
			// has no effect on an existing filter.
			if (layer.blendFilter == null) {
				layer.blendFilter = new BlendFilter(layer.blend.blendMode);
			}

			layer.transform1(this.iMat, project.width, project.height, surfaceWidth, surfaceHeight, canvasAspect);
			// time is divided by 1,000,000 to get seconds, for example 2,500,000 becomes 2.5 s for
			// the scale lookup.
			if (layer instanceof AnimateImageLayer) {
				AnimateTemplate.MoveInfo moveInfo = ((AnimateImageLayer) layer).animateParam.moveInfo;
				if (moveInfo != null) {
					layer.scalePos(moveInfo.getScaleAtTime(time * 1.0f / 1000000));
				}
			}
			FloatBuffer posBuffer = layer.getPos1(this.project.width, this.project.height, canvasAspect);
			FloatBuffer texCoordBuffer = blur ? GLBufferUtils.texCoordFlipped : GLBufferUtils.texCoordNormal;

			// The layer is drawn alone into the scratch buffer first, so the blend step gets it as
			// one texture.
			upFrameBuffer.setup(viewWidth, viewHeight, false);
			{
				GLES20.glViewport(0, 0, viewWidth, viewHeight);
				customFilter.draw(posBuffer, null, texCoordBuffer, toTexture, true);
			}

			// bind up-texture
			int upTexture = upFrameBuffer.bindAndGetTexture();
			// Toggles 0, 1, 0…: the first layer reads buffer 0 and writes buffer 1, the second
			// reads 1 and writes 0.
			renderIndex = (renderIndex + 1) % 2;
			blendFrameBuffers[renderIndex].setup(viewWidth, viewHeight, false);
			{
				GLES20.glViewport(0, 0, viewWidth, viewHeight);
				GLES20.glClearColor(0f, 0f, 0f, 0f);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				layer.blendFilter.draw(layer.opacity, fromTexture, upTexture);
			}
			fromTexture = blendFrameBuffers[renderIndex].bindAndGetTexture();
		}
		// Draws the composite into the cropToFill rectangle of the surface, one pixel wider and
		// taller than that rectangle.
		if (drawToScreen) {
			LayoutUtils.FloatRect viewportRect = LayoutUtils.cropToFill(surfaceWidth, surfaceHeight, canvasAspect);
			GLES20.glViewport(viewportRect.xInt(), viewportRect.yInt(), viewportRect.wInt() + 1, viewportRect.hInt() + 1);
			customFilter.draw(null, null, GLBufferUtils.texCoordNormal, fromTexture, true);
		}
		// Reads back the composite at viewport size before the callback is dropped.
		if (firstRenderCallback != null) {
			Bitmap result = GLBufferUtils.textureToBitmap(fromTexture, viewWidth, viewHeight);
			firstRenderCallback.onCallback(result);
			firstRenderCallback = null;
		}
		// If every layer was skipped this is still buffer 0's cleared texture.
		return fromTexture;
	}

	public void setFirstRenderCallback(Callback<Bitmap> firstRenderCallback) {
		this.firstRenderCallback = firstRenderCallback;
	}

	public void setPauseRender(boolean pauseRender) {
		this.pauseRender = pauseRender;
	}

	/**
	 * project must be non-null; a zero height gives an infinite or NaN aspect rather than an
	 * exception, and the old project's layers and GL objects are not freed here.
	 */
	public void setProject(Project project) {
		this.project = project;
		this.canvasAspect = this.project.width * 1.0f / this.project.height;
		this.posInited = false;
	}
}
