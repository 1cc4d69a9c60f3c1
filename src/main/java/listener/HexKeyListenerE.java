/*
 * Click listener with two keys for the hex editor: index 0 types C and any other index types 2,
 * both passing false as the second editHex argument.
 */
package listener;

import android.view.View;

import com.garviria.filterset.view.color.EditRgbHexView;

public final class HexKeyListenerE implements View.OnClickListener {
    public final int index;
    public final EditRgbHexView view;

    public HexKeyListenerE(EditRgbHexView editRgbHexView, int i) {
        this.index = i;
        this.view = editRgbHexView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.index;
        EditRgbHexView editRgbHexView = this.view;
        switch (i) {
            case 0:
                editRgbHexView.editHex("C", false);
                return;
            // There is no case 1 here, so index 1 also types 2.
            default:
                editRgbHexView.editHex("2", false);
                return;
        }
    }
}
