package app.facerecog.data;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecogData;

/**
 * What the "+" editor keeps of the face chosen in its picture: the head crop (null when it could
 * not be made) and the face data handed to the editors.
 */
public final class FaceRecogHolder {
    public FaceDataBundle.FaceCropHolder cropHolder;
    public FaceRecogData data;
}
