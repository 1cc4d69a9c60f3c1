package styleable;

import com.calvinia.face.app.R;

/**
 * Attribute arrays that views read by index. The HorizontalWheelSeekBar attributes are named so
 * that their order is the index order the view reads (0 tick drawable ... 19 minor tick width).
 */
public final class Styleables {
    public static final int[] horizontalWheelSeekBar = R.styleable.HorizontalWheelSeekBar;

    private Styleables() {
    }
}
