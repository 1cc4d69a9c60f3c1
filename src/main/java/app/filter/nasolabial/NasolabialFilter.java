/*
 * Blurs the input along two chains, radius 0.5 and radius 3.0, each through a pair of Gaussian
 * blur filters, and feeds both results to WrinkleFilter. The mask asset is drawn through
 * maskFilter, and NasolabialShaderFilter then combines the WrinkleFilter output and that mask with
 * the original input. setValue only forwards the strength to the shader filter. onCompiled must
 * run before draw to set the radii and load the mask texture, and maskFilter must be assigned from
 * outside first, because draw uses it without a null check.
 */
package app.filter.nasolabial;

import blur.GaussianBlurFilter;

import com.prilaren.utils.EncryptShaderUtil;
import com.alrilin.gl.filters.base.GlFilter;
import com.alrilin.gl.filters.base.FilterGroup2;

import app.beauty.FaceMaskFilter;
import app.beauty.TextureRunnable;
import app.beauty.WrinkleFilter;
import app.filter.beauty.TextureBindingTask;
import app.util3.ShaderAssets;

import app.gl.FilterContext;
import app.gl.GlUtils;

import java.nio.FloatBuffer;

public final class NasolabialFilter extends FilterGroup2 {

    public final NasolabialShaderFilter shaderFilter;
    public final GaussianBlurFilter blurFilter1;
    public final GaussianBlurFilter blurFilter2;
    public final GaussianBlurFilter blurFilter3;
    public final GaussianBlurFilter blurFilter4;
    public final WrinkleFilter outputFilter;
    public FaceMaskFilter maskFilter;
    /**
     * Holds -1 until onCompiled loads the mask asset and again after onDestroy frees it.
     */
    public int maskTextureId = -1;

    public NasolabialFilter(FilterContext context) {
        super(context);
        shaderFilter = new NasolabialShaderFilter();
        blurFilter1 = new GaussianBlurFilter(true);
        blurFilter2 = new GaussianBlurFilter(false);
        blurFilter3 = new GaussianBlurFilter(true);
        blurFilter4 = new GaussianBlurFilter(false);
        outputFilter = new WrinkleFilter();
        addFilters(new GlFilter[]{
                shaderFilter,
                blurFilter1,
                blurFilter2,
                blurFilter3,
                blurFilter4,
                outputFilter
        });
        context.reserve(1);
    }

    @Override
    public void setValue(float value) {
        shaderFilter.setValue(value);
    }

    @Override
    public void onCompiled() {
        setFilterValid();  //默认可用
        // Filters 1 and 2 form the 0.5 chain, and 3 and 4 the 3.0 chain; draw always runs each
        // pair back to back.
        blurFilter1.setRadius(0.5F);
        blurFilter2.setRadius(0.5F);
        blurFilter3.setRadius(3.0F);
        blurFilter4.setRadius(3.0F);
        maskTextureId = ShaderAssets.createTexture(EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/nasolabial_mask.png"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShaderAssets.deleteTexture(maskTextureId);
        maskTextureId = -1;
    }

    @Override
    public int draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // 两组不同半径的模糊结果交给 outputFilter，再与遮罩结果一起在 shaderFilter 中融合
        bindCurrentFrame();
        // The fine chain: blurFilter2 draws into the group's frame, then blurFilter1 blurs that
        // into a context frame, which endFrame returns.
        blurFilter2.draw(textureId, cubeBuffer, textureBuffer);
        int blurTex2 = nextTextureId();

        int width = this.width;
        int height = this.height;
        FilterContext context = this.context;
        context.beginFrame(width, height);
        GlUtils.setViewport(width, height);
        blurFilter1.draw(blurTex2, cubeBuffer, textureBuffer);
        int blurTex1 = context.endFrame();


        bindCurrentFrame();
        // The coarse chain also starts from the original input, not from the fine result.
        blurFilter4.draw(textureId, cubeBuffer, textureBuffer);
        int bubTex2 = nextTextureId();

        context.beginFrame(this.width, this.height);
        GlUtils.setViewport(this.width, this.height);
        blurFilter3.draw(bubTex2, cubeBuffer, textureBuffer);
        int bubTex1 = context.endFrame();

        WrinkleFilter filter = this.outputFilter;
        // Both blurred textures are queued with runOnDraw before outputFilter's draw below.
        filter.runOnDraw(new TextureRunnable(filter,
                blurTex1, bubTex1, 0));

        bindCurrentFrame();
        outputFilter.draw(textureId, cubeBuffer, textureBuffer);
        int colorTex = nextTextureId();

        bindCurrentFrame();
        // Draws the static mask texture, not the input, so maskTex is independent of the frame
        // content.
        maskFilter.draw(this.maskTextureId, cubeBuffer, textureBuffer);
        int maskTex = nextTextureId();

        NasolabialShaderFilter shaderFilter = this.shaderFilter;
        // The WrinkleFilter result and the mask are queued with unit argument 1 before the final
        // draw.
        shaderFilter.runOnDraw(new TextureBindingTask(shaderFilter,
                colorTex, maskTex, 1));

        context.beginFrame(this.width, this.height);
        GlUtils.setViewport(this.width, this.height);
        // The final pass samples the original input plus the queued textures, and its context
        // frame texture is returned.
        shaderFilter.draw(textureId, cubeBuffer, textureBuffer);

        return context.endFrame();
    }
}
