/*
 * Holds one edit-activity reference in a final field, which is handed to a renderer as its
 * activity reference.
 */
package app.ui;

import com.calvinia.face.app.feature.add.AddAllEditActivity;

public final class AddAllEditHolder {
    public final AddAllEditActivity activity;

    public AddAllEditHolder(AddAllEditActivity activity) {
        this.activity = activity;
    }
}
