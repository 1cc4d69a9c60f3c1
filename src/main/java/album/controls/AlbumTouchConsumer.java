/*
 * Touch listener that returns true for every event, so the view's own touch and click handling
 * never run.
 */
package album.controls;

import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.feature.album.AlbumActivity;

public final class AlbumTouchConsumer implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int itemSpacing = AlbumActivity.ITEM_SPACING_DP5;
        return true;
    }
}
