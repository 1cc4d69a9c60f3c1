/*
 * Drives an editor screen that shows several server-rendered face effects for one uploaded photo,
 * one card per effect, and renders the selected result over a chosen background. onCreate reads
 * the shared HomeCartoonSelection and the intent extras, builds the card list, and wires a
 * ServerBackgroundRenderer into the render view. Tapping a card calls selectItem, which either
 * shows a finished result through reportShowResult or creates or resumes a CartoonTask kept in
 * uploadTasks under the card's index. Only one task runs at a time: isNoTaskRunning gates new
 * starts and startNextPendingTask starts the next queued task. Per-index maps keep each card's
 * background and progress, so switching cards restores them.
 */
package com.calvinia.face.app.feature.editserver.editrender;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.browser.trusted.i_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityEditServerBinding;
import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundAdapter;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;
import com.calvinia.face.app.feature.home.CartoonShowItem;
import com.calvinia.face.app.feature.home.HomeToonItem;

import analytics.AnalyticsTracker;

import app.fenvinia.ToastUtils;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ScreenUtils;
import app.fenvinia.AppContextHolder;

import app.effects.CartoonManager;

import app.cartoon.ProgressTracker;
import app.cartoon.PreviewTouchListener;
import app.cartoon.ServerTaskListener;
import app.cartoon.CartoonTask;
import app.cartoon.ActivityClickListener;

import app.callbacks.ActionClickListener;
import app.callbacks.IndexedClickListener;

import app.callback.MultiCallback;

import app.dialogs.DismissDialogTask;

import app.editresult.ResultPathParam;

import app.billing.BillingManager;
import app.manager.HomeCartoonSelection;
import app.manager.ServerParamManager;

import app.click.ClickFilter;

import app.ads3.PopAdHelper;
import app.ads3.Callback;

import app.ui.widget.CartoonShowCard;

import dialog.AlertDialogBuilder;
import app.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import prilaren.com.pack.bean.bgres.BgResItem;

/**
 * 多个服务器任务的编辑界面
 */
public class EditServerActivity extends BaseActivity {

    /** Index of no model card. */
    public static final int NO_INDEX = -1;

    /**
     * Inflated in onCreate before any other view access; every view reference goes through this
     * binding.
     */
    public ActivityEditServerBinding binding;

    // 裁切数据
    public FaceCropData faceCropData;

    /**
     * Cards and effect items share indexes: card i in itemViews shows cartoonShowItems.get(i), and
     * that same i keys uploadTasks, selectedBackgrounds and progressByIndex.
     */
    public List<CartoonShowItem> cartoonShowItems;
    public ArrayList<CartoonShowCard> itemViews;

    /**
     * Params of the result being rendered; selectItem replaces it with the selected task's result,
     * while initialPathParam keeps the value read from the intent.
     */
    public ResultPathParam pathParam;

    /**
     * Index of the selected card, used as the key into all the per-index maps; it starts at 0 and
     * onResume reads its item, so the list must not be empty.
     */
    public int currentIndex = 0;  // 当前选中的服务器任务
    public long startTime;
    /**
     * Cancelled in onDestroy when set.
     */
    public Timer timer;

    /**
     * Set once inside the save callback so a second save tap cannot open another loading dialog or
     * start another save.
     */
    public boolean saving = false;
    /**
     * True only when the selection resolves to type -1; that mode uses the second save icon, so
     * its alpha is dimmed and restored alongside the first.
     */
    public boolean compareEnabled;

    public BgResItem selectedBackground;    // 当前选择的背景
    /**
     * Background chosen per card index, so each effect keeps its own background when the user
     * switches cards.
     */
    public final HashMap<Integer, BgResItem> selectedBackgrounds = new HashMap<>();
    /**
     * Progress snapshots per card index; selectItem reads them to put the bar back and resume the
     * progress animation of an unfinished task.
     */
    public final HashMap<Integer, ProgressTracker> progressByIndex = new HashMap<>();

    public ServerBackgroundRenderer renderer;
    // 这是进入页面传过来的那个任务信息
    public CartoonTask firstUploadTask;
    public ResultPathParam initialPathParam;
    /**
     * Taken from the first task and set on every task created later, so all effects use the same
     * upload.
     */
    public String uploadFile;
    /**
     * While false in type -1 mode, back finishes without a confirmation dialog.
     */
    public boolean skipConfirm = false;

    /**
     * At most one task per card index; entries are added in selectItem and cancelled in onDestroy.
     */
    public final HashMap<Integer, CartoonTask> uploadTasks = new HashMap<>();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditServerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        HomeCartoonSelection selection = HomeCartoonSelection.INSTANCE;

        // Everything below reads homeToon and the current item, so the screen closes at once if
        // either is missing.
        if(selection.homeToon == null || selection.getCurrentItem() == null) {
            finish();
            return;
        }
        startBillingFlow(binding.rlTopBar);
        binding.ivVip.setVisibility(BillingManager.isPremium()? View.INVISIBLE: View.VISIBLE);
        // Type -1 is the multi-effect mode: top-bar back and save are hidden, the bottom menu bar
        // replaces them, the background panel is hidden and the layout is shifted to fit.
        if(selection.resolveType() == -1) {
            compareEnabled = true;
            binding.ivBack.setVisibility(View.INVISIBLE);
            binding.ivSave.setVisibility(View.INVISIBLE);
            binding.rlBottomMenuBar.setVisibility(View.VISIBLE);
            binding.tvTitle.setText(getString(R.string.Editor));
            binding.tvTitle2.setText(selection.selectedToon.getShowName());
            binding.backgroundPanel.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) binding.scrollView.getLayoutParams();
            layoutParams1.topMargin = app.fenvinia.ScreenUtils.dpToPx(24f);
            binding.scrollView.setLayoutParams(layoutParams1);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.rlBottom.getLayoutParams();
            layoutParams.height = app.fenvinia.ScreenUtils.dpToPx(200f);
            binding.rlBottom.setLayoutParams(layoutParams);
        } else {
            binding.rlBottomMenuBar.setVisibility(View.GONE);
            binding.tvTitle.setText(selection.homeToon.getShowName());
        }

        binding.rlGoPro.setOnClickListener(new IndexedClickListener(2));
        binding.tvGoPro.setOnClickListener(new ActionClickListener(this, 9));

        faceCropData = (FaceCropData) getIntent().getSerializableExtra("faceCropData");
        pathParam = (ResultPathParam) getIntent().getSerializableExtra("pathParam");
        initialPathParam = pathParam;

        firstUploadTask = (CartoonTask) getIntent().getSerializableExtra("firstUploadTask");
        // In type -1 mode the incoming task is not registered, so card 0 gets its own task the
        // first time it is selected.
        if(selection.resolveType() != -1) {
            uploadTasks.put(0, firstUploadTask);
        }

        // firstUploadTask is dereferenced before the pathParam check, so the intent must always
        // carry it.
        uploadFile = firstUploadTask.getUploadFile();

        // A missing pathParam ends the screen with a memory warning before any card or renderer is
        // built.
        if(pathParam == null) {
            ToastUtils.show(R.string.Memory_Limited);
            finish();
            return;
        } else {
            binding.ivCompare.setOnTouchListener(new PreviewTouchListener(this));

            // 服务器渲染的模型
            List<CartoonShowItem> list = null;
            int type = selection.homeToon.type;
            int cartoonType = type;

            // Type -1 takes its items from the selected toon and swaps in that toon's type; other
            // types look up a server config list.
            if(cartoonType == -1) {
                cartoonShowItems = selection.selectedToon.getCartoonShowList();
                type = selection.selectedToon.type;
            } else {
                ServerParamManager paramManager = ServerParamManager.INSTANCE;
                if (type == 0) {
                    if(paramManager.configs == null) {
                        paramManager.load();
                    }
                    for (int i = 0; i < paramManager.configs.size(); i++) {
                        if (paramManager.configs.get(i).id == 0) {
                            list = paramManager.configs.get(i).serverItems;
                            break;
                        }
                    }
                } else if (type == 1) {
                    if(paramManager.configs == null) {
                        paramManager.load();
                    }
                    for (int i = 0; i < paramManager.configs.size(); i++) {
                        if (paramManager.configs.get(i).id == 1) {
                            list = paramManager.configs.get(i).serverItems;
                            break;
                        }
                    }
                } else if (type == 2) {
                    if(paramManager.configs == null) {
                        paramManager.load();
                    }
                    for (int i = 0; i < paramManager.configs.size(); i++) {
                        if (paramManager.configs.get(i).id == 2) {
                            list = paramManager.configs.get(i).serverItems;
                            break;
                        }
                    }
                } else if (type == 4) {
                    if(paramManager.configs == null) {
                        paramManager.load();
                    }
                    // Type 4 is looked up under config id 3, not 4; types 0, 1 and 2 use their own
                    // number. Any other type leaves list null.
                    for (int i = 0; i < paramManager.configs.size(); i++) {
                        if (paramManager.configs.get(i).id == 3) {
                            list = paramManager.configs.get(i).serverItems;
                            break;
                        }
                    }
                }
                cartoonShowItems = list;
                // Restores the home type so the card loop below sees both the effective and the
                // original type.
                type = cartoonType;
            }

            // With fewer than four cards the row is centered; for example three cards sit in the
            // middle instead of starting at the left edge.
            if(cartoonShowItems.size() < 4) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)binding.llCompare.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
            }
            itemViews = new ArrayList<>();

            for(int i = 0; i < cartoonShowItems.size(); i++) {
                final CartoonShowCard itemView = new CartoonShowCard(this);
                binding.llCompare.addView(itemView);
                itemViews.add(itemView);
                CartoonShowItem showItem = cartoonShowItems.get(i);
                // The second card (i == 1) of a type-0 flow gets its group id from toonIndex:
                // 100017 when toonIndex is 0, otherwise 100018. It is bound with bindItem instead
                // of setModel.
                boolean isFamily = (type == 0 || cartoonType == 0) && i == 1;
                if(isFamily) {
                    if(selection.toonIndex == 0) {
                        showItem.cartoonGroupId = 100017;
                    } else {
                        showItem.cartoonGroupId = 100018;
                    }
                    itemView.bindItem(showItem, false);
                } else {
                    itemView.setModel(showItem);
                }
                itemView.setOnClickListener(new ActivityClickListener(this, i));
                // Only card 0 starts selected, and only outside type -1 mode, where no card is
                // preselected.
                itemView.setSelected(i == 0 && selection.resolveType() != -1);
            }
            // 此处显示指定的背景
            updateBackgroundPanel(true);
            // selectItem with animate false only marks card 0 and sets currentIndex; it returns
            // before any task logic, so the task already stored at index 0 is not started again.
            if(selection.resolveType() != -1) {
                // 选择第一个item
                selectItem(0, false);
            }
        }

        // Built after updateBackgroundPanel(true), which is why that first call does not touch the
        // renderer.
        renderer = new ServerBackgroundRenderer();
        renderer.renderView = binding.renderView;
        binding.renderView.setRender(renderer);

        // 渲染参数变化时打上标记
        if (renderer.editParams != pathParam) {
            // Forces a bitmap load and redraw when the params differ from what the renderer holds;
            // a fresh renderer picks up pathParam here.
            renderer.needsBitmapLoad = renderer.needsUpdate = true;
        }
        renderer.editParams = pathParam;
        // 设置回调
        renderer.renderDoneListener = new EditServerActivityRenderCallback(this);
        // Deferred through the center view's queue so it runs after onCreate has returned.
        binding.rlCenter.post(new androidx.core.widget.b_2(this, 9));

        setStatusBarDark(false);
        AppHelper.onScreenReady();
    }

    /**
     * Re-checks premium status on return, since a purchase may have happened on another screen.
     */
    @Override
    public final void onResume() {
        super.onResume();
        setStatusBarDark(false);
        binding.ivVip.setVisibility(BillingManager.isPremium() ? View.INVISIBLE : View.VISIBLE);
        binding.backgroundPanel.refreshList();

        if (renderer != null) {
            try {
                // Guarded because a render request failure here should not crash the resume.
                renderer.renderView.requestRender();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (itemViews != null) {
            for (CartoonShowCard card : itemViews) {
                if (BillingManager.isPremium()) {
                    card.binding.coverImage.setVisibility(View.INVISIBLE);
                }
            }
        }
        // If the selected card was locked and the user is now premium, selecting it again with
        // animate true hides the upgrade prompt and starts or shows its task.
        CartoonShowItem item = cartoonShowItems.get(currentIndex);
        if (item.isPro == 1 && BillingManager.isPremium()) {
            selectItem(currentIndex, true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Asks every registered task to cancel so none keeps running after the screen is gone.
        for (Integer key : uploadTasks.keySet()) {
            CartoonTask task = uploadTasks.get(key);
            if(task != null) {
                task.requestCancel();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        onClickIvBack();
    }

    @OnClick({R.id.iv_back, R.id.iv_back_2})
    public void onClickIvBack() {
        AppHelper.onBack();
        // Only type -1 mode with skipConfirm false exits directly; every other case asks the user
        // to confirm because tasks may still be in progress.
        if(!skipConfirm && HomeCartoonSelection.INSTANCE.resolveType() == -1) {
            finish();
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(getString(R.string.you_still_have_tasks));
        builder.setPositiveButton(getString(R.string.exit), new MultiCallback(this, 9));
        builder.setNegativeButton(getString(R.string.cancel), new DismissDialogTask(2));
        builder.show();
    }

    @OnClick({R.id.iv_save, R.id.iv_save_2})
    public void onClickIvSave() {
        if(ClickFilter.isRepeatedClick(binding.ivSave)) {
            return;
        }
        // Alpha doubles as the enabled state: selectItem dims save to 0.1 while a result is
        // pending and reportShowResult puts it back to 1, so a dimmed icon blocks saving.
        if(binding.ivSave2.getAlpha() != 1 || binding.ivSave.getAlpha() != 1) {
            return;
        }
        // Saving needs a finished result for the selected card, not just any card.
        if(!hasCurrentResult()) {
            return;
        }
        if(pathParam == null) {
            finish();
            return;
        }

        Context context = AppContextHolder.context;
        // The save itself runs in the pop-ad callback; the ad result is cast but not used to
        // decide whether to save.
        app.ads3.PopAdHelper.tryShowPopAd(binding.getRoot(), new app.ads3.Callback() {
            @Override
            public final void onCallback(Object result) {
                Boolean aBoolean = (Boolean) result;
                final com.calvinia.face.app.feature.editserver.editrender.EditServerActivity activity = com.calvinia.face.app.feature.editserver.editrender.EditServerActivity.this;
                // The flag is not reset in this code after the save starts, so later taps in this
                // callback do nothing.
                if (!activity.saving) {
                    activity.saving = true;
                    ThreadUtils.scheduler.schedule(new androidx.core.widget.a_2(activity, 11), 2000L, TimeUnit.MILLISECONDS);
                    LoadingDialog dialog = new LoadingDialog(activity);
                    dialog.show();

                    // The render view writes the image and reports to the callback, which also
                    // receives the loading dialog.
                    activity.binding.renderView.save(new i_2(10, activity, dialog));
                }
            }
        });

        AppHelper.onSave();
        if(currentIndex == 0) {
            HomeCartoonSelection s = HomeCartoonSelection.INSTANCE;
            if (s.homeToon.type == 0) {

            } else if (s.homeToon.type == 1) {

            } else if (s.homeToon.type == 2) {

            } else if (s.homeToon.type == 4) {

            }
        } else if(currentIndex == 1) {
            HomeCartoonSelection s = HomeCartoonSelection.INSTANCE;
            if (s.homeToon.type == 0) {

            } else if (s.homeToon.type == 1) {

            } else if (s.homeToon.type == 2) {

            } else if (s.homeToon.type == 4) {

            }
        } else if(currentIndex == 2) {
            HomeCartoonSelection s = HomeCartoonSelection.INSTANCE;
            if (s.homeToon.type == 0) {

            } else if (s.homeToon.type == 1) {

            } else if (s.homeToon.type == 2) {

            } else if (s.homeToon.type == 4) {

            }
        } else if(currentIndex == 3) {
            HomeCartoonSelection s = HomeCartoonSelection.INSTANCE;
            if (s.homeToon.type == 0) {

            } else if (s.homeToon.type == 1) {

            } else if (s.homeToon.type == 2) {

            } else if (s.homeToon.type == 4) {

            }
        }
        // Background save events fire only for a non-empty background name and log that name; type
        // 3 logs nothing, and no background or an empty name goes to onSaveWithoutBackground.
        if(selectedBackground != null) {
            if(!TextUtils.isEmpty(selectedBackground.name)) {
                String en = selectedBackground.name;
                HomeCartoonSelection s = HomeCartoonSelection.INSTANCE;
                if (s.homeToon.type == 0) {
                    AnalyticsTracker.logEvent("性转功能编辑页_保存_背景_" + en, "1.0");
                } else if (s.homeToon.type == 1) {
                    AnalyticsTracker.logEvent("变老功能编辑页_保存_背景_" + en, "1.0");
                } else if (s.homeToon.type == 2) {
                    AnalyticsTracker.logEvent("变年轻功能编辑页_保存_背景_" + en, "1.0");
                } else if (s.homeToon.type == 3) {

                } else if (s.homeToon.type == 4) {
                    AnalyticsTracker.logEvent("艺术滤镜功能编辑页_保存_背景_" + en, "1.1");
                }
            } else {
                AppHelper.onSaveWithoutBackground();
            }
        } else {
            AppHelper.onSaveWithoutBackground();
        }
        // Logs which effect was saved from the home type and the selected index; for type 0 index
        // 1, toonIndex picks between two event names, the same split used for that card's group
        // id.
        local: {
            HomeCartoonSelection s = HomeCartoonSelection.INSTANCE;
            if (s.homeToon.type == 0) {
                if(currentIndex == 0) {
                    AnalyticsTracker.logEvent("性转功能编辑页_保存_默认性转", "1.1");
                } else if(currentIndex == 1) {
                    if (s.toonIndex == 0) {
                        AnalyticsTracker.logEvent("性转功能编辑页_保存_女神", "1.1");
                    } else {
                        AnalyticsTracker.logEvent("性转功能编辑页_保存_硬汉", "1.1");
                    }
                } else if(currentIndex == 2) {
                    AnalyticsTracker.logEvent("性转功能编辑页_保存_黑胡子", "1.1");
                } else if(currentIndex == 3) {
                    AnalyticsTracker.logEvent("性转功能编辑页_保存_白胡子", "1.1");
                }
            } else if (s.homeToon.type == 1) {
                if(currentIndex == 0) {
                    AnalyticsTracker.logEvent("变老功能编辑页_保存_默认变老", "1.1");
                } else if(currentIndex == 1) {
                    AnalyticsTracker.logEvent("变老功能编辑页_保存_黑胡子", "1.1");
                } else if(currentIndex == 2) {
                    AnalyticsTracker.logEvent("变老功能编辑页_保存_白胡子", "1.1");
                } else if(currentIndex == 3) {
                    AnalyticsTracker.logEvent("变老功能编辑页_保存_coololdf", "1.1");
                } else if(currentIndex == 4) {
                    AnalyticsTracker.logEvent("变老功能编辑页_保存_80", "1.1");
                }

            } else if (s.homeToon.type == 2) {
                if(currentIndex == 0) {
                    AnalyticsTracker.logEvent("变年轻功能编辑页_保存_默认变年轻", "1.1");
                } else if(currentIndex == 1) {
                    AnalyticsTracker.logEvent("变年轻功能编辑页_保存_10", "1.1");
                }
            } else if (s.homeToon.type == 4) {
                if(currentIndex == 0) {
                    AnalyticsTracker.logEvent("艺术滤镜功能编辑页_保存_默认kpop", "1.1");
                } else if(currentIndex == 1) {
                    AnalyticsTracker.logEvent("艺术滤镜功能编辑页_保存_3dcartoon", "1.1");
                } else if(currentIndex == 2) {
                    AnalyticsTracker.logEvent("艺术滤镜功能编辑页_保存_toonmedisney", "1.1");
                } else if(currentIndex == 3) {
                    AnalyticsTracker.logEvent("艺术滤镜功能编辑页_保存_renaissance", "1.1");
                }
            }
        }
    }

    @OnClick(R.id.iv_vip)
    public void onClickIvVip() {

    }

    /**
     * Marks the card at index as selected and, when animate is true, shows its result or starts or
     * resumes its server task. index must be a valid position in both itemViews and
     * cartoonShowItems.
     */
    public final void selectItem(final int index, boolean animate) {
        // 此处用选中状态标示
        binding.rlMaskView.removeAllViews();
        binding.rlMaskView.setVisibility(View.INVISIBLE);
        // Clears every overlay first so exactly one card shows as selected.
        for(int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).binding.overlayView.setVisibility(View.INVISIBLE);
        }
        itemViews.get(index).binding.overlayView.setVisibility(View.VISIBLE);

        currentIndex = index;

        // The non-animated path is used from onCreate, where the selection must be marked before
        // the background panel and tasks are ready.
        if(!animate) {
            return;
        }

        // 判断是否需要弹出商店
        CartoonShowItem item = cartoonShowItems.get(index);
        // A pro item without premium shows the upgrade prompt and stops here, so no task is
        // created or started for it.
        if(!BillingManager.isPremium() && item.isPro == 1) {
            binding.ivSave.setAlpha(0.1f);
            binding.rlGoPro.setVisibility(View.VISIBLE);
            binding.rlLoading.setVisibility(View.INVISIBLE);
            binding.rlError.setVisibility(View.INVISIBLE);
            return;
        }

        binding.rlGoPro.setVisibility(View.GONE);
        binding.rlLoading.setVisibility(View.VISIBLE);
        binding.rlError.setVisibility(View.INVISIBLE);

        HomeCartoonSelection sInstance = HomeCartoonSelection.INSTANCE;
        // Type -1 resolves the group here because its items come from the selected toon rather
        // than the cards built in onCreate.
        if(sInstance.homeToon.type == -1) {
            HomeToonItem selectedToon = sInstance.selectedToon;
            if(selectedToon.type == 0 && (index == 0 || index == 1)) {
                if(sInstance.toonIndex == 0) {
                    // For a type-0 toon the first two cards swap groups by toonIndex: with
                    // toonIndex 0, index 0 uses 100018 and index 1 uses 100017; otherwise index 0
                    // uses 100017 and index 1 uses 100018.
                    sInstance.cartoonGroup = CartoonManager.INSTANCE.findGroupById(index != 0? 100017 : 100018);
                } else {
                    sInstance.cartoonGroup = CartoonManager.INSTANCE.findGroupById(index == 0 ? 100017 : 100018);
                }
            } else {
                cartoonShowItems = selectedToon.getCartoonShowList();
                CartoonShowItem showItem = cartoonShowItems.get(index);
                sInstance.cartoonGroup = CartoonManager.INSTANCE.findGroupById(showItem.cartoonGroupId);
            }
        } else {
            // Outside type -1 the item's stored group id is used, including the one overwritten
            // for card 1 in onCreate.
            CartoonShowItem showItem = cartoonShowItems.get(index);
            sInstance.cartoonGroup = CartoonManager.INSTANCE.findGroupById(showItem.cartoonGroupId);
        }
        // Runs after the group is set and before any task work, so the panel shows this card's
        // stored background.
        updateBackgroundPanel(false);

        CartoonTask task = uploadTasks.get(index);
        ProgressTracker progress = progressByIndex.get(index);
        // Three cases follow: no task yet creates one, a finished task shows its result, and an
        // unfinished task resumes or waits.
        if(task == null) {
            // 创建新服务器任务
            binding.ivSave.setAlpha(0.1f);
            if(compareEnabled) {
                binding.ivSave2.setAlpha(0.1f);
            }
            if(item != null) {
                AnalyticsTracker.logEvent("编辑页_点击_" + item.name.en, "1.3");
            }
            AnalyticsTracker.logEvent("编辑页_切换模型", "1.1");
            setBackgroundAdapterEnabled(false);

            task = new CartoonTask(this);
            task.setName("任务创建" + index + "- groupId=" + sInstance.resolveGroup().groupId);
            // Each new task reuses the source and image paths of the incoming task, with the group
            // just resolved.
            task.init(firstUploadTask.getSourcePath(), firstUploadTask.getImagePath(), sInstance.resolveGroup(), new ServerTaskListener(this, task, index));
            task.setEnterType(1, binding.rlError);
            task.setUploadFile(uploadFile);
            // Starts the bar from the stored progress for this index, or from 0 when none was
            // recorded.
            int p = progress != null? progress.progress: 0;
            binding.progressBar.setProgress(p);
            // Only one task runs at a time; otherwise the new task is stored unstarted and the
            // user is told another task is in progress.
            if(isNoTaskRunning()) {
                uploadTasks.put(index, task);
                task.startHandler();
                binding.tvProcess.setText(getString(R.string.Processing_the_photo));
            } else {
                uploadTasks.put(index, task);
                binding.tvProcess.setText(getString(R.string.A_task_is_being_processed));
            }
        } else if(task.getResultParams() != null) {
            // 如果任务已经有结果，那么展示任务结果
            binding.tvProcess.setText(getString(R.string.Processing_the_photo));
            // Sets the bar to 1000, the value this screen uses for a finished task.
            binding.progressBar.setProgress(1000);

            // Swapping pathParam before reportShowResult makes the renderer see changed params and
            // reload the bitmap.
            pathParam = task.getResultParams();
            reportShowResult(this, index);
        } else {
            // 仅恢复任务的展示进度
            binding.ivSave.setAlpha(0.1f);
            if(compareEnabled) {
                binding.ivSave2.setAlpha(0.1f);
            }
            setBackgroundAdapterEnabled(false);
            // With nothing running, the stored task starts now with the bar reset to 0.
            if(isNoTaskRunning()) {
                // 执行任务
                binding.tvProcess.setText(getString(R.string.Processing_the_photo));
                binding.progressBar.setProgress(0);
                task.startHandler();
            } else {
                // A task that was queued but never started keeps waiting until
                // startNextPendingTask picks it.
                if(!task.hasStartHandler) {
                    binding.tvProcess.setText(getString(R.string.A_task_is_being_processed));
                    binding.progressBar.setProgress(0);
                    return;
                }
                // A failed task shows its error view for its stored state instead of progress.
                if(task.isFailure) {
                    task.showServerView(task.taskState);
                    return;
                }
                binding.tvProcess.setText(getString(R.string.Processing_the_photo));
                // 显示当前进度
                if(progress != null) {
                    // Restores the bar and restarts the progress animation from the stored start,
                    // duration and target.
                    binding.progressBar.setProgress(progress.progress);
                    task.changeProgress(progress.startProgress, progress.duration, progress.targetProgress);
                }
            }
        }
    }

    /**
     * Syncs the background panel to currentIndex. The first call sets up the panel and its
     * listener, and returns before using the renderer, which does not yet exist at that point in
     * onCreate.
     */
    public final void updateBackgroundPanel(boolean first) {
        if(first) {
            binding.backgroundPanel.initView();
            EditServerBackgroundPanel panel = binding.backgroundPanel;
            EditServerBackgroundPanel.SelectedListener callback = new BackgroundSelectedListener(this);
            panel.setSelectedListener(callback);
            selectedBackground = selectedBackgrounds.get(currentIndex);
            // A card with no stored background gets the panel's first item, and that default is
            // saved for the index. An empty or missing list throws here and is ignored, so
            // selectedBackground stays null.
            if(selectedBackground == null) {
                try {
                    BgResItem def = binding.backgroundPanel.adapter.items.get(0);
                    selectedBackground = def;
                    selectedBackgrounds.put(currentIndex, def);
                    binding.backgroundPanel.adapter.selectedIndex = 0;
                } catch (Exception ignored) {

                }
            }
            binding.backgroundPanel.adapter.selectedItem = selectedBackground;
            return;
        }
        // Later calls refresh the list and re-select by card, so switching from a card with
        // background A to a card with none shows the first item and stores it for the new card.
        binding.backgroundPanel.refreshList();

        selectedBackground = selectedBackgrounds.get(currentIndex);
        if (selectedBackground == null) {
            try {
                BgResItem def = binding.backgroundPanel.adapter.items.get(0);
                selectedBackground = def;
                selectedBackgrounds.put(currentIndex, def);
                binding.backgroundPanel.adapter.selectedIndex = 0;
            } catch (Exception ignored) {

            }
        }

        binding.backgroundPanel.adapter.selectedItem = selectedBackground;
        EditServerBackgroundAdapter adapter = binding.backgroundPanel.adapter;
        // Finds the selected item's position by reference; if it is no longer in the list, the
        // previous selectedIndex stays.
        if(adapter.selectedItem != null && adapter.items != null) {
            for(int k = 0; k < adapter.getItemCount(); k++) {
                if(adapter.selectedItem == adapter.items.get(k)) {
                    adapter.selectedIndex = k;
                    break;
                }
            }
        }

        binding.backgroundPanel.binding.rvList.scrollToPosition(0);
        // Applies the background to the renderer for the new card; this needs the renderer built
        // in onCreate.
        renderer.setSelectedItem(selectedBackground, false);
    }

    /**
     * Starts at most one queued task: the first one found in the map's iteration order that has no
     * result, has not started and has not failed. The break keeps to the one-running-task rule.
     */
    public static void startNextPendingTask(EditServerActivity activity) {
        for (Integer index : activity.uploadTasks.keySet()) {
            CartoonTask task = activity.uploadTasks.get(index);
            if(task != null && task.getResultParams() == null) {
                if(!task.hasStartHandler) {
                    if(!task.isFailure) {
                        task.startHandler();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns false only when some task has started, has no result and has not failed; finished,
     * failed and unstarted tasks do not count. For example, a finished task at 0 and a failed task
     * at 2 give true.
     */
    public final boolean isNoTaskRunning() {
        for (Integer key : uploadTasks.keySet()) {
            CartoonTask task = uploadTasks.get(key);
            if(task != null && task.getResultParams() == null) {
                if(task.hasStartHandler) {
                    if(!task.isFailure) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static void reportShowResult(final EditServerActivity activity, final int index) {
        // The result can arrive after the screen is closing, so nothing is touched then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (activity.renderer != null) {
            activity.binding.rlMaskView.setVisibility(View.INVISIBLE);
            ServerBackgroundRenderer renderer = activity.renderer;
            // Marks the renderer dirty only when params or model index actually changed, so
            // reselecting the same finished card redraws without reloading the bitmap.
            if (renderer.editParams != activity.pathParam) {
                renderer.needsBitmapLoad = renderer.needsUpdate = true;
            }
            renderer.editParams = activity.pathParam;
            if (renderer.modelIndex != index) {
                renderer.modelIndexChanged = true;
            }
            renderer.modelIndex = index;
            renderer.renderView.requestRender();
            // Re-enables save and background picking now that a result is on screen, undoing the
            // dimming done in selectItem.
            activity.binding.ivSave.setAlpha(1f);
            if(activity.compareEnabled) {
                activity.binding.ivSave2.setAlpha(1f);
            }
            activity.setBackgroundAdapterEnabled(true);

            activity.binding.rlLoading.setVisibility(View.GONE);
            activity.binding.rlError.removeAllViews();
            activity.binding.rlError.setVisibility(View.INVISIBLE);

            // Logs a show-result event per home type and index; index 0 logs nothing for any type.
            HomeCartoonSelection s = HomeCartoonSelection.INSTANCE;
            if (s.homeToon.type == 0) {
                if(index == 0) {

                } else if(index == 1) {
                    if (s.toonIndex == 0) {
                        AnalyticsTracker.logEvent("性转功能编辑页_展示结果_女神", "1.1");
                    } else {
                        AnalyticsTracker.logEvent("性转功能编辑页_展示结果_硬汉", "1.1");
                    }
                } else if(index == 2) {
                    AnalyticsTracker.logEvent("性转功能编辑页_展示结果_黑胡子", "1.1");
                } else if(index == 3) {
                    AnalyticsTracker.logEvent("性转功能编辑页_展示结果_白胡子", "1.1");
                }
            } else if (s.homeToon.type == 1) {
                if(index == 0) {

                } else if(index == 1) {
                    AnalyticsTracker.logEvent("变老功能编辑页_展示结果_黑胡子", "1.1");
                } else if(index == 2) {
                    AnalyticsTracker.logEvent("变老功能编辑页_展示结果_白胡子", "1.1");
                } else if(index == 3) {
                    AnalyticsTracker.logEvent("变老功能编辑页_展示结果_coololdf", "1.1");
                } else if(index == 4) {
                    AnalyticsTracker.logEvent("变老功能编辑页_展示结果_80", "1.1");
                }

            } else if (s.homeToon.type == 2) {
                if(index == 0) {

                } else if(index == 1) {
                    AnalyticsTracker.logEvent("变年轻功能编辑页_展示结果_10", "1.1");
                }
            } else if (s.homeToon.type == 4) {
                if(index == 0) {

                } else if(index == 1) {
                    AnalyticsTracker.logEvent("艺术滤镜功能编辑页_展示结果_3dcartoon", "1.1");
                } else if(index == 2) {
                    AnalyticsTracker.logEvent("艺术滤镜功能编辑页_展示结果_toonmedisney", "1.1");
                } else if(index == 3) {
                    AnalyticsTracker.logEvent("艺术滤镜功能编辑页_展示结果_renaissance", "1.1");
                }
            }
        }
    }

    /**
     * True only when the selected card has a task and that task holds result params.
     */
    public final boolean hasCurrentResult() {
        CartoonTask task = uploadTasks.get(currentIndex);
        return task != null && task.getResultParams() != null;
    }

    /**
     * Turns background picking on or off. It does nothing when the adapter is missing or already
     * in the requested state, which avoids rebinding every item on each call.
     */
    public final void setBackgroundAdapterEnabled(final boolean enabled) {
        final EditServerBackgroundAdapter adapter = binding.backgroundPanel.adapter;
        if (adapter == null) {
            return;
        }
        if (adapter.enabled == enabled) {
            return;
        }
        adapter.enabled = enabled;
        // Rebinds every item with a non-null payload so the adapter can update their enabled look.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), new Object());
    }
}
