/*
 * A plain View tied to the result activity and built with no attribute set.
 */
package app.editserver.view;

import android.view.View;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

public class EditServerView extends View {
    public EditServerView(EditServerResultActivity activity) {
        super(activity, null);
    }
}
