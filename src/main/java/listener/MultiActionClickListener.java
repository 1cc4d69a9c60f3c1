/*
 * One click listener class shared by unrelated screens: index chooses the action, and target is
 * cast to the type that action expects, so the pair passed to the constructor must match or the
 * click throws ClassCastException. The actions include hiding a picker, opening a video chooser,
 * paging a dialog, setting a four-star rating, finishing or opening activities, selecting a tab,
 * emitting a placeholder banner item, and running an alert's positive action.
 */
package listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garviria.filterset.view.color.HSVPickerView;
import com.prilaren.vavcomposition.export.TestExportActivity;
import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.LocalizedName;
import com.calvinia.face.app.dialog.FailToRestoreDialog;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeBanner2Carousel;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.calvinia.face.app.feature.setting.WebDetailActivity;

import java.util.ArrayList;

import dialogs.RatingViewHolder;
import app.home.HomeToonConfig;
import app.fenvinia.AppContextHolder;
import app.ui.widget.AppAlertView;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public MultiActionClickListener(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.index;
        Object obj = this.target;
        switch (i) {
            case 0:
                HSVPickerView hSVPickerView = (HSVPickerView) obj;
                // 8 is View.GONE, which hides the picker without removing it from the view
                // hierarchy.
                hSVPickerView.setVisibility(8);
                return;
            case 1:
                TestExportActivity testExportActivity = (TestExportActivity) obj;
                // getClass only forces a NullPointerException if the target is null.
                testExportActivity.getClass();
                Intent pickIntent = new Intent("android.intent.action.GET_CONTENT");
                pickIntent.setType("video/*");
                // The chosen video comes back to the activity's onActivityResult under request
                // code 123.
                testExportActivity.startActivityForResult(pickIntent, 123);
                return;
            case 2:
                FailToRestoreDialog failToRestoreDialog = (FailToRestoreDialog) obj;
                int page = failToRestoreDialog.currentPage;
                // Page 6 is treated as the last page, where a click dismisses the dialog;
                // otherwise page 3, for example, scrolls smoothly to page 4.
                if (page == 6) {
                    failToRestoreDialog.dismiss();
                    return;
                } else {
                    failToRestoreDialog.viewPager.setCurrentItem(page + 1, true);
                    return;
                }
            case 3:
                RatingViewHolder ratingViewHolder = (RatingViewHolder) obj;
                ratingViewHolder.binding.star1.setSelected(true);
                ratingViewHolder.binding.star2.setSelected(true);
                ratingViewHolder.binding.star3.setSelected(true);
                ratingViewHolder.binding.star4.setSelected(true);
                // The fifth star stays unselected so the view shows four of five, matching rating
                // = 4, and the confirm button becomes enabled.
                ratingViewHolder.binding.star5.setSelected(false);
                ratingViewHolder.binding.confirmButton.setEnabled(true);
                ratingViewHolder.binding.confirmButton.setSelected(true);
                ratingViewHolder.binding.rateImage.setImageResource(R.drawable.pop_rate_img);
                ratingViewHolder.rating = 4;
                return;
            case 4:
                FaceRecognitionActivity faceRecognitionActivity = (FaceRecognitionActivity) obj;
                faceRecognitionActivity.finish();
                return;
            case 5:
                EditServerBackgroundPanel editServerBackgroundPanel = (EditServerBackgroundPanel) obj;
                // Selects the panel's tab at index 3 and changes nothing else here.
                editServerBackgroundPanel.selectTab(3);
                return;
            case 6:
                BaseAdapter.ItemClickListener<HomeToonItem> itemClickListener = ((HomeBanner2Carousel) obj).itemCallback;
                // With no item callback set, the click does nothing.
                if (itemClickListener != null) {
                    HomeToonConfig homeToonConfig = HomeToonConfig.INSTANCE;
                    // The placeholder item is created once and shared; the second null check
                    // inside the lock stops two threads that both saw null from each creating one.
                    if (homeToonConfig.selectedItem == null) {
                        synchronized (HomeToonItem.class) {
                            if (homeToonConfig.selectedItem == null) {
                                homeToonConfig.selectedItem = new HomeToonItem();
                                // Type and id are both -1, and the item carries an empty English
                                // name plus two demo images with matching webp thumbnails.
                                homeToonConfig.selectedItem.type = -1;
                                homeToonConfig.selectedItem.id = -1;
                                homeToonConfig.selectedItem.name = new LocalizedName();
                                homeToonConfig.selectedItem.name.en = "";
                                homeToonConfig.selectedItem.demoList = new ArrayList<>();
                                homeToonConfig.selectedItem.demoList.add("cartoon_demo1.jpg");
                                homeToonConfig.selectedItem.demoList.add("cartoon_demo2.jpg");
                                homeToonConfig.selectedItem.demoThumbList = new ArrayList<>();
                                homeToonConfig.selectedItem.demoThumbList.add("cartoon_demo1.webp");
                                homeToonConfig.selectedItem.demoThumbList.add("cartoon_demo2.webp");
                            }
                        }
                    }
                    // The listener receives position -1 together with the shared placeholder item.
                    itemClickListener.onItemClick(-1, homeToonConfig.selectedItem);
                    return;
                }
                return;
            case 7:
                PurchaseActivity purchaseActivity = (PurchaseActivity) obj;
                purchaseActivity.getClass();
                Context applicationContext = AppContextHolder.context;
                try {
                    // Opens the web detail screen with a fixed URL extra and agreementType 1; any
                    // exception is printed and the click is otherwise ignored.
                    Intent webIntent = new Intent(purchaseActivity, WebDetailActivity.class);
                    webIntent.putExtra("URL", "https://www.app-vendor.example/privacy.html");
                    webIntent.putExtra("agreementType", 1);
                    purchaseActivity.startActivity(webIntent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                AppAlertView appAlertView = (AppAlertView) obj;
                AppAlertView.AlertAction alertAction = appAlertView.positiveAction;
                // Without a positive action the click has no effect.
                if (alertAction != null) {
                    alertAction.onClick(appAlertView);
                    return;
                }
                return;
        }
    }
}
