/*
 * A second-texture filter that runs the face-merge fragment shader. After compilation it looks up
 * the flip uniform and sets it to 0.
 */
package app.beauty;

import com.alrilin.gl.filters.base.SecondTextureFilter;

import app.util3.ShaderAssets;

public final class FaceMergeFilter extends SecondTextureFilter {
    public int flipLoc = -1;

    public FaceMergeFilter() {
        super(ShaderAssets.readShader("akaf/pretio/blend/face_merge_fs.glsl"));
    }

    @Override
    public final void onCompiled() {
        super.onCompiled();
        // Uses the location stored by postCompile.
        setFloat(this.flipLoc, 0.0f);
    }

    @Override
    public final void postCompile() {
        super.postCompile();
        this.flipLoc = getUniformLocation("flip");
    }
}
