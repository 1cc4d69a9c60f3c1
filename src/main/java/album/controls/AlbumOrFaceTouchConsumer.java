/*
 * Touch listener that returns true for every event in both branches, so the view it is attached to
 * never runs its own touch or click handling. Mode 0 and any other mode differ only in which
 * activity's static field is read.
 */
package album.controls;

import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;

public final class AlbumOrFaceTouchConsumer implements View.OnTouchListener {
    public final int mode;

    public AlbumOrFaceTouchConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: {
                int itemSpacing = AlbumActivity.ITEM_SPACING_DP5;
                return true;
            }
            default: {
                int index = FaceRetouchActivity.DEFAULT_INDEX;
                return true;
            }
        }
    }
}
