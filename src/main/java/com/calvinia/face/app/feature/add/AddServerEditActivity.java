/*
 * Runs a screen where the user picks one server style for a picked image. onCreate checks the
 * layout by hand and chooses the style list that matches the selected toon's type. It then adds
 * one card per style, each with a click listener that carries the card's index. selectItem either
 * shows a go-pro panel for a pro style when the user is not premium, or calls applyItem, which
 * checks the network and hands the request to a background runnable. showResult later hides
 * loading and turns compare back on, and it enables saving only when the result still belongs to
 * the selected position. onClickSave returns the chosen style's server result path to the caller.
 * selectedIndex, currentIndex, taskMap and resultParams are the state these steps share, and
 * constrainMatrix and recordMatrixChange are static helpers that keep and animate image matrices.
 */
package com.calvinia.face.app.feature.add;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import analytics.AnalyticsTracker;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.cache.CacheManager;
import app.cartoon.task.CartoonTask;
import app.click.ClickFilter;

import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.ServerCartoonShowItem;
import com.calvinia.face.app.databinding.ActivityEditAddFullBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.TouchMatrixView;

import app.dialogs.DismissDialogTask;
import dialog.AlertDialogBuilder;
import app.editresult.ResultPathParam;
import app.manager.AddParamConfigManager;
import app.billing.BillingManager;
import app.manager.HomeCartoonSelection;
import subscribe.SubscribeClickListener;
import app.callbacks.DispatchRunnable;
import app.cartoon.ProgressTracker;
import app.ui.ActivityTaskRunnable;
import app.ui.ActivityTouchListener;
import app.ui.AddServerClickListener;
import app.ui.AnimatorEndListener;
import app.ui.ItemListHolder;
import app.ui.MatrixAnimatorUpdateListener;
import app.ui.ServerCartoonSelectListener;
import app.ui.ServerItemClickListener;
import app.fenvinia.BitmapUtils;
import app.fenvinia.ScreenUtils;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;
import app.ui.widget.CartoonFullShowCard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class AddServerEditActivity extends BaseActivity {
    public static final int VERSION_CODE;

    static {
        VERSION_CODE = 0;
    }

    /**
     * Assigned only in onCreate, and only when every required view is found; every other method
     * that touches it relies on onCreate having passed that check.
     */
    public ActivityEditAddFullBinding binding;

    /**
     * Copied from HomeCartoonSelection.instance.selectedToon; its type decides which config group
     * fills showItems.
     */
    public HomeToonItem toonItem;
    /** The picked image ("oriPath" extra). */
    public String imagePath;
    /**
     * Read by showResult for the result path and checked by onClickSave before it returns
     * anything; it is not assigned in this class.
     */
    public ResultPathParam resultParams; // 结果图片在服务器路径
    /**
     * Index whose CartoonTask onClickSave reads from taskMap; selectItem sets it together with
     * selectedIndex, and onResume selects it again.
     */
    public int currentIndex;
    public String cartoonName;
    /** The image shown over sourceBitmap: the selected style's result, or the source itself. */
    public Bitmap currentBitmap;
    /** The picked image fitted to the image container. */
    public Bitmap sourceBitmap;

    public float baseScale;
    /** Size of the image container and the x offset that centres sourceBitmap in it. */
    public int containerWidth, containerHeight;
    public float offsetX;

    public Timer progressTimer;
    /** Server task progress of each style. */
    public final HashMap<Integer, ProgressTracker> progressMap = new HashMap<>();
    /** Image matrix of each style (key -1: the source), shared by both image views and the touch view. */
    public final HashMap<Integer, Matrix> matrixMap = new HashMap<>();
    /** Uploaded copy of the picked image, reused by every later style task. */
    public String uploadFile;
    public long lastClickTime;
    /**
     * Holds one CartoonFullShowCard per showItems entry, added in the same order, so a list index
     * here is also a style index.
     */
    public ArrayList itemViews;
    /**
     * Style list from the AddParamConfigManager group matched to toonItem.type; if it is null,
     * onCreate closes the screen.
     */
    public List<ServerCartoonShowItem> showItems;
    public long startTime;

    /**
     * Compared with a finished result's position in showResult to decide whether saving is
     * enabled, and used to name the style in the save analytics event.
     */
    public int selectedIndex;

    /**
     * Its Bitmap values are recycled in onDestroy.
     */
    public final HashMap bitmapCache = new HashMap();
    public final HashMap pathCache = new HashMap();
    /**
     * Keyed by style index (currentIndex, autoboxed). onClickSave treats a missing CartoonTask, or
     * one without result params, as "no style chosen yet".
     */
    public final HashMap<Integer, CartoonTask> taskMap = new HashMap<>();
    public final HashMap renderCache = new HashMap();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        View rootView = inflater.inflate(R.layout.activity_edit_add_full, null, false);
        int id;
        // Looks up each required view in turn; at the first null, the block exits with id naming
        // that view and binding still null. Views such as ad_layout, iv_back_2, rl_banner and
        // tv_hint must exist but are not kept.
        missingId:
        {
            id = R.id.ad_layout;
            if ((RelativeLayout) ViewBindings.findChildViewById(rootView, id) == null) break missingId;
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) break missingId;
            id = R.id.iv_back_2;
            if ((ImageView) ViewBindings.findChildViewById(rootView, id) == null) break missingId;
            id = R.id.iv_compare;
            ImageView ivCompare = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCompare == null) break missingId;
            id = R.id.iv_original;
            ImageView ivOriginal = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivOriginal == null) break missingId;
            id = R.id.iv_result;
            ImageView ivResult = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivResult == null) break missingId;
            id = R.id.iv_save;
            ImageView ivSave = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSave == null) break missingId;
            id = R.id.iv_save_2;
            ImageView ivSave2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSave2 == null) break missingId;
            id = R.id.iv_vip;
            ImageView ivVip = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivVip == null) break missingId;
            id = R.id.ll_compare;
            LinearLayout llCompare = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llCompare == null) break missingId;
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;
            id = R.id.rl_banner;
            if ((RelativeLayout) ViewBindings.findChildViewById(rootView, id) == null) break missingId;
            id = R.id.rl_bottom;
            RelativeLayout rlBottom = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlBottom == null) break missingId;
            id = R.id.rl_bottom_menu_bar;
            RelativeLayout rlBottomMenuBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlBottomMenuBar == null) break missingId;
            id = R.id.rlCenter;
            RelativeLayout rlCenter = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlCenter == null) break missingId;
            id = R.id.rlError;
            RelativeLayout rlError = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlError == null) break missingId;
            id = R.id.rl_go_pro;
            RelativeLayout rlGoPro = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlGoPro == null) break missingId;
            id = R.id.rlLoading;
            RelativeLayout rlLoading = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlLoading == null) break missingId;
            id = R.id.rlMaskView;
            RelativeLayout rlMaskView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlMaskView == null) break missingId;
            id = R.id.rl_top_bar;
            RelativeLayout rlTopBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlTopBar == null) break missingId;
            id = R.id.scrollView;
            HorizontalScrollView scrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) break missingId;
            id = R.id.touchView;
            TouchMatrixView touchView = (TouchMatrixView) ViewBindings.findChildViewById(rootView, id);
            if (touchView == null) break missingId;
            id = R.id.tv_debug;
            AppUITextView tvDebug = (AppUITextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDebug == null) break missingId;
            id = R.id.tv_go_pro;
            AppUITextView tvGoPro = (AppUITextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGoPro == null) break missingId;
            id = R.id.tv_hint;
            if ((AppUITextView) ViewBindings.findChildViewById(rootView, id) == null) break missingId;
            id = R.id.tv_process;
            TextView tvProcess = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvProcess == null) break missingId;
            id = R.id.tv_title;
            AppUITextView tvTitle = (AppUITextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) break missingId;
            id = R.id.tv_title_2;
            AppUITextView tvTitle2 = (AppUITextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle2 == null) break missingId;
            id = R.id.view_baseline;
            View viewBaseline = ViewBindings.findChildViewById(rootView, id);
            if (viewBaseline == null) break missingId;

            binding = new ActivityEditAddFullBinding((ConstraintLayout) rootView,
                    ivBack, ivCompare, ivOriginal, ivResult, ivSave,
                    ivSave2, ivVip, llCompare, progressBar, rlBottom,
                    rlBottomMenuBar, rlCenter, rlError, rlGoPro,
                    rlLoading, rlMaskView, rlTopBar, scrollView, touchView,
                    tvDebug, tvGoPro, tvProcess, tvTitle, tvTitle2,
                    viewBaseline);
        }
        // binding can only be null here if a lookup broke out of the block, so the message names
        // the resource of the first missing view.
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        setContentView(binding.getRoot());
        // Hooks up the @OnClick handlers for iv_back_2 and iv_save_2 through the generated binding
        // class.
        ButterKnife.bind(this);

        HomeCartoonSelection selection = HomeCartoonSelection.instance;
        // Without a home toon or a resolved item there is nothing to edit, so the screen closes
        // before any toon, style or card state is filled.
        if (selection.homeToon == null || selection.resolveItem() == null) {
            finish();
            return;
        }

        startBillingFlow(binding.rlTopBar);

        toonItem = selection.selectedToon;
        if (toonItem == null) {
            finish();
        } else {
            imagePath = getIntent().getStringExtra("oriPath");

            // 触摸监听
            binding.ivCompare.setOnTouchListener(new ActivityTouchListener(this, 0));
            // An alpha of 0.1 is the "not ready" state for saving. onClickSave only proceeds at
            // exactly 1.0f, and showResult sets it once the selected style's result arrives.
            binding.ivSave2.setAlpha(0.1f);

            // Posted to rlCenter's queue so that it runs after onCreate returns, not while the
            // view is still unmeasured.
            binding.rlCenter.post(new DispatchRunnable(this, 9));

            binding.rlGoPro.setOnClickListener(new AddServerClickListener());
            binding.tvGoPro.setOnClickListener(new SubscribeClickListener(this, 3));

            // The VIP badge is shown only to users who are not premium.
            binding.ivVip.setVisibility(BillingManager.isPremium() ? View.INVISIBLE : View.VISIBLE);

            // A resolved type of -1 switches to a layout with the bottom menu bar and the selected
            // toon's name in the second title. It hides the back and save icons and the first
            // title, and resizes the style strip and the bottom area in dp.
            if (selection.resolveType() == -1) {
                binding.ivBack.setVisibility(View.INVISIBLE);
                binding.ivSave.setVisibility(View.INVISIBLE);
                binding.rlBottomMenuBar.setVisibility(View.VISIBLE);
                binding.tvTitle.setVisibility(View.INVISIBLE);
                binding.tvTitle2.setText(HomeCartoonSelection.instance.selectedToon.getShowName());

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.scrollView.getLayoutParams();
                params.topMargin = ScreenUtils.dpToPx(24.0f);
                binding.scrollView.setLayoutParams(params);

                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) binding.rlBottom.getLayoutParams();
                params2.height = ScreenUtils.dpToPx(200.0f);
                binding.rlBottom.setLayoutParams(params2);
            } else {
                // Otherwise the bottom menu bar is removed and the first title shows the home
                // toon's name.
                binding.rlBottomMenuBar.setVisibility(View.GONE);
                binding.tvTitle.setText(HomeCartoonSelection.instance.homeToon.getShowName());
            }

            // Toon types 0, 1 and 2 map to config groups with the same id, type 4 maps to group 3,
            // and any other type leaves showItems null. Config is loaded lazily when params is
            // still null. For example, type 4 scans params for id 3 and takes its addItems; if no
            // group has that id, showItems stays null.
            if (toonItem.type == 0) {
                AddParamConfigManager configManager = AddParamConfigManager.instance;
                if (configManager.params == null) {
                    configManager.loadConfig();
                }
                List<ServerCartoonShowItem> addItems = null;
                for (int i = 0; i < configManager.params.size(); i++) {
                    if (configManager.params.get(i).id == 0) {
                        addItems = configManager.params.get(i).addItems;
                        break;
                    }
                }
                showItems = addItems;
            }
            else if (toonItem.type == 1) {
                AddParamConfigManager configManager = AddParamConfigManager.instance;
                if (configManager.params == null) {
                    configManager.loadConfig();
                }
                List<ServerCartoonShowItem> addItems = null;
                for (int i = 0; i < configManager.params.size(); i++) {
                    if (configManager.params.get(i).id == 1) {
                        addItems = configManager.params.get(i).addItems;
                        break;
                    }
                }
                showItems = addItems;
            }
            else if (toonItem.type == 2) {
                AddParamConfigManager configManager = AddParamConfigManager.instance;
                if (configManager.params == null) {
                    configManager.loadConfig();
                }
                List<ServerCartoonShowItem> addItems = null;
                for (int i = 0; i < configManager.params.size(); i++) {
                    if (configManager.params.get(i).id == 2) {
                        addItems = configManager.params.get(i).addItems;
                        break;
                    }
                }
                showItems = addItems;
            }
            else if (toonItem.type == 4) {
                AddParamConfigManager configManager = AddParamConfigManager.instance;
                if (configManager.params == null) {
                    configManager.loadConfig();
                }
                List<ServerCartoonShowItem> addItems = null;
                for (int i = 0; i < configManager.params.size(); i++) {
                    if (configManager.params.get(i).id == 3) {
                        addItems = configManager.params.get(i).addItems;
                        break;
                    }
                }
                showItems = addItems;
            }

            // A null list, whether from an unmatched type or an unmatched group, closes the screen
            // instead of building cards.
            if (showItems == null) { // 如果传入的样式集合为null
                finish();
            } else {
                if (showItems.size() < 4) { // 如果item个数小于4个，Scroll布局居中
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.llCompare.getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER;
                }

                itemViews = new ArrayList<>();
                int i = 0;
                // Each card gets its model and a click listener carrying its loop index, which
                // ties a tap back to the same position in showItems and itemViews.
                while (i < showItems.size()) {
                    CartoonFullShowCard itemView = new CartoonFullShowCard(this);
                    binding.llCompare.addView(itemView);
                    itemViews.add(itemView);
                    CartoonFullShowCard cartoonShowBigCard = itemView;
                    cartoonShowBigCard.setModel(showItems.get(i)); // 设置参数
                    cartoonShowBigCard.setOnClickListener(new ServerItemClickListener(this, i));
                    i++;
                }

                // Starts with no card marked and the mask view emptied and hidden.
                clearResultView();
            }
        }

        // Also reached after the finish() calls above that do not return; binding is already set
        // by then.
        binding.tvDebug.setVisibility(View.GONE);
        AnalyticsTracker.sendEvent("加号二级编辑页_进入", "1.2");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // itemViews is null when onCreate stopped before building cards. Pro badges are hidden for
        // premium users, and nothing here shows them again.
        if (itemViews != null) {
            for (CartoonFullShowCard itemView : (ArrayList<CartoonFullShowCard>) itemViews) {
                if (BillingManager.isPremium()) {
                    itemView.binding.ivPro.setVisibility(View.INVISIBLE);
                }
            }
        }

        // If the current style is pro and the user is now premium, it is selected again, so the
        // request that the go-pro panel held back is made. This repeats on each resume while both
        // conditions hold, and it needs showItems to be non-null.
        ServerCartoonShowItem item = showItems.get(this.currentIndex);
        if (item.isPro == 1 && BillingManager.isPremium()) {
            selectItem(this.currentIndex);
        }
    }

    @Override
    public final void onDestroy() {
        // Recycles the cached bitmaps and the shown bitmap before teardown, so nothing that
        // outlives the activity may still draw them.
        for (Bitmap bm : (Collection<Bitmap>) bitmapCache.values()) {
            BitmapUtils.recycle(bm);
        }
        BitmapUtils.recycle(currentBitmap);
        super.onDestroy();
    }

    @OnClick(R.id.iv_back_2)
    public void onClickIvBack() {
        AnalyticsTracker.sendEvent("加号二级编辑页_点击叉号", "1.2");
        finish();
    }

    @OnClick(R.id.iv_save_2)
    public void onClickSave() {
        // Repeated taps are filtered against ivSave before any analytics event or check runs.
        if (ClickFilter.isRepeatedClick(binding.ivSave)) {
            return;
        }

        AnalyticsTracker.sendEvent("加号二级编辑页_点击对号", "1.2");
        // The analytics name comes from selectedIndex, while the task lookup below uses
        // currentIndex; selectItem keeps the two equal.
        ServerCartoonShowItem item = showItems.get(selectedIndex);
        if (item != null) {
            AnalyticsTracker.sendEvent("加号二级编辑页_点击对号_" + item.name.en, "1.2");
        }

        // Saving stays blocked until showResult has raised the alpha for the selected position.
        if (binding.ivSave2.getAlpha() != 1.0f) { // 需要等结果图出来后可以点击保存
            return;
        }

        CartoonTask task = taskMap.get(currentIndex);
        if (task == null || task.getResultParams() == null) {
            ToastUtils.showResId(R.string.Please_choose_one_style);
            return;
        }

        // Without resultParams the screen closes with no result set, so the caller receives a
        // cancelled result.
        if (resultParams == null) {
            finish();
            return;
        }

        // Caching on CacheManager is switched off before the screen leaves with a result.
        CacheManager.instance.cacheEnabled = false;
        task = taskMap.get(currentIndex);
        if (task != null && task.getResultParams() != null) {
            // Sends back the chosen style's server-side path in the "resultPath" extra. For
            // example, a task whose result params hold path P finishes the activity with RESULT_OK
            // and resultPath = P.
            String resultFilePath = task.getResultParams().resultForServerPath;
            Intent intent = new Intent();
            intent.putExtra("resultPath", resultFilePath);
            setResult(RESULT_OK, intent); // 返回resultPath
            CacheManager.instance.cacheEnabled = false;
            finish();
        } else {
            onClickIvBack();
        }
    }

    /**
     * When AppHelper.isNetworkConnected(this) is false, a dialog offers exit or a retry for the same item and position.
     * Otherwise the style is requested on a background thread.
     */
    public final void applyItem(ServerCartoonShowItem item, int position) {
        if (!AppHelper.isNetworkConnected(this)) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(getString(R.string.please_check_your_network));
            builder.setTitle(getString(R.string.failed_to_upload));
            builder.setNegativeButton(getString(R.string.exit), new DismissDialogTask(1));
            builder.setPositiveButton(getString(R.string.try_again), new ServerCartoonSelectListener(this, item, position));
            builder.show();
        } else {
            ThreadUtils.runBackground(new ActivityTaskRunnable(this, item, position));
        }
    }

    /**
     * selectedIndex and currentIndex are always set together. clearResultView must run before the
     * new card is marked, or the marker would be hidden again.
     */
    public final void selectItem(int index) {
        this.selectedIndex = index;
        this.currentIndex = index;
        clearResultView();
        ((CartoonFullShowCard) itemViews.get(index)).binding.ivSelected.setVisibility(0);
        ServerCartoonShowItem item = showItems.get(index);
        // Records the selected index on the shared ItemListHolder before any request is made.
        ItemListHolder.instance.count = index;
        item = showItems.get(index);
        // A non-premium user on a pro style gets the go-pro panel and no request is made. In every
        // other case loading is shown and compare is disabled until showResult.
        if (!BillingManager.isPremium() && item.isPro == 1) { // 如果是非订阅用户选择Pro风格
            // Saving is dimmed again, so a result from an earlier style cannot be saved while the
            // go-pro panel is showing.
            binding.ivSave2.setAlpha(0.1f);
            binding.rlGoPro.setVisibility(View.VISIBLE);
            binding.rlLoading.setVisibility(View.INVISIBLE);
            binding.rlError.setVisibility(View.INVISIBLE);
        } else {
            binding.rlGoPro.setVisibility(View.GONE);
            binding.rlLoading.setVisibility(View.VISIBLE);
            binding.rlError.setVisibility(View.INVISIBLE);
            binding.ivCompare.setEnabled(false);
            applyItem(item, index);
        }
    }

    /**
     * Needs itemViews to be built already. It removes the mask's children and hides every card's
     * marker, which resets the overlay before a new selection is marked.
     */
    public final void clearResultView() {
        binding.rlMaskView.removeAllViews();
        binding.rlMaskView.setVisibility(View.INVISIBLE);
        for (int i = 0; i < itemViews.size(); i++) {
            ((CartoonFullShowCard) itemViews.get(i)).binding.ivSelected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Skipped once the activity is finishing or destroyed. resultParams must already be set when
     * this runs.
     */
    public final void showResult(int position) {
        if (!isFinishing() && !isDestroyed()) {
            // The path comes from the shared resultParams, not from the taskMap entry for
            // position.
            String resultPath = resultParams.resultForServerPath;
            // Hands loading of the result image to a background runnable with the position and
            // path; the views below change right away without waiting for it.
            ThreadUtils.runBackground(new ActivityTaskRunnable(this, position, resultPath, 1));
            binding.rlMaskView.setVisibility(View.INVISIBLE);

            // A late result for an earlier selection still loads, but it only enables saving, and
            // undims the result view that ServerItemLoadTask dimmed, if its position is still the
            // selected one.
            if (position == selectedIndex) {
                binding.ivSave2.setAlpha(1.0f);
                binding.ivResult.setAlpha(1.0f);
            }

            // Loading is hidden and compare is turned back on for any position, including a late
            // one.
            binding.rlLoading.setVisibility(View.GONE);
            binding.ivCompare.setEnabled(true);
        }
    }

    /**
     * Returns a copy of matrix shifted so the mapped image covers the rectangle that the unscaled
     * sourceBitmap would fill when centred in ivResult, or null when sourceBitmap is null or
     * recycled; the input matrix is left unchanged. The four image corners are mapped in turn, and
     * when one falls inside that rectangle the copy is shifted just enough to bring it back to the
     * edge. Only translation is added, so scale and rotation stay as they were.
     */
    public static Matrix constrainMatrix(AddServerEditActivity activity, Matrix matrix) {
        Bitmap sourceBitmap = activity.sourceBitmap;
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            Matrix tempMatrix = new Matrix();
            tempMatrix.set(matrix);
            int containerWidth = activity.binding.ivResult.getWidth();
            int containerHeight = activity.binding.ivResult.getHeight();
            int imageWidth = activity.sourceBitmap.getWidth();
            int imageHeight = activity.sourceBitmap.getHeight();
            // Example: an ivResult of 1000x800 and a 600x400 bitmap give left 200, top 200, right
            // 800 and bottom 600. If the top-left corner maps to (250, 180), x is shifted by -50
            // to 200, and y stays because 180 is already above top.
            float left = (containerWidth - imageWidth) / 2.0f;
            float top = (containerHeight - imageHeight) / 2.0f;
            float right = imageWidth + left;
            float bottom = imageHeight + top;
            float[] values = new float[2];
            float[] points = {0.0f, 0.0f};

            tempMatrix.mapPoints(values, points);
            if (values[0] > left) {
                tempMatrix.postTranslate(left - values[0], 0.0f);
            }
            if (values[1] > top) {
                tempMatrix.postTranslate(0.0f, top - values[1]);
            }

            // Top-right corner: its x must reach at least right, and its y must not sit below top.
            float[] values2 = new float[2];
            float[] points2 = {activity.sourceBitmap.getWidth(), 0.0f};
            tempMatrix.mapPoints(values2, points2);
            if (values2[0] < right) {
                tempMatrix.postTranslate(right - values2[0], 0.0f);
            }
            if (values2[1] > top) {
                tempMatrix.postTranslate(0.0f, top - values2[1]);
            }

            // Bottom-left corner: its x must not sit right of left, and its y must reach at least
            // bottom.
            float[] values3 = new float[2];
            float[] points3 = {0.0f, activity.sourceBitmap.getHeight()};
            tempMatrix.mapPoints(values3, points3);
            if (values3[0] > left) {
                tempMatrix.postTranslate(left - values3[0], 0.0f);
            }
            if (values3[1] < bottom) {
                tempMatrix.postTranslate(0.0f, bottom - values3[1]);
            }

            // Bottom-right corner: its x must reach at least right, and its y must reach at least
            // bottom.
            float[] values4 = new float[2];
            float[] points4 = {activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight()};
            tempMatrix.mapPoints(values4, points4);
            if (values4[0] < right) {
                tempMatrix.postTranslate(right - values4[0], 0.0f);
            }
            if (values4[1] < bottom) {
                tempMatrix.postTranslate(0.0f, bottom - values4[1]);
            }

            return tempMatrix;
        } else {
            return null;
        }
    }

    /**
     * Starts a 200 ms animator running from 0 to 1. Its listener receives the nine values of both
     * matrices, a scratch value array and one reused Matrix. Nothing starts once the activity is
     * finishing or destroyed.
     */
    public static void recordMatrixChange(AddServerEditActivity activity, Matrix fromMatrix, Matrix toMatrix) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        float[] center = new float[]{
                activity.binding.rlCenter.getWidth() / 2.0f,
                activity.binding.rlCenter.getHeight() / 2.0f
        };

        float[] fromCenter = new float[2];
        float[] toCenter = new float[2];
        fromMatrix.mapPoints(fromCenter, center);
        toMatrix.mapPoints(toCenter, center);

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(200);

        float[] fromValues = new float[9];
        fromMatrix.getValues(fromValues);

        float[] toValues = new float[9];
        toMatrix.getValues(toValues);

        Matrix interpolatedMatrix = new Matrix();
        float[] currentValues = new float[9];

        animator.addUpdateListener(new MatrixAnimatorUpdateListener(activity, currentValues, fromValues, toValues, interpolatedMatrix));
        animator.addListener(new AnimatorEndListener());
        animator.start();
    }
}
