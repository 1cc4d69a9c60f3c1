/*
 * Click handler for one entry of the server edit list. It either opens a choice dialog or selects
 * the entry, with a time guard against rapid repeat clicks.
 */
package app.ui;

import android.view.View;

import app.callback.StartupTaskRunnable;
import dialog.ChoiceDialog;
import app.prefs.TipPrefs;
import com.calvinia.face.app.bean.ServerCartoonShowItem;
import com.calvinia.face.app.feature.add.AddServerEditActivity;

import java.util.List;

public final class ServerItemClickListener implements View.OnClickListener {
    public final AddServerEditActivity activity;
    public final int position;

    public ServerItemClickListener(AddServerEditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        int i = AddServerEditActivity.VERSION_CODE;
        AddServerEditActivity activity = this.activity;
        activity.getClass();
        // While this preference is true, which is also its default, a click opens a ChoiceDialog
        // with a StartupTaskRunnable callback instead of selecting the item.
        if (TipPrefs.instance.prefs.getBoolean("SP_KEY_IMAGE_FROM_ADD", true)) {
            StartupTaskRunnable runnable = new StartupTaskRunnable(1);
            ChoiceDialog dialog = new ChoiceDialog(activity);
            dialog.choiceCallback = runnable;
            dialog.show();
        } else {
            // 只有超过200毫秒执行一次
            if (System.currentTimeMillis() - activity.lastClickTime < 200) {
                // Clicks within 200 ms of the last accepted click are ignored, so clicks at 1000
                // and 1150 ms act only once.
                return;
            }
            List<ServerCartoonShowItem> items = activity.showItems;
            ServerCartoonShowItem item = items.get(this.position);
            // Set only for accepted clicks, so the window counts from the last click that got
            // through.
            activity.lastClickTime = System.currentTimeMillis();
            // 选中项变化或对应数据为空时刷新
            if (activity.currentIndex != this.position || activity.bitmapCache.get(this.position) == null) {
                // Selecting again reloads the entry, so a tap on the current entry acts only if
                // the activity has no bitmap cached for it.
                activity.selectItem(this.position);
            }
        }
    }
}
