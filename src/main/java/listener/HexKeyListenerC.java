/*
 * Click listener whose index selects which character a hex editor key types: 0 enters A, 1 enters
 * 0, and every other index enters 7.
 */
package listener;

import android.view.View;

import com.garviria.filterset.view.color.EditRgbHexView;

public final class HexKeyListenerC implements View.OnClickListener {
    public final int index;
    public final EditRgbHexView view;

    public HexKeyListenerC(EditRgbHexView editRgbHexView, int i) {
        this.index = i;
        this.view = editRgbHexView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.index;
        EditRgbHexView editRgbHexView = this.view;
        switch (i) {
            case 0:
                // Character keys pass false as the second editHex argument, unlike the empty-text
                // call in HexKeyListenerA.
                editRgbHexView.editHex("A", false);
                return;
            case 1:
                editRgbHexView.editHex("0", false);
                return;
            default:
                editRgbHexView.editHex("7", false);
                return;
        }
    }
}
