/*
 * Dialog callback that closes the dialog and applies the stored cartoon item at its index on the
 * edit activity, whichever button was pressed.
 */
package app.ui;

import dialog.ActivityDialog;
import com.calvinia.face.app.bean.ServerCartoonShowItem;
import com.calvinia.face.app.feature.add.AddServerEditActivity;

public final class ServerCartoonSelectListener implements ActivityDialog.DialogCallback {

    public final AddServerEditActivity activity;
    public final ServerCartoonShowItem item;
    public final int index;

    public ServerCartoonSelectListener(AddServerEditActivity activity, ServerCartoonShowItem item, int index) {
        this.activity = activity;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onButtonClick(ActivityDialog d, int actionId) {
        // actionId is ignored, so every button applies the item.
        d.dismiss();
        activity.applyItem(item, index);
    }
}
