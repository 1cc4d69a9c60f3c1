/*
 * Surface blur shader whose texel-offset uniforms are found in postCompile. Its setValue input is
 * registered under "intensity", and PretioBeautyFilter runs it twice, at 100 and then at 70.
 */
package app.filter.beauty;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SizedFilter;

public final class SurfaceBlurFilter extends SizedFilter {
    public int texelWidthLocation = -1;
    public int texelHeightLocation = -1;

    public SurfaceBlurFilter() {
        super(ShaderAssets.readShader("akaf/pretio/blur/surface_blur_vs.glsl"), ShaderAssets.readShader("akaf/pretio/blur/surface_blur_fs.glsl"));
    }

    @Override
    public void postCompile() {
        super.postCompile();
        texelWidthLocation = getUniformLocation("texelWidthOffset");
        texelHeightLocation = getUniformLocation("texelHeightOffset");
    }

    @Override
    public String registerValueId() {
        return "intensity";
    }
}
