/*
 * Click listener for keys on a hex color editor, where index picks the key: 0 calls editHex with
 * empty text and true, 1 enters F, and any other index enters 5.
 */
package listener;

import android.view.View;

import com.garviria.filterset.view.color.EditRgbHexView;

public final class HexKeyListenerA implements View.OnClickListener {
    public final int index;
    public final EditRgbHexView view;

    public HexKeyListenerA(EditRgbHexView editRgbHexView, int i) {
        this.index = i;
        this.view = editRgbHexView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.index;
        EditRgbHexView editRgbHexView = this.view;
        switch (i) {
            case 0:
                editRgbHexView.editHex("", true);
                return;
            case 1:
                editRgbHexView.editHex("F", false);
                return;
            // Any index other than 0 or 1 lands here, including negative values.
            default:
                editRgbHexView.editHex("5", false);
                return;
        }
    }
}
