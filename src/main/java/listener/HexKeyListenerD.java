/*
 * Click listener that types one hex character into the editor, picked by index: 0 gives B, 1 gives
 * 1, and any other value gives 8.
 */
package listener;

import android.view.View;

import com.garviria.filterset.view.color.EditRgbHexView;

public final class HexKeyListenerD implements View.OnClickListener {
    public final int index;
    public final EditRgbHexView view;

    public HexKeyListenerD(EditRgbHexView editRgbHexView, int i) {
        this.index = i;
        this.view = editRgbHexView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.index;
        EditRgbHexView editRgbHexView = this.view;
        switch (i) {
            case 0:
                editRgbHexView.editHex("B", false);
                return;
            case 1:
                editRgbHexView.editHex("1", false);
                return;
            // Unknown indices are not rejected; they all fall through to the 8 key.
            default:
                editRgbHexView.editHex("8", false);
                return;
        }
    }
}
