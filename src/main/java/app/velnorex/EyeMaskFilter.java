/*
 * First GL pass of the eye brighten group. It loads the mask fragment shader, looks up its
 * eyeCenter, eyeRadius and iResolution uniforms after compilation, and writes the output size into
 * iResolution on every size change.
 */
package app.velnorex;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SizedFilter;

/**
 * First pass of the eye brighten group; its output becomes the mask texture for VelnoRexFilter.
 */
public final class EyeMaskFilter extends SizedFilter {
    /**
     * Uniform handles that stay -1 until postCompile fills them.
     */
    public int eyeCenterLocation = -1;
    public int eyeRadiusLocation = -1;
    public int resolutionLocation = -1;

    public EyeMaskFilter() {
        super(ShaderAssets.loadShader("akaf/pretio/velnorex/eye_brighten_mask_fs.glsl"));
    }

    @Override
    public final void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        // Pixel size as two floats; for example, a 720x1280 target sets iResolution to (720,
        // 1280).
        setFloats(resolutionLocation, new float[]{width, height});
    }

    @Override
    public final void postCompile() {
        super.postCompile();
        eyeCenterLocation = getUniformLocation("eyeCenter");
        eyeRadiusLocation = getUniformLocation("eyeRadius");
        resolutionLocation = getUniformLocation("iResolution");
    }

    @Override
    public final void preCompile() {
        super.preCompile();
    }
}
