/*
 * Sized filter that runs the linear fragment shader over the matte vertex shader. After each
 * resize it queues a GlDispatchTask carrying the new size, and after compilation it resolves the
 * texelStep uniform location.
 */
package filters.highlight;

import app.util3.ShaderAssets;

import blur.GlDispatchTask;

import com.alrilin.gl.filters.base.SizedFilter;

public final class LinearStepFilter extends SizedFilter {
    public int texelStepLocation = -1;

    public LinearStepFilter() {
        super(ShaderAssets.loadAsset("akaf/pretio/matte/matte_vs.glsl"),
                ShaderAssets.loadAsset("akaf/pretio/highlight/linear_fs.glsl"));
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        runOnDraw(new GlDispatchTask(this, width, height, 1));
    }

    @Override
    public void postCompile() {
        super.postCompile();
        texelStepLocation = getUniformLocation("texelStep");
    }
}
