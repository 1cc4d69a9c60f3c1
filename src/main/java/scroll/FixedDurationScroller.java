/*
 * A Scroller that makes every startScroll take 1000 ms, whatever duration the caller asks for.
 */
package scroll;

import android.content.Context;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {

    /**
     * In milliseconds, the unit Scroller expects.
     */
    public final int duration;

    public FixedDurationScroller(Context context) {
        super(context);
        duration = 1000;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Use the fixed duration
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
