/*
 * Sized filter that pairs the matte vertex shader with the guide_q fragment shader. After
 * compilation it looks up two extra sampler uniforms, inputImageTexture2 and inputImageTexture3,
 * and keeps their locations.
 */
package filters.highlight;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SizedFilter;

public final class GuideBHighlightFilter extends SizedFilter {
    public int humanTextureLocation = -1;
    public int smoothedTextureLocation = -1;

    public GuideBHighlightFilter() {
        super(ShaderAssets.loadAsset("akaf/pretio/matte/matte_vs.glsl"),
                ShaderAssets.loadAsset("akaf/pretio/highlight/guide_q_fs.glsl"));
    }

    @Override
    public void postCompile() {
        super.postCompile();
        humanTextureLocation = getUniformLocation("inputImageTexture2");
        smoothedTextureLocation = getUniformLocation("inputImageTexture3");
    }
}
