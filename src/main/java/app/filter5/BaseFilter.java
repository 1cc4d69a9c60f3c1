package app.filter5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.calvinia.face.app.R;
import com.prilaren.utils.EncryptShaderUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import app.gl.FrameBufferObject;
import app.render.EffectContext;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

/**
 * One node of a style graph (app.filter5.FilterChain): a fragment shader from res/raw over the
 * quad, with inputs u_Texture0.. that are other nodes or bitmaps. It renders into its own frame
 * buffer at the effect context's size (half of it when scaled), and viewport is that rectangle.
 */
public class BaseFilter {

    public final int inputCount;
    public final Object[] inputs;
    private final int[] bitmapTextures;
    public int programId;
    public final Rect viewport = new Rect();
    public EffectContext effectContext;
    public boolean scaled;
    public final FrameBufferObject frameBuffer = new FrameBufferObject();
    private Context context;
    private int fragmentShaderId;
    private int positionLocation = -1;
    private int texCoordLocation = -1;
    private int[] textureLocations;

    public BaseFilter() {
        this(1);
    }

    public BaseFilter(int inputCount) {
        this.inputCount = inputCount;
        inputs = new Object[inputCount];
        bitmapTextures = new int[inputCount];
        java.util.Arrays.fill(bitmapTextures, -1);
    }

    /** Chooses the fragment shader; the program is made at the first render. */
    public void loadShaders(Context context, int fragmentShaderId) {
        this.context = context;
        this.fragmentShaderId = fragmentShaderId;
    }

    public void setupFramebuffer(EffectContext effectContext, boolean scaled) {
        this.effectContext = effectContext;
        this.scaled = scaled;
    }

    public void setInput(int index, BaseFilter input) {
        inputs[index] = input;
    }

    public void setInput(int index, Bitmap input) {
        inputs[index] = input;
        if (bitmapTextures[index] > 0) {
            GLES20.glDeleteTextures(1, new int[]{bitmapTextures[index]}, 0);
        }
        bitmapTextures[index] = -1;
    }

    /** Subclasses look up their uniforms after calling this. */
    public void createProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        programId = GLBufferUtils.createProgram(
                EncryptShaderUtil.instance.getShaderStringFromRaw(vertexShaderId),
                EncryptShaderUtil.instance.getShaderStringFromRaw(fragmentShaderId));
        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_TexCoord");
        textureLocations = new int[inputCount];
        for (int i = 0; i < inputCount; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(programId, "u_Texture" + i);
        }
    }

    public void applyUniforms() {
    }

    /** The texture this node rendered, -1 before it rendered. */
    public int getOutputTexture() {
        return frameBuffer.initialized ? frameBuffer.getTexture() : -1;
    }

    /**
     * Renders this node into its frame buffer; sourceTexture feeds an input that has no node or
     * bitmap (the graph's source). The inputs must have rendered already.
     */
    public int render(int sourceTexture) {
        if (programId <= 0) {
            createProgram(context, R.raw.vertext_shader, fragmentShaderId);
        }
        int width = effectContext == null ? 1 : Math.max(effectContext.width, 1);
        int height = effectContext == null ? 1 : Math.max(effectContext.height, 1);
        if (scaled) {
            width = Math.max(width / 2, 1);
            height = Math.max(height / 2, 1);
        }
        viewport.set(0, 0, width, height);
        frameBuffer.setup(width, height, false);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(programId);
        for (int i = 0; i < inputCount; i++) {
            int texture = sourceTexture;
            Object in = inputs[i];
            if (in instanceof BaseFilter) {
                texture = ((BaseFilter) in).getOutputTexture();
            } else if (in instanceof Bitmap) {
                if (bitmapTextures[i] == -1) {
                    bitmapTextures[i] = GLBufferUtils.loadTexture((Bitmap) in);
                }
                texture = bitmapTextures[i];
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(textureLocations[i], i);
        }
        applyUniforms();
        FloatBuffer pos = GLBufferUtils.cubeBuffer;
        FloatBuffer tex = GLBufferUtils.textureBuffer;
        ((Buffer) pos).position(0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, pos);
        ((Buffer) tex).position(0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, tex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glUseProgram(0);
        return frameBuffer.bindAndGetTexture();
    }

    /**
     * Releases the program, the frame buffer and the uploaded bitmap inputs from index keep on
     * (0 releases them all).
     */
    public void releaseExcept(int keep) {
        for (int i = Math.max(keep, 0); i < inputCount; i++) {
            if (bitmapTextures[i] > 0) {
                GLES20.glDeleteTextures(1, new int[]{bitmapTextures[i]}, 0);
            }
            bitmapTextures[i] = -1;
        }
        if (programId > 0) {
            GLES20.glDeleteProgram(programId);
        }
        programId = 0;
        frameBuffer.release();
    }
}
