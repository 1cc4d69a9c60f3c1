package app.filter;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

/**
 * One pass of the cartoon effect chains: a fragment shader (an asset, read through
 * EncryptShaderUtil) over the full quad, drawn into the bound framebuffer. The input is
 * "inputTexture" on unit 0; subclasses bind a second one in bindSecondTexture and set their
 * uniforms in applyParams/applyUniforms. texture, width and height describe the pass's own target
 * for a caller that keeps one.
 */
public class GlFilter {

    public static final String VERTEX_SHADER = ""
            + "attribute vec2 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = vec4(position, 0.0, 1.0);\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}";

    private final String fragmentShader;
    public int programId;
    public int positionLoc = -1;
    public int texCoordLoc = -1;
    public int textureLoc = -1;
    public int texture = -1;
    public int width;
    public int height;

    /** fragmentAsset is the asset path of the fragment shader. */
    public GlFilter(String fragmentAsset) {
        this(fragmentAsset, true);
    }

    /** With fromAsset false, source is the fragment shader itself. */
    protected GlFilter(String source, boolean fromAsset) {
        fragmentShader = fromAsset ? EncryptShaderUtil.instance.getShaderStringFromAsset(source) : source;
    }

    public void init() {
        programId = GLBufferUtils.createProgram(VERTEX_SHADER, fragmentShader);
        initLocations();
    }

    public void initLocations() {
        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureLoc = GLES20.glGetUniformLocation(programId, "inputTexture");
    }

    /** Binds a second input; -1 means none. */
    public void bindSecondTexture(int texture2) {
    }

    public void applyParams() {
    }

    public void applyUniforms() {
    }

    /** Resets a sampling stride a shader may take from the caller ("customStride"). */
    public void applyDefaultStride() {
    }

    /** Uploads "texelSize", the step of one pixel in texture coordinates. */
    public void setTexelSize(int width, int height) {
        int loc = GLES20.glGetUniformLocation(programId, "texelSize");
        if (loc >= 0 && width > 0 && height > 0) {
            GLES20.glUniform2f(loc, 1.0f / width, 1.0f / height);
        }
    }

    /** Uploads "textureSize" in pixels. */
    public void setTextureSize(int width, int height) {
        int loc = GLES20.glGetUniformLocation(programId, "textureSize");
        if (loc >= 0) {
            GLES20.glUniform2f(loc, width, height);
        }
    }

    public void setParam(String name, float value) {
        int loc = GLES20.glGetUniformLocation(programId, name);
        if (loc >= 0) {
            GLES20.glUniform1f(loc, value);
        }
    }

    public void setFloat(String name, float value) {
        setParam(name, value);
    }

    /** Draws into the bound framebuffer; texture2 is the second input or -1. */
    public void draw(int texture, int texture2) {
        GLES20.glUseProgram(programId);
        FloatBuffer pos = GLBufferUtils.cubeBuffer;
        FloatBuffer tex = GLBufferUtils.textureBuffer;
        ((Buffer) pos).position(0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, pos);
        ((Buffer) tex).position(0);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, tex);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLoc, 0);
        bindSecondTexture(texture2);
        applyDefaultStride();
        applyParams();
        applyUniforms();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void onRelease() {
    }

    public void release() {
        onRelease();
        if (programId > 0) {
            GLES20.glDeleteProgram(programId);
        }
        programId = 0;
        if (texture > 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        texture = -1;
    }
}
