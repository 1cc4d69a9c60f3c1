/*
 * Touch listener that returns true for every event, so the view's own touch and click handling
 * never run.
 */
package album.controls;

import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.feature.album.AlbumAddActivity;

public final class AlbumAddTouchConsumer implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int itemSpacing = AlbumAddActivity.itemSpacing;
        return true;
    }
}
