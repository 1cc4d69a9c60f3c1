/*
 * Holds one final HairEditActivity reference; HairEditInitTask assigns it to rectView.editorRef.
 */
package app.hair;

import com.calvinia.face.app.feature.haircut.HairEditActivity;

public final class HairPanelHolder {
    public final HairEditActivity activity;

    public HairPanelHolder(HairEditActivity activity) {
        this.activity = activity;
    }
}
