/*
 * A GL texture view that hands its drawing to a FeatureRenderCallback built around it, while it
 * owns the RenderContext that both sides read and write. Touch input is stored on that context and
 * forwarded to its transform objects. Every touch, reset or aspect change ends in requestRender,
 * so the next frame sees the new state. The finished image is read back as the texture of the
 * ping-pong buffer that resultIndex points at.
 */
package com.calvinia.face.app.feature.add.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gl.FrameBufferObject;
import app.render2.FeatureRenderCallback;
import app.render2.RenderContext;
import app.ui.widget.GlTextureView;

import com.garviria.picsfeature.bean.layer.ImageLayer;

import touch.FeatureParams;

public class AddAllFeatureRenderView extends GlTextureView {
    /**
     * Set on each single-finger ACTION_DOWN and compared on ACTION_UP to tell a short tap from a
     * press or drag.
     */
    public long lastTouchTime = 0L;
    /**
     * In this class it is only used by setCanvasAspect, which inverts and then clears its matrix.
     */
    public FeatureParams canvasMatrixHolder = new FeatureParams();
    public RenderContext featureRender = new RenderContext();

    public AddAllFeatureRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The callback gets this view, so it can reach featureRender and the view while frames are
        // drawn.
        setRenderListener(new FeatureRenderCallback(this));
    }

    public RenderContext getFeatureRender() {
        return featureRender;
    }

    /** After a new image: the next frame fits every layer to the offscreen size again. */
    public void reset() {
        featureRender.needsLayerReset = true;
        requestRender();
    }

    public int getResultTextureId() {
        // Returns -1 when the buffer array is missing, the index is out of range or the slot is
        // empty; for example, resultIndex 1 with two buffers gives the second buffer's texture.
        int currentFBO = featureRender.resultIndex;
        int resultTextureId = -1;
        FrameBufferObject[] pingPongBuffers;
        if ((pingPongBuffers = featureRender.pingPongBuffers) != null
                && currentFBO >= 0 && currentFBO < pingPongBuffers.length && pingPongBuffers[currentFBO] != null) {
            resultTextureId = pingPongBuffers[currentFBO].getTexture();
        }
        return resultTextureId;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        // Coordinates of the first pointer; they are only kept when a tap is recognised below.
        PointF p = new PointF(event.getX(), event.getY());
        // Tap detection only runs for single-finger events, but multi-finger events still reach
        // the transforms below.
        if (event.getPointerCount() == 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // a short tap marks the touch point
                    if (System.currentTimeMillis() - lastTouchTime < 100L) {
                        // For example, a down at 1000 ms and an up at 1080 ms is 80 ms, under the
                        // 100 ms limit, so the point is stored; a 150 ms press leaves touchPoint
                        // unchanged.
                        featureRender.touchPoint = p;
                    }
                    break;
            }
        }
        if (featureRender != null) {
            // The latest raw event is kept on the shared context next to the transforms it drives.
            featureRender.touchEvent = event;
            FeatureParams t = featureRender.transform;
            if (t != null) {
                t.onTouch(event);
            }
            // The backup transform follows the gesture only while touchInside is false; transform,
            // temp and extra get every event whenever they are non-null.
            if (!featureRender.touchInside) {
                FeatureParams backup = featureRender.transformBackup;
                backup.onTouch(event);
            }
            FeatureParams tempTransform = featureRender.transformTemp;
            if (tempTransform != null) {
                tempTransform.onTouch(event);
            }
            FeatureParams extraTransform = featureRender.transformExtra;
            if (extraTransform != null) {
                extraTransform.onTouch(event);
            }
        }
        requestRender();
        // Returning true consumes the gesture, so the following MOVE and UP events keep coming to
        // this view.
        return true;

    }

    public void setCanvasAspect(float aspect) {
        Matrix m = new Matrix();
        Matrix matrix = canvasMatrixHolder.matrix;
        // The inverse is taken before the reset, so each layer is moved by the undo of the
        // previous canvas matrix.
        matrix.invert(m);
        canvasMatrixHolder.matrix.reset();

        // With aspect 0 the scale becomes 0; otherwise it takes the previous aspectRatio before
        // that is overwritten, so going from 0.75 to 1.0 passes 0.75 to the layers.
        if (aspect == 0) {
            featureRender.scale = aspect;
        } else {
            featureRender.scale = featureRender.aspectRatio;
        }

        featureRender.aspectRatio = aspect;
        // Each layer gets the inverse matrix, the project size, the view size and that scale.
        for (ImageLayer layer : featureRender.project.layers) {
            layer.transform1(m, featureRender.project.width, featureRender.project.height,
                    featureRender.viewWidth, featureRender.viewHeight, featureRender.scale);
        }

        new Matrix();
        // The backup transform is also set back to identity, matching the cleared canvas matrix.
        featureRender.transformBackup.matrix.reset();
        requestRender();
    }
}
