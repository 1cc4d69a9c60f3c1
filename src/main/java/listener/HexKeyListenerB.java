/*
 * Click listener for hex editor keys chosen by index: 0 enters 9, any index other than 0 or 1
 * enters 6, and index 1 hides the editor instead of typing.
 */
package listener;

import android.view.View;

import com.garviria.filterset.view.color.EditRgbHexView;

public final class HexKeyListenerB implements View.OnClickListener {
    public final int index;
    public final EditRgbHexView view;

    public HexKeyListenerB(EditRgbHexView editRgbHexView, int i) {
        this.index = i;
        this.view = editRgbHexView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.index;
        EditRgbHexView editRgbHexView = this.view;
        switch (i) {
            case 0:
                editRgbHexView.editHex("9", false);
                return;
            case 1:
                // 8 is View.GONE, so the editor leaves the layout and takes no space.
                editRgbHexView.setVisibility(8);
                return;
            default:
                editRgbHexView.editHex("6", false);
                return;
        }
    }
}
