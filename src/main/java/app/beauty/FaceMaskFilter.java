/*
 * Draws a textured mesh from its own vertex, texture-coordinate and index arrays instead of the
 * buffers a caller passes in. The arrays start as a full-screen quad split into two triangles.
 * onCompiled turns them into NIO buffers and queues the vertex-matrix upload, and the setters
 * later refresh those buffers. draw binds the program, both attributes and the optional input
 * texture, issues one indexed triangle draw, then unbinds everything and returns the input id
 * unchanged.
 */
package app.beauty;

import android.opengl.GLES20;

import com.alrilin.gl.filters.base.SizedFilter;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import app.util3.ShaderAssets;

public final class FaceMaskFilter extends SizedFilter {
    /**
     * 顶点坐标
     */
    public float[] vertexCoords = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f,};

    /**
     * 纹理坐标
     */
    public float[] textureCoords = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f,};

    /**
     * 索引顺序
     */
    public short[] indices = new short[]{0, 1, 2, 1, 2, 3,};

    /**
     * Built in onCompiled from the arrays above. draw, and setters called with an array of
     * unchanged length, expect them to exist already.
     */
    public ShortBuffer indexBuffer;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    /**
     * Filled by postCompile and stays -1 until then.
     */
    public int vertexMatrixLoc = -1;

    public FaceMaskFilter() {
        super(ShaderAssets.readShader("akaf/pretio/facemask/pretio_face_mask_vs.glsl"),
                ShaderAssets.readShader("akaf/pretio/facemask/pretio_face_mask_fs.glsl"));
    }

    @Override
    public final int draw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!isFilterValid()) return -1;

        GLES20.glUseProgram(getProgramId());
        preDrawInit();

        // The caller's cubeBuffer and textureBuffer are ignored. The filter's own buffers describe
        // the mesh, each read from position 0 as two floats per vertex.
        textureBuffer = this.textureBuffer;
        FloatBuffer buffer = this.vertexBuffer;
        buffer.position(0);
        GLES20.glEnableVertexAttribArray(locVertex);
        GLES20.glVertexAttribPointer(locVertex, 2, GLES20.GL_FLOAT, false, 0, buffer);
        textureBuffer.position(0);
        GLES20.glEnableVertexAttribArray(locCoord);
        GLES20.glVertexAttribPointer(locCoord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);

        // A texture id of 0 skips both the bind and the sampler uniform.
        if (texture != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureType, texture);
            GLES20.glUniform1i(locTex, 0);
        }

        preDraw();

        indexBuffer.position(0);
        // The element count comes from indices.length, so indices and indexBuffer must match. The
        // default six indices draw triangles 0-1-2 and 1-2-3.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT,
                indexBuffer);

        postDraw();

        GLES20.glDisableVertexAttribArray(locVertex);
        GLES20.glDisableVertexAttribArray(locCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);

        // Returns the input id rather than a new texture. The drawing lands in whatever
        // framebuffer the caller bound.
        return texture;
    }

    public final void setTextureCoords(float[] textureCoords) {
        // An array of a different length gets a newly allocated buffer. One of the same length is
        // copied over the existing buffer from position 0, which needs onCompiled to have created
        // that buffer.
        if (textureCoords != null && textureCoords.length != this.textureCoords.length) {
            this.textureBuffer = ShaderAssets.toFloatBuffer(textureCoords);
        } else {
            FloatBuffer textureBuffer = this.textureBuffer;
            textureBuffer.position(0);
            textureBuffer.put(textureCoords);
        }
        this.textureCoords = textureCoords;
    }

    public final void setVertexCoords(float[] vertexCoords) {
        // Same rule as setTextureCoords: reallocate on a length change, otherwise overwrite in
        // place.
        if (vertexCoords != null && vertexCoords.length != this.vertexCoords.length) {
            this.vertexBuffer = ShaderAssets.toFloatBuffer(vertexCoords);
        } else {
            FloatBuffer vertexBuffer = this.vertexBuffer;
            vertexBuffer.position(0);
            vertexBuffer.put(vertexCoords);
        }
        this.vertexCoords = vertexCoords;
    }

    public final void setIndices(short[] indices) {
        // Same reallocate-or-overwrite rule. draw's element count follows the stored array.
        if (indices != null && indices.length != this.indices.length) {
            this.indexBuffer = ShaderAssets.toShortBuffer(indices);
        } else {
            ShortBuffer indexBuffer = this.indexBuffer;
            indexBuffer.position(0);
            indexBuffer.put(indices);
        }
        this.indices = indices;
    }

    @Override
    public final void onCompiled() {
        super.onCompiled();
        // Rebuilds all three buffers from the current arrays, so arrays assigned before
        // compilation are picked up here.
        this.indexBuffer = ShaderAssets.toShortBuffer(this.indices);
        this.vertexBuffer = ShaderAssets.toFloatBuffer(this.vertexCoords);
        this.textureBuffer = ShaderAssets.toFloatBuffer(this.textureCoords);
        // The lambda reads vertexMatrixLoc when it runs, not when it is queued, so it sees the
        // location postCompile stored.
        runOnDraw(() -> GLES20.glUniformMatrix4fv(FaceMaskFilter.this.vertexMatrixLoc,
                1, false, ShaderAssets.defaultMatrix, 0));
    }

    @Override
    public final void postCompile() {
        super.postCompile();
        this.vertexMatrixLoc = getUniformLocation("vertexMatrix");
    }
}
