/*
 * Render-done listener that holds the activity; ServerBackgroundRenderer casts its listener to
 * this type and posts delayed main-thread work with it.
 */
package com.calvinia.face.app.feature.editserver.editrender;

public final class EditServerActivityRenderCallback implements ServerBackgroundRenderer.RenderDoneListener {
    public final EditServerActivity activity;

    public EditServerActivityRenderCallback(EditServerActivity activity) {
        this.activity = activity;
    }
}
