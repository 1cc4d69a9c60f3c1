/*
 * Shader filter that keeps its iResolution uniform matched to its current size and exposes value
 * under the id iTime.
 */
package app.morph;

import com.alrilin.gl.filters.base.SizedFilter;

import app.util3.ShaderAssets;

public final class ShakeFilter extends SizedFilter {
    public int resolutionLocation = -1;

    public ShakeFilter(int i, int i2) {
        super(ShaderAssets.read("akaf/toon/shake/shake_vs.glsl"), ShaderAssets.read("akaf/toon/shake/shake_fs.glsl"));
        init();
        onSizeChange(i, i2);
    }

    @Override
    public final void onSizeChange(int i, int i2) {
        super.onSizeChange(i, i2);
        // glUniform needs the filter's program in use, so the write is queued with runOnDraw
        // instead of made now; resolutionLocation comes from postCompile.
        runOnDraw(new ResolutionUpdate(this, i, i2));
    }

    @Override
    public final void postCompile() {
        super.postCompile();
        resolutionLocation = getUniformLocation("iResolution");
    }

    @Override
    public final String registerValueId() {
        return "iTime";
    }
}
