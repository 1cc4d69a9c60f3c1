/*
 * Two-key click listener for the hex editor: index 0 types D and any other index types 3.
 */
package listener;

import android.view.View;

import com.garviria.filterset.view.color.EditRgbHexView;

public final class HexKeyListenerF implements View.OnClickListener {
    public final int index;
    public final EditRgbHexView view;

    public HexKeyListenerF(EditRgbHexView editRgbHexView, int i) {
        this.index = i;
        this.view = editRgbHexView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.index;
        EditRgbHexView editRgbHexView = this.view;
        switch (i) {
            case 0:
                editRgbHexView.editHex("D", false);
                return;
            // The default covers every index but 0, so an unexpected index types 3 rather than
            // failing.
            default:
                editRgbHexView.editHex("3", false);
                return;
        }
    }
}
