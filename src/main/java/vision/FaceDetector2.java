/*
 * Runs a VNN face model over raw image bytes and flattens the results into one float array. A
 * single shared detector is created lazily on the first detection, and the model assets are first
 * copied to external storage if they are not there yet. detectFaces is synchronized, so callers
 * use the one detector and its faceData one at a time. packFaces then turns the model's
 * coordinates into pixel values by scaling them with the image width and height.
 */
package vision;

import android.util.Log;

import app.fenvinia.AssetUtils;

import com.duowan.vnnlib.VNN;

import vnn.VnnFaceDetector;

import java.io.File;

public final class FaceDetector2 {

    public static VnnFaceDetector detector = null;

    /**
     * Maps each of the 106 output landmarks to a point index in the model's output, reordering
     * model points and skipping some of them.
     */
    public static final int[] landmarkIndices = new int[]{
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
        27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 42, 43, 44, 45, 46, 51, 52, 53, 54, 58, 59, 60, 61,
        62, 66, 67, 69, 70, 71, 73, 74, 75, 77, 78, 79, 81, 41, 40, 39, 38, 50, 49, 48, 47, 68, 72,
        102, 76, 80, 103, 55, 65, 56, 64, 57, 63, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95,
        96, 97, 98, 99, 100, 101, 102, 103
    };

    public static void initDetector() {
        // Not synchronized itself; detectFaces holds the class lock while calling it.
        // FaceDetector.appContext must be set beforehand.
        if (detector == null) {
            String external = FaceDetector.appContext.getExternalFilesDir(null).getAbsolutePath();
            File file = new File(external + "/vnn_models");
            // Copies the model directory only when it is absent, so later launches reuse the
            // existing copy.
            if (!file.exists()) {
                AssetUtils.copyAssetDir(FaceDetector.appContext, "vnn_models", external + "/vnn_models");
            }
            detector = new VnnFaceDetector(FaceDetector.appContext);
            detector.vnnId = VNN.createFace(new String[]{detector.context.getExternalFilesDir(null)
                    .getAbsolutePath() + "/vnn_models" + "/vnn_face278_data/face_mobile[1.0.0].vnnmodel"});
            Log.i("VNNHelper", "createModels: mVnnID = " + detector.vnnId);
        }
    }

    public static synchronized float[] detectFaces(int width, int height, byte[] data) {
        initDetector();

        try {
            VNN.VNN_FaceFrameDataArr dataArr;
            VNN.VNN_Image image = new VNN.VNN_Image();
            image.data = data;
            image.width = width;
            image.height = height;
            image.ori_fmt = 0L;
            image.pix_fmt = 11;
            image.mode_fmt = 1;
            detector.detect(image);
            dataArr = detector.faceData;
            // No faces yields a one-element array holding 0, while a caught Error yields null, so
            // callers can tell the two apart.
            if (dataArr.facesNum == 0) {
                return new float[]{0.0F};
            } else {
                return packFaces(width, dataArr, height);
            }
        } catch (Error e) {
            e.printStackTrace();
            return null;
        }
    }

    // Layout: face count, then per face 4 rect values and 106 landmark points (x, y)
    public static float[] packFaces(int width, VNN.VNN_FaceFrameDataArr dataArr, int height) {
        // Each face takes 216 floats, which are 4 rectangle values plus 106 points times 2: two
        // faces need 2 * 216 + 1 = 433 floats.
        float[] result = new float[dataArr.facesNum * 216 + 1];
        result[0] = dataArr.facesNum;

        for (int i = 0; i < dataArr.facesNum; i++) {
            VNN.VNN_FaceFrameData face = dataArr.facesArr[i];
            int startIndex = i * 216 + 1;

            float[] rect = face.faceRect;
            // Rectangle values are scaled by the image size: 0.25 with width 640 becomes 160.
            result[startIndex] = rect[0] * width;
            result[startIndex + 1] = rect[1] * height;
            result[startIndex + 2] = rect[2] * width;
            result[startIndex + 3] = rect[3] * height;

            for (int j = 0; j < 106; j++) {
                int index = landmarkIndices[j];
                // Output point j lands after the rectangle. For the second face, j = 0 sits at 217
                // + 4 = 221 and reads model point landmarkIndices[0] at offsets 0 and 1.
                int landmarkPos = startIndex + 4 + j * 2;

                result[landmarkPos]     = face.faceLandmarks[index * 2]     * width;
                result[landmarkPos + 1] = face.faceLandmarks[index * 2 + 1] * height;
            }
        }

        return result;
    }
}
