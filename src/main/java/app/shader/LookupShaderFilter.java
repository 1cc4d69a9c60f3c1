/*
 * A SecondTextureFilter running the lookup shader, whose value id is "intensity". postCompile
 * finds the exposure uniform, and onCompiled sets it to 0 each time the program compiles.
 */
package app.shader;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SecondTextureFilter;

public final class LookupShaderFilter extends SecondTextureFilter {
    public int exposureLocation = -1;

    public LookupShaderFilter() {
        super(ShaderAssets.loadShader("akaf/or/lookup/lookup_fs.glsl"));
    }

    @Override
    public final String registerValueId() {
        return "intensity";
    }

    @Override
    public final void onCompiled() {
        super.onCompiled();
        this.setFloat(this.exposureLocation, 0.0f);
    }

    @Override
    public final void postCompile() {
        super.postCompile();
        this.exposureLocation = this.getUniformLocation("exposure");
    }
}
