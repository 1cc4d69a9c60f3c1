/*
 * Click listener pairing two hex keys by index: 0 types E and anything else types 4, each passing
 * false as the editHex flag.
 */
package listener;

import android.view.View;

import com.garviria.filterset.view.color.EditRgbHexView;

public final class HexKeyListenerG implements View.OnClickListener {
    public final int index;
    public final EditRgbHexView view;

    public HexKeyListenerG(EditRgbHexView editRgbHexView, int i) {
        this.index = i;
        this.view = editRgbHexView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.index;
        EditRgbHexView editRgbHexView = this.view;
        switch (i) {
            case 0:
                editRgbHexView.editHex("E", false);
                return;
            // With no case for index 1, every index other than 0 reaches this branch.
            default:
                editRgbHexView.editHex("4", false);
                return;
        }
    }
}
