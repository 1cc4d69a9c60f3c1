package vision;

/**
 * The fast detection path used when scanning many photos (FaceDetector.useFastPath).
 */
public final class FastFaceDetector {

    /** Faces in RGB bytes (3 per pixel): see FaceDetector2.detectFaces. */
    public static float[] detect(int width, int height, byte[] data) {
        return FaceDetector2.detectFaces(width, height, data);
    }
}
