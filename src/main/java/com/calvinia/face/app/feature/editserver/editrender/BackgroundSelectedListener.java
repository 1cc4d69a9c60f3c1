package com.calvinia.face.app.feature.editserver.editrender;

import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;

/**
 * The background panel's listener on the edit-server screen: BgItemClickListener reaches the
 * screen through it to store and show the chosen background.
 */
public final class BackgroundSelectedListener implements EditServerBackgroundPanel.SelectedListener {
    public final EditServerActivity activity;

    public BackgroundSelectedListener(EditServerActivity activity) {
        this.activity = activity;
    }
}
