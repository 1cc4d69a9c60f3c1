/*
 * Abstract base for GL filters. It owns a quad position buffer, texture coordinates for that quad,
 * and two transform matrices. onDraw uploads uVertexMatrix and uTextureMatrix when the program has
 * them, calls the subclass's onPreDraw, then binds inputTextureCoordinate. disableAttributes calls
 * onPostDraw and disables that attribute. Subclasses set their own uniforms after calling
 * super.onDraw.
 */
package gpu.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.gl.buffers.MatrixBuffer;
import app.gl.buffers.QuadVertexBuffer;
import gl.GlFilter;
import gl.TransformMatrix;

public abstract class BaseGlFilter extends GlFilter {
    public final QuadVertexBuffer textureBuffer; // 纹理坐标
    public final TransformMatrix vertexMatrix = new TransformMatrix();
    public final TransformMatrix textureMatrix = new TransformMatrix();
    public final MatrixBuffer vertexBuffer;

    public BaseGlFilter(final String shader) {
        super(shader);

        // Four vertices of four floats each (x, y, z, w), all with z 0 and w 1: (-1,-1), (-1,1),
        // (1,-1), (1,1). Together they span clip space.
        MatrixBuffer matrixBuffer = new MatrixBuffer();
        float[] matrix = matrixBuffer.matrix;
        matrix[0] = -1.0f;
        matrix[1] = -1.0f;
        matrix[2] = 0f;
        matrix[3] = 1f;
        matrix[4] = -1;
        matrix[5] = 1f;
        matrix[6] = 0f;
        matrix[7] = 1f;
        matrix[8] = 1f;
        matrix[9] = -1f;
        matrix[10] = 0f;
        matrix[11] = 1f;
        matrix[12] = 1f;
        matrix[13] = 1f;
        matrix[14] = 0f;
        matrix[15] = 1f;
        // position(0) rewinds the buffer after put so reads start at the first float.
        matrixBuffer.matrixBuffer.put(matrix).position(0);
        vertexBuffer = matrixBuffer;

        QuadVertexBuffer quadVertexBuffer = new QuadVertexBuffer();
        float[] vertices = quadVertexBuffer.vertices;
        // Texture coordinates in the same corner order: (0,0), (0,1), (1,0), (1,1). Each
        // clip-space corner maps to the matching texture corner.
        vertices[0] = 0.0f;
        vertices[1] = 0.0f;
        vertices[2] = 0.0f;
        vertices[3] = 1.0f;
        vertices[4] = 1.0f;
        vertices[5] = 0.0f;
        vertices[6] = 1.0f;
        vertices[7] = 1.0f;
        quadVertexBuffer.vertexBuffer.put(vertices).position(0);
        textureBuffer = quadVertexBuffer;
    }

    /**
     * Called by onDraw after the matrix uploads and before the attribute is bound.
     */
    @NonNull
    public abstract void onPreDraw();

    /**
     * Called first in disableAttributes, before the attribute is disabled.
     */
    @NonNull
    public abstract void onPostDraw();

    public void disableAttributes() {
        onPostDraw();
        int inputTextureCoordinate = getAttribLocation("inputTextureCoordinate");
        if (inputTextureCoordinate != -1) {
            GLES20.glDisableVertexAttribArray(inputTextureCoordinate);
        }
    }

    public void onDraw() {
        TransformMatrix vertexMatrix = this.vertexMatrix;
        // Rewinding first makes glUniformMatrix4fv read the matrix from its first element.
        vertexMatrix.buffer.position(0);
        // A program without uVertexMatrix skips this upload.
        if (getUniformLocation("uVertexMatrix") != -1) {
            int uVertexMatrix = getUniformLocation("uVertexMatrix");
            if (uVertexMatrix != -1) {
                GLES20.glUniformMatrix4fv(uVertexMatrix, 1, false, vertexMatrix.buffer);
            }
        }
        TransformMatrix textureMatrix = this.textureMatrix;
        textureMatrix.buffer.position(0);
        if (getUniformLocation("uTextureMatrix") != -1) {
            int uTextureMatrix = getUniformLocation("uTextureMatrix");
            if (uTextureMatrix != -1) {
                GLES20.glUniformMatrix4fv(uTextureMatrix, 1, false, textureMatrix.buffer);
            }
        }
        onPreDraw();
        int inputTextureCoordinate = getAttribLocation("inputTextureCoordinate");
        if (inputTextureCoordinate != -1) {
            QuadVertexBuffer textureBuffer = this.textureBuffer;
            GLES20.glEnableVertexAttribArray(inputTextureCoordinate);
            textureBuffer.vertexBuffer.position(0);
            // Two floats per vertex, packed with stride 0, not normalized, read from the rewound
            // texture buffer.
            GLES20.glVertexAttribPointer(inputTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer.vertexBuffer);
        }
    }
}
