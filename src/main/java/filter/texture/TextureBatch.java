package filter.texture;

import com.alrilin.gl.filters.base.SizedFilter;

/**
 * A filter with one more input, inputImageTexture2, whose location is textureId; the group binds
 * that texture on unit 1 before each draw.
 */
public class TextureBatch extends SizedFilter {

    public int textureId = -1;

    public TextureBatch(String fs) {
        super(fs);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        textureId = getUniformLocation("inputImageTexture2");
    }
}
