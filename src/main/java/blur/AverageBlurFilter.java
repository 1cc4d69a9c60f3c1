/*
 * Reuses the Gaussian filter's direction handling and vertex shader but swaps in an averaging
 * fragment shader.
 */
package blur;

import app.util3.ShaderAssets;

/**
 * 均值模糊
 */
public final class AverageBlurFilter extends GaussianBlurFilter {

    public AverageBlurFilter (boolean horizontal) {
        super (horizontal,
                ShaderAssets.load ("akaf/pretio/blur/gaussian_blur_hv_vs.glsl"),
                ShaderAssets.load ("akaf/pretio/blur/avg_blur_hv_fs.glsl"));
    }
}
