package app.facerecog.data;

import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;

import java.util.ArrayList;

/**
 * Face detection results of the "+" editor. Detection runs one at a time, locked on this class.
 */
public final class FaceDataBundle {

    /** One detection of a picture. */
    public static final class FaceResultData {
        /** FaceDetector.detectLandmarks output: face count, then 216 values per face. */
        public float[] features;
        /** The faces in the 72-point layout (FaceDetector.parseFaceInfos(false, …)). */
        public ArrayList boxes;
        /** The same faces in the 106-point layout (FaceDetector.parseFaceInfos(true, …)). */
        public ArrayList flippedBoxes;
        /** Gender per face (FaceGenderUtil.detectGender; 1 is female). */
        public int[] indices;
        /** Index of the chosen face, or -1 while none is chosen. */
        public int faceCount;
    }

    /** The head crop made for the chosen face. */
    public static final class FaceCropHolder {
        public final FaceCropData cropData = new FaceCropData();
    }
}
