package app.filter2;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Texture node: the image multiplied by a texture (a paper or canvas bitmap, or the second input
 * connected in the chain), so the ground shows through.
 */
public final class TextureOp extends GlFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 v_TexCoord;\n"
            + "uniform sampler2D u_Texture0;\n"
            + "uniform sampler2D u_Texture1;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
            + "    vec3 t = texture2D(u_Texture1, v_TexCoord).rgb;\n"
            + "    gl_FragColor = vec4(c.rgb * t, c.a);\n"
            + "}\n";

    /** Multiplies by the second input (connected to input 1). */
    public TextureOp(Context context, ShaderHandles shaderHandles) {
        super(2);
        setFragmentShaderSource(context, FRAGMENT_SHADER);
        setHandles(shaderHandles, false);
    }

    public TextureOp(Context context, ShaderHandles shaderHandles, Bitmap texture) {
        super(2);
        setFragmentShaderSource(context, FRAGMENT_SHADER);
        setHandles(shaderHandles, false);
        setTextureBitmap(1, texture, true);
    }
}
