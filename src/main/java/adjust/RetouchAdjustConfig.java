/*
 * Keeps one shared list of retouch adjustments. Holder.instance is the shared object, and
 * loadDefaults fills its adjusts field with ten entries, numbered 1 to 10, each with its own
 * string, the same icon and a preset from 0.2 to 0.6.
 */
package adjust;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;

import java.util.ArrayList;
import java.util.List;

/**
 * The retouch adjustments offered by the editor, in list order. Screens copy them, so the values
 * here stay at 0.
 */
public final class RetouchAdjustConfig {
    /**
     * Null until loadDefaults first runs; each call replaces it with a new list rather than
     * changing the old one.
     */
    public List<RetouchAdjust> adjusts;

    /**
     * As a nested holder, the instance is created the first time Holder is used.
     */
    public static final class Holder {
        public static final RetouchAdjustConfig instance = new RetouchAdjustConfig();
    }

    /** The ten adjustments with their AI-correction presets. */
    public synchronized void loadDefaults() {
        // Built in a local list and assigned only at the end, so this method never publishes a
        // half-filled list.
        ArrayList<RetouchAdjust> list = new ArrayList<>(10);
        list.add(new RetouchAdjust(1, R.string.retouch_smooth, R.drawable.retouch_icon_adjust, 0.6f));
        list.add(new RetouchAdjust(2, R.string.retouch_acne, R.drawable.retouch_icon_adjust, 0.5f));
        list.add(new RetouchAdjust(3, R.string.retouch_even_tone, R.drawable.retouch_icon_adjust, 0.4f));
        list.add(new RetouchAdjust(4, R.string.retouch_texture, R.drawable.retouch_icon_adjust, 0.3f));
        list.add(new RetouchAdjust(5, R.string.retouch_eye_bags, R.drawable.retouch_icon_adjust, 0.5f));
        list.add(new RetouchAdjust(6, R.string.retouch_nasolabial, R.drawable.retouch_icon_adjust, 0.4f));
        list.add(new RetouchAdjust(7, R.string.retouch_teeth, R.drawable.retouch_icon_adjust, 0.3f));
        list.add(new RetouchAdjust(8, R.string.retouch_eye_brighten, R.drawable.retouch_icon_adjust, 0.3f));
        list.add(new RetouchAdjust(9, R.string.retouch_matte, R.drawable.retouch_icon_adjust, 0.2f));
        list.add(new RetouchAdjust(10, R.string.retouch_highlight, R.drawable.retouch_icon_adjust, 0.2f));
        adjusts = list;
    }
}
