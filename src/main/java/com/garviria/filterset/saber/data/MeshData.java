/*
 * Packs vertex, texture-coordinate and index arrays into buffers for drawing and records the index
 * count.
 */
package com.garviria.filterset.saber.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public class MeshData {
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public IntBuffer indexBuffer;
    private int indexCount;

    public MeshData(float[] vertex, float[] texCoord, int[] map) {
        // If any array is null, all three buffers stay null and the index count stays 0.
        if(vertex == null || texCoord == null || map == null) return;
        //vertex buffer
        vertexBuffer = GLBufferUtils.toFloatBuffer(vertex);

        //tex coord buffer
        texCoordBuffer = GLBufferUtils.toFloatBuffer(texCoord);

        //index buffer
        indexCount = map.length;
        // Uses four bytes per int in direct, native-order memory, and resets the position to 0 so
        // readers start at the first index.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(map.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        IntBuffer indexBuffer = byteBuffer.asIntBuffer();
        indexBuffer.put(map);
        indexBuffer.position(0);
        this.indexBuffer = indexBuffer;
    }

    public int getIndexCount() {
        return indexCount;
    }
}
