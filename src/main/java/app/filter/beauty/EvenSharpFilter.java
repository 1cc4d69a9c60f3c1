/*
 * Final sharpening shader that reads three extra textures plus a center and a size vector.
 * postCompile finds the uniform locations and onCompiled pushes the current array values. Callers
 * change the arrays in place and push them again before each draw.
 */
package app.filter.beauty;

import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SizedFilter;

public final class EvenSharpFilter extends SizedFilter {
    /**
     * Defaults to the texture middle; PretioBeautyFilter overwrites both entries with the face
     * rectangle's center before drawing.
     */
    public final float[] centerValues = new float[]{0.5f, 0.5f};
    public final float[] sizeValues = new float[]{1f, 1f};
    public int texture2Location = -1;
    public int texture3Location = -1;
    public int texture4Location = -1;

    public int sizeLocation = -1;
    public int centerLocation = -1;

    public EvenSharpFilter() {
        super(ShaderAssets.readShader("akaf/pretio/blur/even_sharp_vs.glsl"), ShaderAssets.readShader("akaf/pretio/blur/even_sharp_fs.glsl"));
    }

    @Override
    public void onCompiled() {
        super.onCompiled();
        setFloats(sizeLocation, sizeValues);
        setFloats(centerLocation, centerValues);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        texture2Location = getUniformLocation("inputImageTexture2");
        texture3Location = getUniformLocation("inputImageTexture3");
        texture4Location = getUniformLocation("inputImageTexture4");

        sizeLocation = getUniformLocation("size");
        centerLocation = getUniformLocation("center");
    }
}
