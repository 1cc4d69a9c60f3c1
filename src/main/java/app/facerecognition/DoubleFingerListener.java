package app.facerecognition;

import com.calvinia.face.app.view.TouchMatrixView;

/**
 * Two-finger callbacks of the face recognition touch view. The screen turns two-finger gestures
 * off (setUseDoubleFinger(false)) so that a touch only picks a face; nothing is done here.
 */
public final class DoubleFingerListener implements TouchMatrixView.DoubleFingerListener {
    @Override
    public void onDoubleFingerStart() {
    }

    @Override
    public void onMatrixChanged() {
    }

    @Override
    public void onDoubleFingerEnd() {
    }
}
