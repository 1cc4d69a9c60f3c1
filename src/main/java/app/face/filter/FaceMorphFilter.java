/*
 * Retouches a frame in two stages: the first draw builds a mask texture once, and every draw then
 * runs maskedBeautyGroup with that mask. To build the mask, a smoothed copy of the input, the
 * untouched input and the beautyFilter output of cachedTextureId are drawn into the bound frame
 * one after another. Each is read back into a bitmap, and FaceMorph.spot2 combines the three into
 * the bitmap that is uploaded as morphTextureId. The texture is kept until onDestroy deletes it
 * and resets the id to -1, so a later draw rebuilds it. beautyFilter must be assigned before the
 * first draw, since that draw dereferences it.
 */
package app.face.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prilaren.opencv.FaceMorph;
import com.alrilin.gl.filters.base.FilterGroup2;
import com.alrilin.gl.filters.base.GlFilter;

import java.nio.FloatBuffer;

import app.beauty.FaceMaskFilter;
import app.beauty.MaskedBeautyGroup;
import app.beauty.SmoothFilterGroup;
import app.gl.FilterContext;
import app.gl.GlUtils;
import app.retouch.RetouchParamsHolder;
import app.shader.PlainShaderFilter;
import app.util3.ShaderAssets;

/**
 * Implements the face-retouching filter in facial features
 */
public final class FaceMorphFilter extends FilterGroup2 {

    public final MaskedBeautyGroup maskedBeautyGroup;
    public final PlainShaderFilter plainShaderFilter;
    /**
     * -1 means no mask exists yet; draw builds the mask only while the id is still -1.
     */
    public int morphTextureId = -1;
    public int cachedTextureId = -1;
    public final RetouchParamsHolder.RetouchParams retouchParams;
    public FaceMaskFilter beautyFilter;

    public FaceMorphFilter(FilterContext c, RetouchParamsHolder.RetouchParams params) {
        super(c);
        this.retouchParams = params;

        maskedBeautyGroup = new MaskedBeautyGroup(c, retouchParams);
        plainShaderFilter = new PlainShaderFilter();

        // The buffer count is requested only after both children are added, so
        // maxNestedBufferCount() includes them.
        addFilters(new GlFilter[]{maskedBeautyGroup, plainShaderFilter});
        c.setBufferCount(maxNestedBufferCount());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{morphTextureId}, 0);
        morphTextureId = -1;
    }

    @Override
    public int draw(final int textureId, final FloatBuffer vertex,
                    final FloatBuffer uv) {
        // The morph texture is built once and then reused as the mask texture
        if (morphTextureId == -1) {

            // A temporary smoothing group is sized to this filter, drawn once and destroyed right
            // away; only its output texture smoothId is used afterwards.
            final SmoothFilterGroup smoothFilterGroup =
                    (SmoothFilterGroup) new SmoothFilterGroup(context, retouchParams).init();
            smoothFilterGroup.onSizeChange(width, height);
            final int smoothId = smoothFilterGroup.draw(textureId, vertex, uv);
            smoothFilterGroup.destroy();

            // Each of the next two passes draws into the bound frame, reads it back as a width x
            // height bitmap, then clears the frame so the next pass starts empty.
            bindCurrentFrame();

            plainShaderFilter.draw(smoothId, vertex, uv);

            final Bitmap bmpSkin = ShaderAssets.readBitmap(width,
                    height);
            GlUtils.clearFrame(width, height);

            plainShaderFilter.draw(textureId, vertex, uv);

            final Bitmap bmpVertical = ShaderAssets.readBitmap(width,
                    height);
            GlUtils.clearFrame(width, height);

            beautyFilter.draw(cachedTextureId, vertex, uv);

            final Bitmap bmpHorizontal = ShaderAssets.readBitmap(width,
                    height);
            // Called after the third readback, which, unlike the first two, is not followed by
            // clearFrame.
            nextTextureId();

            Bitmap newSrc1Bitmap = FaceMorph.spot2(bmpVertical, bmpSkin, bmpHorizontal);

            morphTextureId = ShaderAssets.createTexture(newSrc1Bitmap);

            // The four bitmaps are needed only to build the texture, so each is recycled once the
            // upload is done; only newSrc1Bitmap is checked for null.
            if (!bmpVertical.isRecycled()) {
                bmpVertical.recycle();
            }
            if (!bmpSkin.isRecycled()) {
                bmpSkin.recycle();
            }
            if (!bmpHorizontal.isRecycled()) {
                bmpHorizontal.recycle();
            }
            if (newSrc1Bitmap != null && !newSrc1Bitmap.isRecycled()) {
                newSrc1Bitmap.recycle();
            }
        }

        // Assigned on every draw, so the group always masks with the current texture, including
        // one rebuilt after onDestroy.
        maskedBeautyGroup.maskTexture = morphTextureId;
        return maskedBeautyGroup.draw(textureId, vertex, uv);
    }


    @Override
    public void setValue(float value) {
        // The value goes to this group and also directly to maskedBeautyGroup.
        super.setValue(value);
        maskedBeautyGroup.setValue(value);
    }

    @Override
    public void onCompiled() {
        setFilterValid();
    }

    @Override
    public void postCompile() {
        super.postCompile();
    }

}
