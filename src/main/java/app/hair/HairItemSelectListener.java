/*
 * Reacts to a hair item chosen in the bottom panel. It records the selection and sends non-premium
 * users to the purchase screen for pro items. If the item's resource is already on hand it is
 * applied; otherwise its download starts. Download results come back through HairDownloadListener.
 */
package app.hair;

import android.view.View;

import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.App;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.haircut.HairItem;
import com.calvinia.face.app.feature.haircut.bottompanel.HairEditBottomPanel;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;

import java.io.File;

import app.callbacks.DispatchRunnable;
import app.download.DownloadHelper;
import app.download.DownloadState;
import app.billing.BillingManager;
import app.fenvinia.AssetHelper;
import app.fenvinia.ThreadUtils;

public final class HairItemSelectListener implements HairEditBottomPanel.SelectedListener {
    public final HairEditActivity activity;

    public HairItemSelectListener(HairEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position, HairItem item) {
        activity.binding.proTipView.setVisibility(View.INVISIBLE);

        boolean firstNoPremium;
        // firstNoPremium is true only when a non-premium user picks a pro item (pro == 1) while
        // the previous selection was free.
        if (BillingManager.isPremium() || item.pro != 1) {
            firstNoPremium = false;
        } else {
            firstNoPremium = activity.selectedItem.pro == 0;
            int j = activity.selectedIndex;
        }

        // The previous selection is read above, before it is replaced here.
        activity.selectedItem = item;
        activity.selectedIndex = position;

        HairStickerHelper.getInstance().getClass();
        // resource is bundled in assets or already downloaded
        boolean downloaded = AssetHelper.canOpenAsset(App.instance, item.getRelPath())
                || new File(item.getLocalPath()).exists();

        // pro means usable: a free item or a premium user. Example: pro == 1 without premium gives
        // false, which opens the purchase screen and posts a task 500 ms later.
        boolean pro = item.pro == 0 || BillingManager.isPremium();
        if (!pro) {
            PurchaseActivity.startPurchaseActivity(2, activity, null);
            ThreadUtils.runOnMainDelayed(new androidx.core.widget.a_2(this, 14), 500);
        } else {
            activity.binding.proTipView.setVisibility(View.GONE);
        }

        if (downloaded) {
            // When no layer is mapped yet for this item id, a UI dispatch runs first; the
            // background work always follows.
            if (activity.layerMap.get(item.id) == null) {
                HairEditActivity act = activity;
                act.runOnUiThread(new DispatchRunnable(activity, 15));
            }
            ThreadUtils.runBackground(new androidx.browser.trusted.i_2(12, this, item));
            return;
        }

        // selectedItem is already the new item here, so the new item is the one marked as
        // downloading.
        activity.selectedItem.downloadState = DownloadState.ING;
        // Only usable items get the UI dispatch and have the action views disabled while
        // downloading.
        if (pro) {
            activity.runOnUiThread(new DispatchRunnable(activity, 15));
            AppHelper.setEnabledWithAlpha(false, 0.2F, new View[]{activity.binding.actionView, activity.binding.extraActionView});
        }
        DownloadHelper.getInstance().download(item.getName(), item.getResourceUrl(), item.getLocalPath(), new HairDownloadListener(this, item, position));
    }
}
