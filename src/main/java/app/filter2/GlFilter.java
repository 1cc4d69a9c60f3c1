package app.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

/**
 * One node of an app.pipeline.FilterChain graph: a program over the quad with one or more inputs
 * (u_Texture0, u_Texture1, ...). Input 0 comes from the graph; others may be bitmaps attached with
 * setTextureBitmap. Subclasses look up their uniforms in onInit and upload them in
 * onApplyUniforms. bounds is the size the node renders at.
 */
public class GlFilter {

    public final int inputCount;
    public int program;
    public final Rect bounds = new Rect();
    public ShaderHandles handles;
    public Context context;
    public int screenHeight;
    public int positionLocation = -1;
    public int texCoordLocation = -1;
    public final int[] textureLocations;
    /** Input textures; -1 where not set. */
    public final int[] textures;
    private final Bitmap[] bitmaps;
    private final boolean[] ownsTexture;
    private String fragmentShader;

    public GlFilter() {
        this(1);
    }

    public GlFilter(int inputCount) {
        this.inputCount = inputCount;
        textureLocations = new int[inputCount];
        textures = new int[inputCount];
        bitmaps = new Bitmap[inputCount];
        ownsTexture = new boolean[inputCount];
        java.util.Arrays.fill(textures, -1);
    }

    /** The fragment shader from res/raw. */
    public void setFragmentShader(Context context, int rawId) {
        this.context = context;
        fragmentShader = EncryptShaderUtil.instance.getShaderStringFromRaw(rawId);
    }

    /** A fragment shader given as source (the operation nodes). */
    public void setFragmentShaderSource(Context context, String source) {
        this.context = context;
        fragmentShader = source;
    }

    /**
     * The shared size holder of the chain; fullSize nodes work at the source image size, the
     * others at the output size.
     */
    public void setHandles(ShaderHandles handles, boolean fullSize) {
        this.handles = handles;
        if (fullSize) {
            bounds.set(0, 0, handles.width, handles.height);
        } else {
            bounds.set(0, 0, handles.outputWidth, handles.outputHeight);
        }
    }

    /** Attaches a bitmap as input index; it is uploaded at init, and owned textures are deleted at release. */
    public void setTextureBitmap(int index, Bitmap bitmap, boolean owned) {
        bitmaps[index] = bitmap;
        ownsTexture[index] = owned;
    }

    public void setInputTexture(int index, int texture) {
        textures[index] = texture;
    }

    public void onInit(Context context, int vertexShaderRaw, int screenHeight) {
        this.screenHeight = screenHeight;
        String vs = EncryptShaderUtil.instance.getShaderStringFromRaw(vertexShaderRaw);
        program = GLBufferUtils.createProgram(vs, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_TexCoord");
        for (int i = 0; i < inputCount; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(program, "u_Texture" + i);
            if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                textures[i] = GLBufferUtils.loadTexture(bitmaps[i]);
            }
        }
        if (handles != null) {
            handles.programHandle = program;
            handles.positionLocation = positionLocation;
            handles.texCoordLocation = texCoordLocation;
            handles.textureLocation = textureLocations.length > 0 ? textureLocations[0] : -1;
        }
    }

    public void onApplyUniforms() {
    }

    /** Draws into the bound framebuffer over bounds. */
    public void draw() {
        GLES20.glViewport(bounds.left, bounds.top, bounds.width(), bounds.height());
        GLES20.glUseProgram(program);
        for (int i = 0; i < inputCount; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i] < 0 ? 0 : textures[i]);
            GLES20.glUniform1i(textureLocations[i], i);
        }
        onApplyUniforms();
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
        for (int i = inputCount - 1; i >= 0; i--) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        GLES20.glUseProgram(0);
    }

    public void release() {
        for (int i = 0; i < inputCount; i++) {
            if (ownsTexture[i] && bitmaps[i] != null && textures[i] > 0) {
                GLES20.glDeleteTextures(1, new int[]{textures[i]}, 0);
                textures[i] = -1;
            }
        }
        if (program > 0) {
            GLES20.glDeleteProgram(program);
        }
        program = 0;
    }
}
