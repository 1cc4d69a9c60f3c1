/*
 * Multi-pass GL filter group for the eye region of one face. A draw blurs the input in two
 * box-blur passes and feeds that blur and the original into EyeShapeFilter. It then applies
 * ValmeRenShader three times in a row and renders a mask texture. Finally intensityFilter merges
 * the last shader result and the mask over the original. onSizeChange turns landmarks and faceInfo
 * into pixel-space uniforms, so both must be set before it runs. onCompiled loads the mask texture
 * and onDestroy frees it.
 */
package valmeren;

import android.graphics.PointF;

import app.beauty.FaceMaskFilter;
import app.shader.BlurMaskMergeFilter;
import app.shader.TextureUploadTask;
import app.util3.ShaderAssets;
import blur.BoxBlurFilter;
import analytics.AnalyticsTracker;
import app.gl.GlUtils;
import app.gl.FilterContext;
import app.retouch.RetouchParamsHolder;

import com.prilaren.utils.EncryptShaderUtil;
import com.alrilin.gl.filters.base.FilterGroup2;
import com.alrilin.gl.filters.base.GlFilter;

import java.nio.FloatBuffer;

public final class ValmeRenEffect extends FilterGroup2 {
    public BlurMaskMergeFilter intensityFilter;
    public FaceMaskFilter maskFilter;
    public final EyeShapeFilter eyeShapeFilter;
    public final BoxBlurFilter highlightLayer;
    public final BoxBlurFilter shadowLayer;
    /**
     * Holds -1 until onCompiled loads the mask, and again after onDestroy deletes it.
     */
    public int maskTextureId = -1;
    public final ValmeRenShader valmeRenShader;
    public float[] landmarks;
    public final RetouchParamsHolder.RetouchParams faceInfo;

    public ValmeRenEffect(FilterContext filterContext, RetouchParamsHolder.RetouchParams retouchParams) {
        super(filterContext);
        this.faceInfo = retouchParams;
        this.highlightLayer = new BoxBlurFilter(0);
        this.shadowLayer = new BoxBlurFilter(0);
        BlurMaskMergeFilter firstIntensityFilter = new BlurMaskMergeFilter();
        this.eyeShapeFilter = new EyeShapeFilter();
        this.valmeRenShader = new ValmeRenShader();
        this.intensityFilter = new BlurMaskMergeFilter();
        addFilters(new GlFilter[]{this.highlightLayer, this.shadowLayer, firstIntensityFilter, this.eyeShapeFilter, this.valmeRenShader, this.intensityFilter});
        filterContext.reserveFrames(1);
    }

    @Override
    public final int draw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        // Every pass binds a width by height frame and viewport first, then reads its result with
        // nextTextureId, which returns the context's output texture after that draw.
        bindCurrentFrame();
        // Two blur passes: highlightLayer blurs the input, then shadowLayer blurs that result
        // along the other direction set in onCompiled.
        this.highlightLayer.draw(i, floatBuffer, floatBuffer2);
        int next = nextTextureId();
        bindCurrentFrame();
        this.shadowLayer.draw(next, floatBuffer, floatBuffer2);
        int next2 = nextTextureId();
        bindCurrentFrame();
        // EyeShapeFilter gets the two-pass blur as an extra texture but draws from the original
        // input i.
        this.eyeShapeFilter.setBlurredTexture(next2);
        this.eyeShapeFilter.draw(i, floatBuffer, floatBuffer2);
        int next3 = nextTextureId();
        // Three chained ValmeRenShader passes, each reading the previous output: pass 1 reads
        // EyeShapeFilter's result, and after the loop next3 holds the output of pass 3.
        int i2 = 0;
        while (i2 < 3) {
            bindCurrentFrame();
            this.valmeRenShader.draw(next3, floatBuffer, floatBuffer2);
            i2++;
            next3 = nextTextureId();
        }
        bindCurrentFrame();
        // Draws the mask loaded in onCompiled; its output, next4, is the mask input of the merge.
        this.maskFilter.draw(this.maskTextureId, floatBuffer, floatBuffer2);
        int next4 = nextTextureId();
        this.context.bindFrame(this.width, this.height);
        GlUtils.setViewport(this.width, this.height);
        BlurMaskMergeFilter intensityFilter2 = intensityFilter;
        // Queued with runOnDraw so that the merge uses next3 and next4 alongside the original
        // input i it draws from.
        intensityFilter2.runOnDraw(new TextureUploadTask(intensityFilter2, next3, next4));
        intensityFilter2.draw(i, floatBuffer, floatBuffer2);
        return this.context.outputTexture();
    }

    @Override
    public final int nextTextureId() {
        return this.context.outputTexture();
    }

    @Override
    public final void onCompiled() {
        setFilterValid();
        // highlightLayer steps on the vertical offset and shadowLayer on the horizontal one, so
        // the two draw passes blur in different directions.
        this.highlightLayer.setVerticalOffset(1.0f);
        this.highlightLayer.setHorizontalOffset(0.0f);
        this.shadowLayer.setVerticalOffset(0.0f);
        this.shadowLayer.setHorizontalOffset(1.0f);
        this.maskTextureId = ShaderAssets.loadTexture(EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/valmeren_mask.png"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Marks the mask as unloaded once its texture is deleted.
        ShaderAssets.deleteTexture(this.maskTextureId);
        this.maskTextureId = -1;
    }

    @Override
    public final void onSizeChange(int i, int i2) {
        super.onSizeChange(i, i2);
        // The EyeShapeFilter offset is 5% of half the face scale on each axis: scaleX 1.0 and
        // scaleY 0.8 give (0.025, 0.02).
        float f = this.faceInfo.scaleX * 0.5f;
        float f2 = this.faceInfo.scaleY * 0.5f;
        EyeShapeFilter eyeShapeFilter2 = this.eyeShapeFilter;
        eyeShapeFilter2.setFloats(eyeShapeFilter2.offsetLocation, new float[]{0.05f * f, f2 * 0.05f});
        // Landmarks 74 and 77 become the eye centres, and 73 and 76 are paired with them to get
        // each radius; landmarks needs at least 156 floats, since point 77 reads indices 154 and
        // 155.
        PointF landmarkPoint = getLandmarkPoint(74, this.landmarks);
        PointF landmarkPoint2 = getLandmarkPoint(77, this.landmarks);
        float m = AnalyticsTracker.distance(landmarkPoint, getLandmarkPoint(73, this.landmarks));
        float m2 = AnalyticsTracker.distance(landmarkPoint2, getLandmarkPoint(76, this.landmarks));
        ValmeRenShader valmeRenShader2 = this.valmeRenShader;
        // Centres become pixels with y flipped: x 0.6 and y 0.25 on a 1000 by 800 frame give (600,
        // 600).
        valmeRenShader2.setFloats(valmeRenShader2.leftEyeLocation, new float[]{landmarkPoint.x * ((float) this.width), ((float) this.height) - (landmarkPoint.y * ((float) this.height))});
        ValmeRenShader valmeRenShader3 = this.valmeRenShader;
        valmeRenShader3.setFloats(valmeRenShader3.rightEyeLocation, new float[]{landmarkPoint2.x * ((float) this.width), ((float) this.height) - (landmarkPoint2.y * ((float) this.height))});
        ValmeRenShader valmeRenShader4 = this.valmeRenShader;
        // Each radius is half the landmark distance scaled by height only: a distance of 0.1 at
        // height 800 gives 40 pixels.
        valmeRenShader4.setFloats(valmeRenShader4.leftRadiusLocation, (float) (m * 0.5) * ((float) this.height), valmeRenShader4.rightRadiusLocation, (float) (m2 * 0.5) * ((float) this.height));
    }

    @Override
    public final void setValue(float f) {
        // Only the final merge takes the intensity; the earlier passes do not depend on it.
        this.intensityFilter.setValue(f);
    }

    public final PointF getLandmarkPoint(int i, float[] fArr) {
        // Point i is stored as x at 2i and y at 2i+1 in the range -1 to 1, and is mapped to 0 to
        // 1: (-0.2, 0.6) gives (0.4, 0.8).
        int i2 = i * 2;
        return new PointF(fArr[i2] * 0.5f + 0.5f, (fArr[i2 + 1] * 0.5f) + 0.5f);
    }

    @Override
    public final void bindCurrentFrame() {
        this.context.bindFrame(this.width, this.height);
        GlUtils.setViewport(this.width, this.height);
    }
}
