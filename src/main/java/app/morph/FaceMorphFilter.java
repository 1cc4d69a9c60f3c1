/*
 * Draws a morph between two face photos as a triangle mesh on the GPU. setMorphImages builds a
 * point list for each image, made of frame points followed by landmarks. It expands
 * TRIANGLE_INDICES into interleaved per-vertex data, uploads that to a new vertex buffer, and
 * loads or reuses each image's texture. During drawing, bindBuffer points four 2-float attributes
 * into that buffer, bindTex binds the source texture, and drawElement draws triangleCount
 * triangles. Every method issues GLES20 calls, so each must run with the filter's GL context
 * current, and setMorphImages must come before the first draw.
 */
package app.morph;

import android.opengl.GLES20;

import app.util.AppUtils;
import app.util3.ShaderAssets;

import com.alrilin.gl.filters.base.SecondTextureFilter;
import com.calvinia.face.app.tool.FacePoint;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public final class FaceMorphFilter extends SecondTextureFilter {
    /**
     * Read three entries at a time as triangles over the lists from buildLandmarkPoints, where 0-7
     * are the frame points and 8 onward are landmarks; setMorphImages uses the first 654 entries,
     * 218 triangles, so an index like 113 needs each list to hold at least 114 points.
     */
    public static final int[] TRIANGLE_INDICES = new int[]{7, 3, 32, 4, 1, 49, 25, 101, 100, 101, 25, 24, 6, 0, 41, 5, 2, 21, 9, 6, 8, 6, 9, 10, 0, 4, 42, 90, 12, 11, 12, 90, 13, 3, 5, 28, 6, 41, 8, 2, 6, 16, 7, 38, 39, 38, 7, 37, 1, 7, 50, 60, 72, 61, 72, 60, 41, 41, 0, 42, 9, 8, 60, 90, 14, 13, 14, 90, 15, 6, 10, 11, 10, 9, 60, 15, 90, 92, 6, 11, 12, 11, 10, 65, 18, 92, 19, 92, 18, 17, 6, 12, 13, 22, 102, 23, 102, 22, 21, 6, 13, 14, 96, 106, 95, 106, 96, 107, 6, 14, 15, 21, 103, 102, 103, 21, 20, 6, 15, 16, 2, 16, 17, 16, 15, 92, 57, 94, 56, 94, 57, 95, 2, 17, 18, 17, 16, 92, 109, 110, 106, 110, 109, 100, 2, 18, 19, 94, 55, 56, 55, 94, 93, 2, 19, 20, 26, 100, 27, 100, 26, 25, 2, 20, 21, 20, 19, 103, 92, 90, 55, 5, 22, 23, 22, 5, 21, 98, 33, 32, 33, 98, 91, 5, 23, 24, 98, 59, 91, 59, 98, 97, 5, 24, 25, 24, 23, 101, 5, 25, 26, 70, 37, 36, 37, 70, 38, 5, 26, 27, 54, 88, 53, 88, 54, 56, 5, 27, 28, 3, 28, 29, 28, 27, 99, 89, 54, 53, 54, 89, 58, 3, 29, 30, 29, 28, 99, 65, 10, 60, 3, 30, 31, 30, 29, 98, 81, 90, 65, 90, 81, 88, 3, 31, 32, 31, 30, 98, 32, 31, 98, 62, 64, 82, 64, 62, 63, 7, 32, 33, 63, 88, 64, 88, 63, 52, 7, 33, 34, 34, 33, 91, 42, 73, 72, 73, 42, 43, 7, 34, 35, 35, 34, 91, 74, 80, 73, 80, 74, 62, 7, 35, 36, 36, 35, 91, 72, 73, 61, 7, 36, 37, 76, 75, 45, 75, 76, 51, 60, 8, 41, 7, 39, 40, 39, 38, 69, 68, 70, 113, 70, 68, 69, 7, 40, 50, 40, 39, 69, 48, 4, 49, 4, 48, 47, 1, 50, 49, 89, 52, 66, 52, 89, 53, 89, 66, 71, 41, 42, 72, 42, 4, 43, 70, 36, 91, 43, 4, 44, 44, 46, 45, 46, 44, 47, 43, 44, 73, 44, 4, 47, 67, 76, 77, 76, 67, 66, 44, 45, 74, 52, 87, 66, 87, 52, 51, 84, 113, 70, 113, 84, 85, 45, 46, 76, 77, 76, 46, 46, 47, 77, 78, 49, 79, 49, 78, 48, 47, 48, 78, 50, 69, 79, 69, 50, 40, 49, 50, 79, 58, 89, 91, 65, 90, 11, 51, 52, 86, 52, 53, 88, 96, 57, 58, 57, 96, 95, 55, 93, 92, 106, 94, 95, 94, 106, 105, 101, 23, 102, 88, 56, 90, 97, 109, 107, 109, 97, 99, 56, 55, 90, 56, 54, 57, 98, 29, 99, 57, 54, 58, 58, 59, 96, 59, 58, 91, 112, 81, 65, 81, 112, 82, 60, 61, 65, 74, 45, 75, 86, 52, 63, 62, 82, 80, 74, 75, 62, 62, 75, 63, 88, 81, 64, 65, 61, 112, 80, 112, 61, 112, 80, 82, 38, 70, 69, 79, 68, 78, 68, 79, 69, 66, 67, 71, 47, 78, 77, 85, 67, 83, 67, 85, 71, 91, 84, 70, 84, 91, 89, 71, 85, 84, 84, 89, 71, 61, 73, 80, 73, 44, 74, 63, 75, 86, 75, 51, 86, 51, 76, 87, 76, 66, 87, 67, 77, 83, 83, 78, 68, 78, 83, 77, 64, 81, 82, 83, 68, 113, 85, 83, 113, 103, 19, 92, 92, 93, 104, 93, 94, 105, 106, 107, 109, 99, 27, 100, 96, 59, 97, 96, 97, 107, 97, 98, 108, 98, 99, 108, 99, 97, 108, 99, 100, 109, 106, 111, 105, 111, 106, 110, 100, 101, 110, 111, 104, 93, 104, 111, 103, 101, 102, 110, 111, 93, 105, 102, 103, 111, 103, 92, 104, 111, 110, 102};
    /**
     * GL texture name of the source image, bound by bindTex; -1 until setMorphImages runs.
     */
    public int sourceTexture = -1;
    /**
     * Vertex buffer from the latest setMorphImages; 0 means none has been made yet, which is how
     * setMorphImages knows there is nothing to delete.
     */
    public int vertexBufferId;
    /**
     * Location of the aTileData attribute, looked up in postCompile; bindBuffer feeds it the
     * source-to-target offset.
     */
    public int tileDataLocation = -1;
    /**
     * Triangles drawn by drawElement; 218 after setMorphImages, 0 before.
     */
    public int triangleCount;
    public LandmarkImage sourceImage, targetImage;
    /**
     * LandmarkImage does not override equals or hashCode, so each image object is its own key and
     * its bitmap is uploaded only once while it stays cached.
     */
    public final HashMap<LandmarkImage, Integer> textureCache = new HashMap<>();

    public FaceMorphFilter() {
        super(ShaderAssets.read("akaf/toon/facmoph/face_morph_vs.glsl"), ShaderAssets.read("akaf/toon/facmoph/face_morph_fs.glsl"));
        // Starting value of 0.5 until setValue replaces it.
        value = 0.5f;
    }

    // Image corners and edge midpoints first, then the detected landmarks.
    public static ArrayList<FacePoint> buildLandmarkPoints(float[] pointArr, double[] dArr) {
        // dArr is read as x, y, width, height, the layout of LandmarkImage.bounds; with bounds {0,
        // 0, 100, 200} the midpoints come out as (50, 0), (50, 200), (0, 100) and (100, 100).
        double d = dArr[0];
        double d2 = dArr[1];
        double d3 = dArr[2];
        double d4 = dArr[3];
        ArrayList<FacePoint> arrayList = new ArrayList<>();
        arrayList.add(new FacePoint(d, d2));
        arrayList.add(new FacePoint(d + d3, d2));
        arrayList.add(new FacePoint(d, d2 + d4));
        double d5 = d2 + d4;
        arrayList.add(new FacePoint(d + d3, d5));
        double d6 = d + (d3 / 2.0d);
        arrayList.add(new FacePoint(d6, d2));
        arrayList.add(new FacePoint(d6, d5));
        double d7 = d2 + (d4 / 2.0d);
        arrayList.add(new FacePoint(d, d7));
        arrayList.add(new FacePoint(d + d3, d7));
        // Landmark pairs start at index 5, so entries 0-4 are skipped; the pair starting at 5 + 2k
        // becomes list point 8 + k, with both coordinates truncated to int.
        for (int i = 5; i < pointArr.length; i += 2) {
            arrayList.add(new FacePoint((int) pointArr[i], (int) pointArr[i + 1]));
        }
        return arrayList;
    }

    @Override
    public final void bindBuffer(FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        // Both parameters are ignored: all four attributes come from the buffer uploaded by
        // setMorphImages, with a 32-byte stride (8 floats per vertex) and byte offsets 0, 8, 16
        // and 24 for position, source UV, target UV and offset.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        GLES20.glEnableVertexAttribArray(locVertex);
        GLES20.glVertexAttribPointer(locVertex, 2, GLES20.GL_FLOAT, false, 8 * 4, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        GLES20.glEnableVertexAttribArray(locCoord);
        GLES20.glVertexAttribPointer(locCoord, 2, GLES20.GL_FLOAT, false, 8 * 4, 8);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        GLES20.glEnableVertexAttribArray(texCoord2Location);
        GLES20.glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 8 * 4, 16);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        GLES20.glEnableVertexAttribArray(tileDataLocation);
        GLES20.glVertexAttribPointer(tileDataLocation, 2, GLES20.GL_FLOAT, false, 8 * 4, 24);
        // Leaves GL_ARRAY_BUFFER unbound so later attribute pointers set elsewhere read client
        // memory rather than offsets into this buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public final void bindTex(int i) {
        // The argument is replaced by the source image's texture; the target texture reaches the
        // shader through setTexture in setMorphImages.
        super.bindTex(sourceTexture);
    }

    @Override
    public final void drawElement() {
        // The vertex data already repeats each vertex per triangle, so a plain array draw of 3 *
        // 218 = 654 vertices is enough, with no index buffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3 * triangleCount);
    }

    public final void setMorphImages(LandmarkImage sourceImage, LandmarkImage targetImage) {
        this.sourceImage = sourceImage;
        this.targetImage = targetImage;
        LandmarkImage sourceImage2 = this.sourceImage;
        // Bitmap sizes scale the texture coordinates, while screen positions are scaled by bounds
        // instead.
        double width = sourceImage2.bitmap.getWidth();
        double height = sourceImage2.bitmap.getHeight();
        LandmarkImage target = this.targetImage;
        double width2 = target.bitmap.getWidth();
        double height2 = target.bitmap.getHeight();
        double[] boundingBox = sourceImage.bounds;
        double[] boundingBox2 = targetImage.bounds;
        ArrayList<FacePoint> buildLandmarkPoints = buildLandmarkPoints(sourceImage.landmarks, boundingBox);
        ArrayList<FacePoint> buildLandmarkPoints2 = buildLandmarkPoints(targetImage.landmarks, boundingBox2);
        ArrayList<Integer> arrayList = new ArrayList<>();
        int[] triangleIndices = TRIANGLE_INDICES;
        for (int i = 0; i < 654; i++) {
            arrayList.add(triangleIndices[i]);
        }
        // 654 vertices of 8 floats each gives 5232 floats.
        int size = arrayList.size() * 8;
        float[] vertexData = new float[size];
        int i = 0;
        // Per vertex: source position, source UV, target UV, offset from source to target position.
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            int intValue = arrayList.get(i2);
            FacePoint sourcePoint = buildLandmarkPoints.get(intValue);
            FacePoint targetPoint = buildLandmarkPoints2.get(intValue);
            double x1 = sourcePoint.coords[0];
            double y1 = sourcePoint.coords[1];
            double x2 = targetPoint.coords[0];
            double y2 = targetPoint.coords[1];
            // Maps a point to clip space through the bounds, x to -1..1 and y flipped; with bounds
            // {0, 0, 100, 200} and point (25, 150), screenX1 = 25 * 2 / 100 - 1 = -0.5, screenY1 =
            // 1 - 150 * 2 / 200 = -0.5, texU1 = 0.25 and texV1 = 0.75.
            float screenX1 = (float) (((x1 - boundingBox[0]) * 2.0 / boundingBox[2]) - 1.0);
            float screenY1 = (float) (1.0 - (((y1 - boundingBox[1]) * 2.0) / boundingBox[3]));
            float texU1 = (float) (x1 / width);
            float texV1 = (float) (y1 / height);
            // The target position is mapped the same way but stored only as its offset from the
            // source position, while the target's texture coordinates are stored directly.
            float screenX2 = (float) (((x2 - boundingBox2[0]) * 2.0 / boundingBox2[2]) - 1.0);
            float screenY2 = (float) (1.0 - (((y2 - boundingBox2[1]) * 2.0) / boundingBox2[3]));
            float texU2 = (float) (x2 / width2);
            float texV2 = (float) (y2 / height2);
            int i3 = i + 1;
            vertexData[i] = screenX1;
            int i4 = i3 + 1;
            vertexData[i3] = screenY1;
            int i5 = i4 + 1;
            vertexData[i4] = texU1;
            int i6 = i5 + 1;
            vertexData[i5] = texV1;
            int i7 = i6 + 1;
            vertexData[i6] = texU2;
            int i8 = i7 + 1;
            vertexData[i7] = texV2;
            int i9 = i8 + 1;
            vertexData[i8] = screenX2 - screenX1;
            i = i9 + 1;
            vertexData[i9] = screenY2 - screenY1;
        }
        // Each triangle takes 3 vertices of 8 floats, 24 floats, so 5232 / 24 = 218.
        triangleCount = size / 24;
        FloatBuffer verticesBuffer = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        verticesBuffer.put(vertexData);
        ((Buffer) verticesBuffer).position(0);
        // MorphPipeline calls this for every frame it renders, so the previous buffer is deleted
        // first; otherwise each call would leave one behind.
        if (vertexBufferId != 0) {
            GLES20.glDeleteBuffers(1, new int[]{vertexBufferId}, 0);
        }
        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
        // Size in bytes is capacity times 4, and 35044 is GL_STATIC_DRAW; glBufferData copies the
        // data into GL, so the direct buffer's limit can be zeroed afterwards.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, verticesBuffer.capacity() * 4, verticesBuffer, 35044);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        vertexBufferId = buffers[0];
        ((Buffer) verticesBuffer).limit(0);
        // When frames walk through a sequence, the image that was the target becomes the next
        // source and is found here instead of uploaded again.
        if (textureCache.get(this.sourceImage) == null) {
            textureCache.put(this.sourceImage, AppUtils.loadTexture(this.sourceImage.bitmap, false));
        }
        this.sourceTexture = textureCache.get(this.sourceImage);
        if (textureCache.get(this.targetImage) == null) {
            textureCache.put(this.targetImage, AppUtils.loadTexture(this.targetImage.bitmap, false));
        }
        setTexture(textureCache.get(this.targetImage));
    }

    @Override
    public final void onDestroy() {
        // Frees the base texture, every cached texture and the current vertex buffer, and empties
        // the cache.
        releaseTexture();
        for (Integer texture : textureCache.values()) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        textureCache.clear();
        GLES20.glDeleteBuffers(1, new int[]{vertexBufferId}, 0);
    }

    @Override
    public final void postCompile() {
        super.postCompile();
        // Looked up after the base compile, once the program exists; bindBuffer and postDraw both
        // use it.
        tileDataLocation = getAttribLocation("aTileData");
    }

    @Override
    public final void postDraw() {
        super.postDraw();
        // aTileData is enabled by bindBuffer in this class, so it is switched off here after the
        // draw.
        GLES20.glDisableVertexAttribArray(tileDataLocation);
    }

    @Override
    public final void preDrawInit() {
        super.preDrawInit();
        // Clears to transparent black, and blend factors ONE, ZERO make each fragment replace what
        // lies beneath it, so overlapping triangles never mix; the viewport spans the filter's
        // full size.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public final String registerValueId() {
        // Uniform name paired with value, which MorphPipeline sets to the blend factor before each
        // draw.
        return "u_Params";
    }
}
