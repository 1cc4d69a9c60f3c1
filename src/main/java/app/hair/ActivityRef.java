/*
 * Holds one final HairEditActivity reference; HairEditInitTask passes it to the render settings as
 * activityRef.
 */
package app.hair;

import com.calvinia.face.app.feature.haircut.HairEditActivity;

public final class ActivityRef {
    public final HairEditActivity activity;

    public ActivityRef(HairEditActivity activity) {
        this.activity = activity;
    }
}
