/*
 * Sets up a bilateral-filter fragment shader from the app's assets and passes the texture size,
 * color sigma, radius 5 and stride -1 as uniforms.
 */
package quatevik;

import app.filter.GlFilter;

public final class CartoonBilateralFilter extends GlFilter {
    public float colorSigma = 0.1f;
    public final float radius;
    public final float customStride;
    /**
     * These must be set before applyUniforms, which sends them as the texture size.
     */
    public int texWidth, texHeight;

    public CartoonBilateralFilter() {
        super("quatevik/cartoon2/bilateral_filter_fs.glsl");
        radius = 5f;
        customStride = -1.0f;
    }

    @Override
    public void applyDefaultStride() {
        setFloat("customStride", -1f);
    }

    @Override
    public void applyUniforms() {
        setTextureSize(texWidth, texHeight);
        setFloat("sigma2", colorSigma);
        setFloat("radius", radius);
        setFloat("customStride", customStride);
    }
}
