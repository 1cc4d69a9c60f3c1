/*
 * Compiles a two-texture shader program, caches its attribute and uniform locations, and draws one
 * quad that samples textures on units 0 and 1. The constructor and every method make GLES20 calls,
 * so they need a current GL context on the calling thread. setCurrPoint stores a point uniform in
 * the program, starting from a fixed default. drawTextures never sends that uniform, so the last
 * value set stays in effect for later draws.
 */
package app.editserver.view;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.calvinia.face.app.R;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public final class CurrPointRenderer {
    public float[] pointValues;
    public int programId = -1;
    public final int positionLoc;
    public final int texCoordLoc;
    public final int texCoord2Loc;
    public final int textureLoc;
    public final int texture2Loc;
    public final int texMatrixLoc;
    public final int vertexMatrixLoc;
    public final int currPointLoc;

    public CurrPointRenderer() {
        programId = GLBufferUtils.createProgram(
                GLBufferUtils.readRawShader(R.raw.two_input_vs), GLBufferUtils.readRawShader(R.raw.server_show_fs_2)
        );
        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        texCoord2Loc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");
        textureLoc = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        texture2Loc = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        texMatrixLoc = GLES20.glGetUniformLocation(programId, "texMatrix");
        vertexMatrixLoc = GLES20.glGetUniformLocation(programId, "vertexMatrix");
        currPointLoc = GLES20.glGetUniformLocation(programId, "currPoint");

        // Sets the default point at once, which also leaves this program in use when the
        // constructor returns.
        setCurrPoint(new PointF(0.84765625f, 0.84765625f));
        Log.e("c", "program= " + programId + "/" + texCoordLoc + "/" + textureLoc + "/" + texture2Loc + "/");
    }

    public final void drawTextures(int textureId, int texture2Id) {
        FloatBuffer pos = GLBufferUtils.vertexBuffer;
        FloatBuffer texAlin = GLBufferUtils.textureBuffer;

        GLES20.glUseProgram(programId);

        GLES20.glEnable(GLES20.GL_BLEND);
        int unit = 0;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLoc, unit);

        unit = 1;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id);
        GLES20.glUniform1i(texture2Loc, unit);

        final float[] M = GLBufferUtils.defaultMatrix;
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, M, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLoc, 1, false, M, 0);

        // The vertex and texture buffers are shared static fields, so each position is reset to 0
        // before its pointer call. A stride of 2 * 4 is two 4-byte floats per vertex.
        pos.position(0);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, pos);
        GLES20.glEnableVertexAttribArray(positionLoc);

        texAlin.position(0);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, texAlin);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        // glGetAttribLocation gives -1 when the shader has no active attribute of that name, so
        // the second coordinate set is wired up only when it exists. It reuses the first
        // texture-coordinate buffer, so both inputs sample the same coordinates.
        if (texCoord2Loc != -1) {
            texAlin.position(0);
            GLES20.glVertexAttribPointer(texCoord2Loc, 2, GLES20.GL_FLOAT, false, 2 * 4, texAlin);
            GLES20.glEnableVertexAttribArray(texCoord2Loc);
        }

        // Four vertices drawn as a triangle strip make a single quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        if (texCoord2Loc != -1) {
            GLES20.glDisableVertexAttribArray(texCoord2Loc);
        }
        // Unit 1 is still the active unit, so only its binding is cleared and unit 0 keeps
        // textureId bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public final void setCurrPoint(PointF p) {
        // A new two-element array replaces the old one on each call. glUseProgram comes before
        // glUniform2fv because glUniform writes to the program currently in use.
        this.pointValues = new float[]{p.x, p.y};
        Log.i("c", "setCurrPoint: " + pointValues[0] + ", " + pointValues[1]);

        GLES20.glUseProgram(programId);
        GLES20.glUniform2fv(currPointLoc, 1, pointValues, 0);
    }
}
