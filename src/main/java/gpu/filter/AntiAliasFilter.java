/*
 * GL filter for 2D textures. Its fragment shader can fade the image edges to transparent and
 * scales the colour by opacity. BaseGlFilter.onDraw binds the matrices and texture coordinates;
 * this class then uploads opacity, the anti-alias switch, and texSize from the effect context.
 */
package gpu.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.render.EffectContext;

public final class AntiAliasFilter extends BaseGlFilter {

    /**
     * Fixed at 1.0, so the shader's multiply leaves the colour unchanged.
     */
    public final float opacity = 1.0f;

    public AntiAliasFilter() {
        // antiAliasing2D multiplies four smoothsteps, one per edge, each ramping over 5 texels.
        // Example: with texSize.x = 500 the ramp is 0.01 in uv, so uv.x = 0.005 gives pct 0.5.
        // Away from the edges pct is 1 and the sample passes through unchanged.
        super(""
                + "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform float opacity;\n"
                + "uniform vec2 texSize;\n"
                + "uniform int antiAliasingEnabled;"
                + "vec4 antiAliasing2D(sampler2D tex, vec2 uv, vec2 parent, vec4 pos) {\n"
                + "    float pct = smoothstep(pos.x, pos.x + 5.0/parent.x, uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, uv.y) * smoothstep(pos.x, pos.x + 5.0/parent.x, 1.0 - uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, 1.0 - uv.y);\n"
                + "//    pct *= (smoothstep(0.0, 3.0/parent.x, pos.x) * smoothstep(0.0, 3.0/parent.y, pos.y) * smoothstep(0.0, 3.0/parent.x, 1.0 - pos.x) * smoothstep(0.0, 3.0/parent.y, 1.0 - pos.y));\n"
                + "    return mix(vec4(0.0), texture2D(tex, uv), pct);\n"
                + "}"
                + "void main() {\n"
                + "     vec4 color;\n"
                + "     if (antiAliasingEnabled == 1) {"
                + "         color = antiAliasing2D( inputImageTexture, textureCoordinate, texSize, vec4(0.0, 0.0, 1.0, 1.0));\n"
                + "     } else {\n"
                + "         color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "     }"
                + "     gl_FragColor = color * opacity;\n"
                + "}");
    }

    /**
     * Neither hook needs extra GL state, so both are empty.
     */
    @NonNull
    @Override
    public void onPreDraw() {
    }

    @NonNull
    @Override
    public void onPostDraw() {

    }

    @Override
    public void disableAttributes() {
        super.disableAttributes();
    }

    @Override
    public void onDraw() {
        // super runs first, so the shared matrices and the texture coordinate attribute are set
        // before this filter's uniforms.
        super.onDraw();

        int opacityLocation = getUniformLocation("opacity");
        if (opacityLocation != -1) {
            GLES20.glUniform1f(opacityLocation, opacity);
        }
        int antiAliasingEnabledLocation = getUniformLocation("antiAliasingEnabled");
        // The switch is uploaded as 0, so the shader takes the plain texture2D branch.
        if (antiAliasingEnabledLocation != -1) {
            GLES20.glUniform1i(antiAliasingEnabledLocation, 0);
        }
        EffectContext effectContext = this.effectContext;
        float texSizeWidth = effectContext.width;
        float texSizeHeight = effectContext.height;
        // Each upload is guarded by the -1 location check, so a uniform missing from the program
        // is skipped.
        int uniformLocation = getUniformLocation("texSize");
        if (uniformLocation != -1) {
            GLES20.glUniform2f(uniformLocation, texSizeWidth, texSizeHeight);
        }
    }
}
