/*
 * Handles three click sources selected by mode. A watercolor row (mode 0) passes its watercolor to
 * the test watercolor activity through ThreadUtils.execute. A model card on the add-all edit
 * screen (mode 1) is handled in full here. An agreement item in settings (any other mode) starts a
 * storage permission request. For a card click, the listener debounces, updates the activity's
 * selected index and card frames, and stores the chosen toon and its cartoon group in
 * HomeCartoonSelection. It then logs analytics events, builds a pending task for the toon type and
 * acts on the count stored for the current bitmap.
 */
package app.listener;

import android.graphics.Bitmap;
import android.view.View;

import analytics.AnalyticsTracker;
import app.cache.CacheManager;
import app.callbacks.DispatchRunnable2;
import app.callbacks.MultiCallbackHandler;
import app.click.ClickFilter;
import app.effects.CartoonManager;
import app.facerecog.data.FaceDataBundle;
import app.manager.HomeCartoonSelection;
import app.permission.PermissionRequester;
import app.fenvinia.ThreadUtils;
import app.settings.AgreementPermissionCallback;
import app.ui.AddAllActionRunnable;
import app.ui.AddAllTaskRunnable;
import app.ui.ToonConfigLoader;
import app.ui.widget.HomeShowCard;

import com.garviria.filterset.activity.TestWatercolorActivity;
import com.garviria.filterset.adapter.ModuleFSWatercolorAdapter;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.home.CartoonShowItem;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.setting.SettingAgreementItemActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import prilaren.com.pack.bean.Watercolor;

public final class WatercolorClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object data;
    public final int position;

    /**
     * This constructor fixes mode 1, so the card and position always take the edit-screen path.
     */
    public WatercolorClickListener(AddAllEditActivity target, HomeShowCard data, int position) {
        this.mode = 1;
        this.target = target;
        this.data = data;
        this.position = position;
    }

    /**
     * In this constructor the caller's mode must match the types. Mode 0 needs a
     * WatercolorViewHolder with a Watercolor. Any value other than 0 and 1 needs a
     * SettingAgreementItemActivity with a String.
     */
    public WatercolorClickListener(Object target, int position, int mode, Object data) {
        this.mode = mode;
        this.target = target;
        this.position = position;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ModuleFSWatercolorAdapter.WatercolorViewHolder holder =
                        (ModuleFSWatercolorAdapter.WatercolorViewHolder) target;
                Watercolor watercolor = (Watercolor) data;

                ModuleFSWatercolorAdapter.WatercolorClickListener listener = holder.adapter.listener;
                if (listener != null) {
                    TestWatercolorActivity activity =
                            (TestWatercolorActivity) ((MultiCallbackHandler) listener).target;
                    ThreadUtils.execute(new DispatchRunnable2(1, activity, watercolor));
                }
            }
            break;
            case 1: {
                AddAllEditActivity activity = (AddAllEditActivity) this.target;
                HomeShowCard card = (HomeShowCard) this.data;

                // There are two guards: ClickFilter on the card, and a 200 ms gap since the
                // activity's last accepted click. Because pendingTime lives on the activity, the
                // gap spans all cards. A click 150 ms after the last accepted one on another card
                // is dropped; one at 200 ms passes.
                if (ClickFilter.isRepeatedClick(card)
                        || System.currentTimeMillis() - activity.pendingTime < 200L) {
                    return;
                }
                // 200毫秒内不能再次点击，并记录本次点击的时间
                activity.pendingTime = System.currentTimeMillis();

                FaceDataBundle.FaceResultData faceResultData = activity.faceDetectResult;
                // When face detection found more than one box, faceCount is set to -1. A result
                // with zero or one box keeps its count.
                if (faceResultData != null) {
                    ArrayList<?> boxes = faceResultData.boxes;
                    if (boxes != null && boxes.size() > 1) {
                        activity.faceDetectResult.faceCount = -1;
                    }
                }

                // 更新selectedIndex
                final int index = this.position;
                activity.selectedIndex = index;
                // 先移除容器中的所有View
                activity.binding.container.removeAllViews();
                activity.binding.container.setVisibility(View.INVISIBLE);

                // 清除之前的选中状态
                List<HomeShowCard> itemViews = activity.itemViews;
                // Every card frame is hidden and then only the clicked card's frame is shown. The
                // position is used directly as an index into itemViews.
                for (int i = 0; i < itemViews.size(); i++) {
                    HomeShowCard card1 = itemViews.get(i);
                    card1.binding.selectedFrame.setVisibility(View.INVISIBLE);
                }
                itemViews.get(index).binding.selectedFrame.setVisibility(View.VISIBLE);

                // 更新selectedToon
                ToonConfigLoader loader = ToonConfigLoader.instance;
                // The position also indexes the loaded toon list, so card order must match the
                // order returned by loadToonItems.
                HomeToonItem selectedToon = loader.loadToonItems().get(index);
                HomeCartoonSelection manager = HomeCartoonSelection.instance;
                manager.selectedToon = selectedToon;

                // 根据id查找对应的HomeToonItem，并取其第一个CartoonShowItem的分组
                long id = selectedToon.id;
                List<HomeToonItem> items = loader.loadToonItems();
                HomeToonItem selectedId = null;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).id == id) {
                        selectedId = items.get(i);
                        break;
                    }
                }
                ArrayList<CartoonShowItem> model = selectedId.getCartoonShowList();
                if (model.size() > 0) {
                    CartoonShowItem item = model.get(0);
                    int group = item.cartoonGroupId;
                    CartoonManager tempManager = CartoonManager.INSTANCE;
                    manager.cartoonGroup = tempManager.findGroupById(group);
                }

                // One event is logged for each toon type from 0 to 5. Any other type logs nothing
                // here.
                if (manager.selectedToon.type == 1) {
                    AnalyticsTracker.trackEvent("加号一级编辑页_变老", "1.2");
                } else if (manager.selectedToon.type == 2) {
                    AnalyticsTracker.trackEvent("加号一级编辑页_变年轻", "1.2");
                } else if (manager.selectedToon.type == 3) {
                    AnalyticsTracker.trackEvent("加号一级编辑页_美颜", "1.2");
                } else if (manager.selectedToon.type == 4) {
                    AnalyticsTracker.trackEvent("加号一级编辑页_艺术滤镜", "1.2");
                } else if (manager.selectedToon.type == 0) {
                    AnalyticsTracker.trackEvent("加号一级编辑页_性转", "1.2");
                } else if (manager.selectedToon.type == 5) {
                    AnalyticsTracker.trackEvent("加号一级编辑页_发型", "1.2");
                }

                HashMap<Bitmap, Integer> bitmapCounts = activity.bitmapCounts;
                Bitmap currentBitmap = activity.currentBitmap;
                // count is 0 when there is no map or no entry for the current bitmap. The loading
                // indicator is shown only for counts 0 and 1.
                int count = 0;
                if (bitmapCounts != null) {
                    Integer storedCount = bitmapCounts.get(currentBitmap);
                    if (storedCount != null) {
                        count = storedCount;
                    }
                }
                if (count == 0 || count == 1) {
                    activity.showLoading();
                }
                // Types 0, 1, 2 and 4 share AddAllActionRunnable, and for them the cache is
                // enabled first when the original path equals the image path. Type 5 uses
                // AddAllTaskRunnable, and type 3 uses d_2 with code 7. Any other type leaves the
                // previous pendingTask in place.
                switch (selectedToon.type) {
                    case 0:
                    case 1:
                    case 2:
                    case 4: {
                        if (activity.pathParam.originalPath.equals(activity.pathParam.imagePath)) {
                            CacheManager.instance.cacheEnabled = true;
                        }
                        activity.pendingTask = new AddAllActionRunnable(activity, 2);
                        break;
                    }
                    case 5: {
                        activity.pendingTask = new AddAllTaskRunnable(activity, 2);
                        break;
                    }
                    case 3: {
                        activity.pendingTask = new androidx.core.widget.d_2(activity, 7);
                        break;
                    }
                }
                // The count then picks the action. 0 applies the feature, 2 runs the newly built
                // task at once, and 3 shows the face-not-found dialog. 1 or any other value does
                // nothing further here.
                switch (count) {
                    case 1:
                        break;
                    case 2:
                        activity.pendingTask.run();
                        break;
                    case 3:
                        activity.showFaceNotFoundDialog();
                        break;
                    case 0:
                        activity.applyFeature(true);
                        break;
                }
                // 统计编辑页的子menu点击
                AnalyticsTracker.trackEvent("编辑页_切换模型", "1.1");
                // Per-index events are chosen by homeToon's type, not by the toon just selected.
                // Index 0 never logs an event. For type 0 at index 1, the event depends on
                // toonIndex.
                if (manager.homeToon.type == 0) {
                    switch (index) {
                        case 0:
                            break;
                        case 1:
                            if (manager.toonIndex == 0) {
                                AnalyticsTracker.trackEvent("性转功能编辑页_点击_女神", "1.1");
                            } else {
                                AnalyticsTracker.trackEvent("性转功能编辑页_点击_硬汉", "1.1");
                            }
                            break;
                        case 2:
                            AnalyticsTracker.trackEvent("性转功能编辑页_点击_黑胡子", "1.1");
                            break;
                        case 3:
                            AnalyticsTracker.trackEvent("性转功能编辑页_点击_白胡子", "1.1");
                            break;
                    }
                } else if (manager.homeToon.type == 1) {
                    switch (index) {
                        case 0:
                            break;
                        case 1:
                            AnalyticsTracker.trackEvent("变老功能编辑页_点击_黑胡子", "1.1");
                            break;
                        case 2:
                            AnalyticsTracker.trackEvent("变老功能编辑页_点击_白胡子", "1.1");
                            break;
                        case 3:
                            AnalyticsTracker.trackEvent("变老功能编辑页_点击_coololdf", "1.1");
                            break;
                        case 4:
                            AnalyticsTracker.trackEvent("变老功能编辑页_点击_80", "1.1");
                            break;
                    }
                } else if (manager.homeToon.type == 2) {
                    switch (index) {
                        case 0:
                            break;
                        case 1:
                            AnalyticsTracker.trackEvent("变年轻功能编辑页_点击_10", "1.1");
                            break;
                    }
                } else if (manager.homeToon.type == 4) {
                    switch (index) {
                        case 0:
                            break;
                        case 1:
                            AnalyticsTracker.trackEvent("艺术滤镜功能编辑页_点击_3dcartoon", "1.1");
                            break;
                        case 2:
                            AnalyticsTracker.trackEvent("艺术滤镜功能编辑页_点击_toonmedisney", "1.1");
                            break;
                        case 3:
                            AnalyticsTracker.trackEvent("艺术滤镜功能编辑页_点击_renaissance", "1.1");
                            break;
                    }
                }
                break;
            }
            default: {
                // The target is cast to SettingAgreementItemActivity but held as BaseActivity,
                // which is where permissionHelper is assigned.
                final BaseActivity activity = (SettingAgreementItemActivity) this.target;
                String str = (String) this.data;

                AgreementPermissionCallback permissionCallback =
                        new AgreementPermissionCallback(this.position, str);
                // The callback carries the position and the string. The requester is stored on the
                // activity before the request is made.
                PermissionRequester requester = new PermissionRequester(activity, permissionCallback);
                activity.permissionHelper = requester;
                // 请求权限
                requester.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                break;
            }
        }
    }

}
