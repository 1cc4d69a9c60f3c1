/*
 * Runnable that shows or hides the activity's rectView and passes it a float rectangle, reaching
 * the activity through an ActivityRef.
 */
package app.hair;

import android.view.View;

import com.calvinia.face.app.feature.haircut.HairEditActivity;

public final class BottomPanelRectTask implements Runnable {
    public final ActivityRef holder;
    public final float[] rect;
    public final boolean visible;

    public BottomPanelRectTask(ActivityRef holder, boolean visible, float[] rect) {
        this.holder = holder;
        this.visible = visible;
        this.rect = rect;
    }

    @Override
    public void run() {
        HairEditActivity act = holder.activity;
        // false maps to INVISIBLE rather than GONE, so the view keeps its layout space while
        // hidden.
        act.binding.rectView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        act.binding.rectView.setRect(rect);
    }
}
