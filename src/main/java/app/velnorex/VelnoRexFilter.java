/*
 * Second GL pass of the eye brighten group. It is a two-texture filter running the brighten
 * fragment shader. After compilation it looks up handles for two centers and two radii, and it
 * registers its adjustable value under the id "brighten".
 */
package app.velnorex;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SecondTextureFilter;

/**
 * Second pass of the eye brighten group; VelnoRexGroupFilter binds the mask pass's output as
 * its second texture.
 */
public final class VelnoRexFilter extends SecondTextureFilter {
    /**
     * Uniform handles that stay -1 until postCompile runs after the shader is compiled.
     */
    public int center1Location = -1;
    public int center2Location = -1;
    public int radius1Location = -1;
    public int radius2Location = -1;

    public VelnoRexFilter() {
        super(ShaderAssets.loadShader("akaf/pretio/velnorex/eye_brighten_fs.glsl"));
    }

    @Override
    public final void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
    }

    @Override
    public final void postCompile() {
        super.postCompile();

        center1Location = getUniformLocation("center1");
        center2Location = getUniformLocation("center2");
        radius1Location = getUniformLocation("radius1");
        radius2Location = getUniformLocation("radius2");
    }

    @Override
    public final String registerValueId() {
        return "brighten";
    }
}
