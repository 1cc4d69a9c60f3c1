/*
 * Compiles the two-input vertex shader with another fragment shader and caches the locations
 * needed to draw with it. It has no draw method, so callers bind textures, matrices and buffers
 * themselves through the public fields. Construction makes GLES20 calls and needs a current GL
 * context.
 */
package app.editserver.view;

import android.opengl.GLES20;
import android.util.Log;

import com.calvinia.face.app.R;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public final class TextureBlendProgram {
    public int programId = -1;
    public final int positionLoc;
    public final int texCoordLoc;
    public final int texCoord2Loc;
    public final int textureLoc;
    public final int texture2Loc;
    public final int texMatrixLoc;
    public final int vertexMatrixLoc;

    public TextureBlendProgram() {
        programId = GLBufferUtils.createProgram(
                GLBufferUtils.readRawShader(R.raw.two_input_vs), GLBufferUtils.readRawShader(R.raw.server_show_fs_7)
        );
        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        // Stays -1 if the shader has no active second coordinate attribute.
        texCoord2Loc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");
        textureLoc = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        texture2Loc = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        texMatrixLoc = GLES20.glGetUniformLocation(programId, "texMatrix");
        vertexMatrixLoc = GLES20.glGetUniformLocation(programId, "vertexMatrix");

        Log.e("d", "program= " + programId + "/" + texCoordLoc + "/" + textureLoc + "/");
    }
}
