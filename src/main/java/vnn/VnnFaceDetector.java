package vnn;

import android.content.Context;

import com.duowan.vnnlib.VNN;

/**
 * One VNN face model (vnnId from VNN.createFace) and the frame data of its last detection.
 */
public final class VnnFaceDetector {
    public final Context context;
    public int vnnId;
    public final VNN.VNN_FaceFrameDataArr faceData = new VNN.VNN_FaceFrameDataArr();

    public VnnFaceDetector(Context context) {
        this.context = context;
    }

    /** Runs the model on image; the faces found are left in faceData. */
    public void detect(VNN.VNN_Image image) {
        VNN.applyFaceCpu(vnnId, image, faceData);
    }
}
