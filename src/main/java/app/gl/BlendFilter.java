/*
 * Composites a layer texture over a base texture in one shader pass, with the per-mode formula
 * spliced into the shader's blend function when the program is built. The constructor compiles the
 * program and looks up its locations. draw binds the base on unit 0 and the layer on unit 1 and
 * renders the quad. release deletes the program, which clones share.
 */
package app.gl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

/**
 * Blends a layer texture over a base texture with one of the layer blend modes. The layer counts
 * by its alpha times opacity; the base keeps its own alpha where the layer is transparent.
 */
public final class BlendFilter implements Cloneable {

    public enum BlendMode {
        NORMAL, MULTIPLY, SCREEN, OVERLAY, DARKEN, LIGHTEN, COLORDODGE, COLORBURN, LINEARDODGE, SOFTLIGHT
    }

    private static final String VS = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    private static final String FS_HEAD = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform float opacity;\n"
            + "vec3 blend(vec3 b, vec3 t) {\n"
            + "    return ";
    /**
     * The layer colour is divided by its alpha before blending, and where base alpha is 0 the raw
     * layer colour replaces the blend result. Output alpha follows the over rule. For example,
     * layer alpha 0.5 at opacity 0.8 gives a = 0.4, and over an opaque base this yields rgb = 0.6
     * * base + 0.4 * blend with alpha 1.
     */
    private static final String FS_TAIL = ";\n"
            + "}\n"
            + "void main() {\n"
            + "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 top = texture2D(inputImageTexture2, textureCoordinate);\n"
            + "    vec3 t = top.a > 0.0 ? top.rgb / top.a : top.rgb;\n"
            + "    vec3 mixed = blend(base.rgb, t);\n"
            + "    float a = top.a * opacity;\n"
            + "    vec3 rgb = mix(base.rgb, base.a > 0.0 ? mixed : t, a);\n"
            + "    gl_FragColor = vec4(rgb, a + base.a * (1.0 - a));\n"
            + "}";

    public final BlendMode blendMode;
    public int programId;
    public final int positionLocation;
    public final int texCoordLocation;
    public final int textureLocation;
    public final int texture2Location;
    public final int opacityLocation;

    /** Needs a current GL context. */
    public BlendFilter(BlendMode blendMode) {
        // A null mode becomes NORMAL, whose expression is the layer colour alone.
        this.blendMode = blendMode == null ? BlendMode.NORMAL : blendMode;
        programId = GLBufferUtils.createProgram(VS, FS_HEAD + expression(this.blendMode) + FS_TAIL);
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        texture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        opacityLocation = GLES20.glGetUniformLocation(programId, "opacity");
    }

    /**
     * Returns the GLSL expression over base b and layer t; NORMAL falls through to the default.
     */
    private static String expression(BlendMode mode) {
        switch (mode) {
            case MULTIPLY:
                return "b * t";
            case SCREEN:
                return "1.0 - (1.0 - b) * (1.0 - t)";
            case OVERLAY:
                return "mix(2.0 * b * t, 1.0 - 2.0 * (1.0 - b) * (1.0 - t), step(0.5, b))";
            case DARKEN:
                return "min(b, t)";
            case LIGHTEN:
                return "max(b, t)";
            case COLORDODGE:
                // The 0.001 floor keeps the divide finite: with t = 1, the quotient b / 0.001 is
                // capped at 1 by the min.
                return "min(b / max(1.0 - t, 0.001), vec3(1.0))";
            case COLORBURN:
                // The same floor applies to burn: t = 0 leaves (1 - b) / 0.001 capped at 1, so the
                // result is 0 unless b is 1.
                return "1.0 - min((1.0 - b) / max(t, 0.001), vec3(1.0))";
            case LINEARDODGE:
                return "min(b + t, vec3(1.0))";
            case SOFTLIGHT:
                return "mix(2.0 * b * t + b * b * (1.0 - 2.0 * t), sqrt(b) * (2.0 * t - 1.0) + 2.0 * b * (1.0 - t), step(0.5, t))";
            default:
                return "t";
        }
    }

    /** Draws blend(base, layer) over the whole bound framebuffer. */
    public void draw(float opacity, int baseTexture, int layerTexture) {
        GLES20.glUseProgram(programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, baseTexture);
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, layerTexture);
        GLES20.glUniform1i(texture2Location, 1);
        GLES20.glUniform1f(opacityLocation, opacity);
        FloatBuffer pos = GLBufferUtils.cubeBuffer;
        FloatBuffer tex = GLBufferUtils.textureBuffer;
        ((Buffer) pos).position(0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // A stride of 8 bytes is two floats per vertex, matching the size 2. The buffers are
        // shared statics, so their position is reset before each pointer call.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, pos);
        ((Buffer) tex).position(0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, tex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // Unit 1 is still active here, so this unbinds the layer. The next two lines unbind the
        // base and leave unit 0 active.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /** A copy for a cloned layer; it shares this filter's GL program. */
    @Override
    public BlendFilter clone() throws CloneNotSupportedException {
        // This is a shallow copy: programId is copied as a number, so releasing either object
        // deletes the program the other still draws with.
        return (BlendFilter) super.clone();
    }

    public void release() {
        if (programId > 0) {
            GLES20.glDeleteProgram(programId);
        }
        programId = 0;
    }
}
