/*
 * Filter for samplerExternalOES textures with the same edge fade, opacity and texSize uniforms as
 * AntiAliasFilter, but with the fade written inline in main. setSize stores the size both in the
 * effect context and in this filter's fields. onDraw uploads texSize from those fields after the
 * base class binds matrices and texture coordinates.
 */
package gpu.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

/**
 * 适用 SurfaceTexture 的 filter
 */
public final class ExternalOesFilter extends BaseGlFilter {

    public final float opacity = 1.0f;

    /**
     * Zero until setSize runs.
     */
    public int width;
    public int height;
    public ExternalOesFilter() {
        // The extension directive must come first in the source, before precision, for
        // samplerExternalOES to compile. pos is fixed at (0,0,1,1), so each fade ramp runs 5
        // texels inward from a texture edge.
        super("#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" + // default medium
                "varying vec2 textureCoordinate;\n" + // 纹理坐标
                "uniform samplerExternalOES inputImageTexture;\n" + // 外部纹理采样器
                "uniform float opacity;\n" +
                "uniform vec2 texSize;\n" +
                "uniform int antiAliasingEnabled;" +
                "void main() {\n" +
                "     vec4 color;\n" +
                "     if (antiAliasingEnabled == 1) {" +
                "         vec4 pos = vec4(0.0, 0.0, 1.0, 1.0);\n" +
                "         float pct = smoothstep(pos.x, pos.x + 5.0/texSize.x, textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, textureCoordinate.y) * smoothstep(pos.x, pos.x + 5.0/texSize.x, 1.0 - textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, 1.0 - textureCoordinate.y);\n" +
                "         color = mix(vec4(0.0), texture2D(inputImageTexture, textureCoordinate), pct);\n" +
                "     } else {\n" +
                "         color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     }" +
                "     gl_FragColor = color * opacity;\n" + // 输出到屏幕
                "}");
    }

    @NonNull
    @Override
    public void onPreDraw() {
    }

    @NonNull
    @Override
    public void onPostDraw() {
    }

    @Override
    public void onDraw() {
        super.onDraw();

        // 透明度
        int opacityLocation = getUniformLocation("opacity");
        if (opacityLocation != -1) {
            GLES20.glUniform1f(opacityLocation, opacity);
        }
        int antiAliasingEnabledLocation = getUniformLocation("antiAliasingEnabled");
        if (antiAliasingEnabledLocation != -1) {
            // Uploaded as 0, so the output is the plain sample times opacity.
            GLES20.glUniform1i(antiAliasingEnabledLocation, 0);
        }

        // texSize uses this filter's own fields; setSize keeps them equal to the effect context
        // size.
        float texSizeWidth = width;
        float texSizeHeight = height;
        int uniformLocation = getUniformLocation("texSize");
        if (uniformLocation != -1) {
            GLES20.glUniform2f(uniformLocation, texSizeWidth, texSizeHeight);
        }
    }

    /**
     * Resets the effect context origin to (0,0) and stores the size both there and in the fields
     * that onDraw reads.
     */
    public void setSize(int width, int height) {
        effectContext.x = 0;
        effectContext.y = 0;
        effectContext.width = width;
        effectContext.height = height;
        this.width = width;
        this.height = height;
    }
}
