/*
 * Touch listener that returns true for every event in both modes, so the view's own touch and
 * click handling never run. The mode given at construction, 0 or any other value, does not change
 * that result.
 */
package album.controls;

import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;

public final class AlbumOrAddTouchConsumer implements View.OnTouchListener {
    public final int mode;

    public AlbumOrAddTouchConsumer(int mode) {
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
                int itemSpacing = AlbumAddActivity.itemSpacing;
                return true;
            }
        }
    }
}
