package gl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.render.EffectContext;
import app.util3.ShaderAssets;

/**
 * One program of the export path: draws its input texture over the quad into a framebuffer,
 * within effectContext's rectangle. Subclasses set their uniforms and the texture coordinates in
 * onDraw and undo them in disableAttributes. The vertex shader applies uVertexMatrix to the
 * position and uTextureMatrix to the texture coordinate.
 */
public abstract class GlFilter {

    public static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 uVertexMatrix;\n"
            + "uniform mat4 uTextureMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = uVertexMatrix * position;\n"
            + "    textureCoordinate = (uTextureMatrix * inputTextureCoordinate).xy;\n"
            + "}";
    /** The quad as a triangle strip of vec4 positions. */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
            -1f, 1f, 0f, 1f,
            1f, -1f, 0f, 1f,
            1f, 1f, 0f, 1f};

    private final String fragmentShader;
    private final FloatBuffer quad;
    public int program;
    public final EffectContext effectContext = new EffectContext();
    public GlTexture inputTexture;

    public GlFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD);
        ((Buffer) quad).position(0);
    }

    public void initialize() {
        program = ShaderAssets.createProgram(VERTEX_SHADER, fragmentShader);
    }

    public boolean isInitialized() {
        return program > 0;
    }

    public int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    public int getAttribLocation(String name) {
        return GLES20.glGetAttribLocation(program, name);
    }

    public void setInputTexture(GlTexture texture) {
        inputTexture = texture;
    }

    /** Sets uniforms and attributes other than the position. */
    public abstract void onDraw();

    public abstract void disableAttributes();

    /** Draws the input into target (within effectContext) and leaves target bound. */
    public void drawTo(FramebufferHelper target) {
        if (target != null) {
            target.bind();
        }
        EffectContext ec = effectContext;
        GLES20.glViewport(ec.x, ec.y, ec.width, ec.height);
        GLES20.glUseProgram(program);
        if (inputTexture != null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(inputTexture.target, inputTexture.id);
            GLES20.glUniform1i(getUniformLocation("inputImageTexture"), 0);
        }
        int position = getAttribLocation("position");
        ((Buffer) quad).position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 4, GLES20.GL_FLOAT, false, 0, quad);
        onDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        disableAttributes();
        if (inputTexture != null) {
            GLES20.glBindTexture(inputTexture.target, 0);
        }
    }

    public void release() {
        if (program > 0) {
            GLES20.glDeleteProgram(program);
        }
        program = 0;
    }
}
