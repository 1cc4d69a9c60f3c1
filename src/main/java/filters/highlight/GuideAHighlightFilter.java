/*
 * Two-texture filter that pairs the shared matte vertex shader with the guide_b fragment shader;
 * it adds no state or uniforms beyond its base class.
 */
package filters.highlight;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SecondTextureFilter;

public final class GuideAHighlightFilter extends SecondTextureFilter {
    public GuideAHighlightFilter() {
        super(ShaderAssets.loadAsset("akaf/pretio/matte/matte_vs.glsl"),
                ShaderAssets.loadAsset("akaf/pretio/highlight/guide_b_fs.glsl"));
    }
}
