/*
 * Sized filter that pairs the matte vertex shader with the square fragment shader; it adds no
 * uniforms or state of its own.
 */
package filters.highlight;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SizedFilter;

public final class SquareHighlightFilter extends SizedFilter {
    public SquareHighlightFilter() {
        super(ShaderAssets.loadAsset("akaf/pretio/matte/matte_vs.glsl"),
                ShaderAssets.loadAsset("akaf/pretio/highlight/square_fs.glsl"));
    }
}
