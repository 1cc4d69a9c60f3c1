/*
 * Separable Gaussian blur shader whose postCompile looks up the two texel-offset uniforms. A
 * caller sets one offset to zero and the other to the step, so each draw blurs along a single
 * axis.
 */
package app.filter.beauty;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SizedFilter;

public final class EvenGaussianBlurFilter extends SizedFilter {
    public int texelWidthLocation = -1;
    public int texelHeightLocation = -1;

    public EvenGaussianBlurFilter() {
        super(ShaderAssets.readShader("akaf/pretio/blur/even_gaus_blur_vs.glsl"), ShaderAssets.readShader("akaf/pretio/blur/even_gaus_blur_fs.glsl"));
    }

    @Override
    public void postCompile() {
        super.postCompile();
        texelWidthLocation = getUniformLocation("texelWidthOffset");
        texelHeightLocation = getUniformLocation("texelHeightOffset");
    }
}
