package com.calvinia.face.app.feature.editserver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dialog.LoadingDialog;
import app.dialog.ConfirmDialog;
import core.shared.app.base.feature.editserver.RenderCallback;
import core.shared.app.base.feature.editserver.InitRunnable;
import core.shared.app.base.feature.editserver.CompareSelectListener;
import core.shared.app.base.feature.editserver.CancelListener;
import core.shared.app.base.feature.editserver.GuideTouchListener;
import core.shared.app.base.feature.editserver.ExitListener;
import core.shared.app.base.feature.editserver.SliderListener;
import core.shared.app.base.feature.editserver.LayoutRunnable;
import core.shared.app.base.feature.editserver.OtherSliderListener;
import core.shared.app.base.feature.editserver.NoOpClickListener;
import core.shared.app.base.feature.editserver.EditPathParam;
import core.shared.app.base.feature.editserver.DrawRunnable;
import core.shared.app.base.feature.editserver.BackClickListener;
import core.shared.app.base.feature.editserver.SliderDrawRunnable;
import core.shared.app.base.feature.editserver.SaveClickListener;
import core.shared.app.base.feature.editserver.TimeoutRunnable;
import core.shared.app.base.feature.editserver.ExportClickListener;
import core.shared.app.base.feature.editserver.ShareClickListener;
import core.shared.app.base.feature.editserver.SaveTask;
import core.shared.app.base.feature.editserver.render.RenderHelper;
import core.shared.app.base.feature.editserver.render.PointView;
import core.shared.app.base.manager.AppState;
import core.shared.app.base.manager.Analytics;
import core.shared.app.base.util.ToastUtils;
import core.shared.app.base.util.ThreadPools;
import core.shared.app.base.util.AppContext;
import core.shared.app.base.util.prefs.PrefsHelper;
import core.shared.app.base.config.AppManager;
import core.shared.app.base.data.PreferenceManager;
import core.shared.app.base.ui.click.ClickGuard;
import core.ext.hooks.EventHooks;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityEditServerBinding;
import com.calvinia.face.app.feature.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import prilaren.com.pack.bean.bgres.BgResItem;

/**
 * Edit screen for a server-processed result. It shows four result thumbnails, switches between
 * four comparison modes on a render view, and starts the save flow.
 */
public class EditServerActivity extends BaseActivity {
    public ActivityEditServerBinding binding;

    public RenderHelper renderHelper;
    public BgResItem bgResItem;
    public EditPathParam pathParam;

    @Override
    public void onBackPressed() {
        onClickIvBack();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityEditServerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        // Every later step reads AppState.instance.feature, so the screen closes before anything
        // touches the views.
        if (AppState.instance.getFeature() == null) {
            finish();
            return;
        }

        adaptTopBar(binding.rlTopBar);
        binding.ivVip.setVisibility(View.INVISIBLE);
        binding.tvTitle.setText(AppState.instance.feature.getShowName());

        // A null pathParam here means the intent carried no "pathParam" extra.
        pathParam = (EditPathParam) getIntent().getSerializableExtra("pathParam");

        //配置参数问题
        if (pathParam == null) {
            ToastUtils.show(R.string.Memory_Limited);
            finish();
            return;
        } else {
            c.e.a.c_2.h(this).q(pathParam.resultForServerPath).G(binding.ivCompare1);
            c.e.a.c_2.h(this).q(pathParam.resultPath1).G(binding.ivCompare2);
            c.e.a.c_2.h(this).q(pathParam.resultPath2).G(binding.ivCompare3);
            c.e.a.c_2.h(this).q(pathParam.resultPath3).G(binding.ivCompare4);

            binding.rlCompare1.setOnClickListener(new BackClickListener(this));
            binding.rlCompare2.setOnClickListener(new SaveClickListener(this));
            binding.rlCompare3.setOnClickListener(new ExportClickListener(this));
            binding.rlCompare4.setOnClickListener(new ShareClickListener(this));
            binding.ivCompare.setOnTouchListener(new GuideTouchListener(this));
            showMode(DEFAULT_MODE, false);

            // The key is built per feature resId, so hiding the satisfied link applies only to the
            // current feature.
            boolean hasShowQuestionnaire = PreferenceManager.getInstance().prefsHelper.preferences
                    .getBoolean("hasDoQuestionnaire" + AppState.instance.getFeature().resId, false);
            if (hasShowQuestionnaire) {
                binding.tvSatisfied.setVisibility(View.INVISIBLE);
            }
            // OR-ing keeps the flags the view already has and adds only the underline.
            binding.tvSatisfied.setPaintFlags(binding.tvSatisfied.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            binding.tvSatisfied.setOnClickListener(NoOpClickListener.INSTANCE);

            binding.backgroundPanel.init();
            binding.backgroundPanel.setSelectedListener(new CompareSelectListener(this));
        }

        //render
        renderHelper = new RenderHelper(this);
        renderHelper.renderView = binding.renderView;
        binding.renderView.setRender(renderHelper);
        renderHelper.pathParam = pathParam;
        renderHelper.callback = new RenderCallback(this);
        // Posted so that InitRunnable runs after rlCenter has been attached and laid out, when its
        // size is known.
        binding.rlCenter.post(new InitRunnable(this));
        showLoading(false);

        Analytics.sendEvent("编辑页_进入", "1.0");
        // Only types 0 to 3 get a feature-specific event; any other type sends just the generic
        // entry event above.
        switch (AppState.instance.feature.type) {
            case 0:
                Analytics.sendEvent("性转功能编辑页_进入", "1.0");
                break;
            case 1:
                Analytics.sendEvent("变老功能编辑页_进入", "1.0");
                break;
            case 2:
                Analytics.sendEvent("变年轻功能编辑页_进入", "1.0");
                break;
            case 3:
                Analytics.sendEvent("美颜功能编辑页_进入", "1.0");
                break;
        }
    }


    public static final int DEFAULT_MODE = 0;
    public int currentMode = 0;

    //mode 0：无对比 | 1：方 | 2：圆 | 3：左右
    public final void showMode(final int mode, final boolean anim) {
        binding.rlMaskView.removeAllViews();
        binding.rlMaskView.setVisibility(View.INVISIBLE);
        for (int i = 0; i < getViews().size(); i++) {
            getViews().get(i).setVisibility(View.INVISIBLE);
        }
        getViews().get(mode).setVisibility(View.VISIBLE);

        // currentMode must be updated before resizeForMode, because that method compares oldMode
        // with the new currentMode.
        int oldMode = currentMode;
        currentMode = mode;
        // Without animation, only the selection markers and currentMode change. The renderer mode
        // and the mask overlay are left as they are, which onCreate relies on for the initial
        // state.
        if (!anim) {
            return;
        }

        binding.rlLoading.setVisibility(View.VISIBLE);
        binding.animationView.playAnimation();

        resizeForMode(oldMode, new Runnable() {
            @Override
            public void run() {
                // The callback can run a layout pass later, after the activity has started
                // finishing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (renderHelper == null) {
                    return;
                }
                if (mode == 0) {
                    binding.rlMaskView.setVisibility(View.INVISIBLE);
                    binding.rlMaskView.removeAllViews();
                    renderHelper.setMode(currentMode);
                } else if (mode == 1) {
                    renderHelper.setMode(currentMode);

                    binding.rlMaskView.setVisibility(View.VISIBLE);
                    binding.rlMaskView.removeAllViews();
                    // The full-size PointView takes touches over the render view. The first draw
                    // at its starting point goes to the render view's handler and is skipped while
                    // that handler is null.
                    PointView pointView = new PointView(EditServerActivity.this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    binding.rlMaskView.addView(pointView, params);
                    pointView.listener = new SliderListener(EditServerActivity.this);

                    PointF pf = pointView.point;
                    DrawRunnable drawRunnable = new DrawRunnable(EditServerActivity.this, pf);
                    Handler handler = renderHelper.renderView.handler;
                    if (handler != null) {
                        handler.post(drawRunnable);
                    }
                } else if (mode == 2) {
                    renderHelper.setMode(currentMode);

                    binding.rlMaskView.setVisibility(View.VISIBLE);
                    binding.rlMaskView.removeAllViews();
                    PointView pointView = new PointView(EditServerActivity.this);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    binding.rlMaskView.addView(pointView, params);
                    pointView.listener = new OtherSliderListener(EditServerActivity.this);

                    PointF pf = pointView.point;
                    SliderDrawRunnable sliderDrawRunnable = new SliderDrawRunnable(EditServerActivity.this, pf);
                    Handler handler = renderHelper.renderView.handler;
                    if (handler != null) {
                        handler.post(sliderDrawRunnable);
                    }
                } else if (mode == 3) {
                    binding.rlMaskView.setVisibility(View.INVISIBLE);
                    binding.rlMaskView.removeAllViews();
                    renderHelper.setMode(currentMode);
                }
            }
        });

        // This runs at once and does not wait for the resize; the guide button is only usable in
        // mode 0.
        if (mode == 0) {
            binding.ivCompare.setVisibility(View.VISIBLE);
        } else {
            binding.ivCompare.setVisibility(View.GONE);
        }
    }

    public List<View> views;

    /**
     * Built once, lazily. List order ties each marker to a mode: vCompareSel1 is mode 0 and
     * vCompareSel4 is mode 3.
     */
    public final List<View> getViews() {
        if (views == null) {
            views = new ArrayList<>(8);
            views.add(binding.vCompareSel1);
            views.add(binding.vCompareSel2);
            views.add(binding.vCompareSel3);
            views.add(binding.vCompareSel4);
        }
        return views;
    }

    // Runs directly when both modes are square, otherwise resizes the render view first
    public final void resizeForMode(int oldMode, Runnable runnable) {
        // Leaving mode 3 or entering it always goes through the resize path, including 3 to 3.
        if (oldMode >= 0 && oldMode <= 2 && currentMode >= 0 && currentMode <= 2) {
            runnable.run();
            return;
        }

        // The render view gets the largest size that fits in rlCenter. Mode 3 uses a 2:1 box, and
        // every other mode uses a square.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.renderView.getLayoutParams();
        if (currentMode == 3) {
            int size0;
            // With rlCenter at 1080x1500, half the width is 540, which is less than 1500, so mode
            // 3 gets 1080x540.
            if (binding.rlCenter.getWidth() / 2 < binding.rlCenter.getHeight()) {
                size0 = binding.rlCenter.getWidth() / 2;
            } else {
                size0 = binding.rlCenter.getHeight();
            }
            params.width = size0 * 2;
            params.height = size0;
        } else {
            int size;
            // With rlCenter at 1080x1500 the square is 1080x1080, and with 1500x1080 it is also
            // 1080x1080.
            if (binding.rlCenter.getWidth() < binding.rlCenter.getHeight()) {
                size = binding.rlCenter.getWidth();
            } else {
                size = binding.rlCenter.getHeight();
            }
            params.width = size;
            params.height = size;
        }

        binding.renderView.setLayoutParams(params);
        // Posted so the callback runs after the new layout params have been applied.
        binding.renderView.post(new LayoutRunnable(runnable));
    }

    public boolean isSaving = false;

    public final void showSaveDialog() {
        // Guards against starting a second save while one is already running. Nothing in this
        // class resets the flag.
        if (isSaving) {
            return;
        }
        isSaving = true;
        TimeoutRunnable timeoutRunnable = new TimeoutRunnable(this);
        // TimeoutRunnable is scheduled 2000 ms later whatever happens to the save task.
        ThreadPools.scheduler.schedule(timeoutRunnable, 2000L, TimeUnit.MILLISECONDS);
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        SaveTask saveTask = new SaveTask(this, loadingDialog);
        // The save work runs on the render view's handler. When that handler is null, no task is
        // posted.
        Handler handler = binding.renderView.handler;
        if (handler != null) {
            handler.post(saveTask);
        }
    }


    @OnClick(R.id.iv_back)
    public void onClickIvBack() {
        Analytics.sendEvent("编辑页_返回", "1.0");
        switch (AppState.instance.feature.type) {
            case 0:
                Analytics.sendEvent("性转功能编辑页_返回", "1.0");
                break;
            case 1:
                Analytics.sendEvent("变老功能编辑页_返回", "1.0");
                break;
            case 2:
                Analytics.sendEvent("变年轻功能编辑页_返回", "1.0");
                break;
            case 3:
                Analytics.sendEvent("美颜功能编辑页_返回", "1.0");
                break;
        }
        //确认是否退出编辑界面
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(R.string.you_still_have_tasks));
        confirmDialog.setPositiveButton(getString(R.string.exit), new ExitListener(this));
        confirmDialog.setNegativeButton(getString(R.string.cancel), CancelListener.INSTANCE);
        confirmDialog.show();
    }

    @OnClick(R.id.iv_save)
    public void onClickIvSave() {
        // Repeated taps within the ClickGuard window are dropped before any save or analytics
        // work.
        if (ClickGuard.isFastClick(binding.ivSave)) {
            return;
        }
        if (pathParam == null) {
            finish();
            return;
        }
        Context appContext = AppContext.context;
        ConstraintLayout rootView = binding.rootView;
        PrefsHelper prefsHelper = AppManager.prefsHelper;
        showSaveDialog();
        Analytics.prepare();
        // This per-type switch includes type 3, but the mode and background events below are sent
        // only for types 0 to 2.
        switch (AppState.instance.feature.type) {
            case 0:
                Analytics.sendEvent("性转功能编辑页_保存", "1.0");
                break;
            case 1:
                Analytics.sendEvent("变老功能编辑页_保存", "1.0");
                break;
            case 2:
                Analytics.sendEvent("变年轻功能编辑页_保存", "1.0");
                break;
            case 3:
                Analytics.sendEvent("美颜功能编辑页_保存", "1.0");
                break;
        }
        if (currentMode == 0) {
            //1.无对比
            switch (AppState.instance.feature.type) {
                case 0:
                    Analytics.sendEvent("性转功能编辑页_保存_对比方式无", "1.0");
                    break;
                case 1:
                    Analytics.sendEvent("变老功能编辑页_保存_对比方式无", "1.0");
                    break;
                case 2:
                    Analytics.sendEvent("变年轻功能编辑页_保存_对比方式无", "1.0");
                    break;
            }
        } else if (currentMode == 1) {
            //2.方
            switch (AppState.instance.feature.type) {
                case 0:
                    Analytics.sendEvent("性转功能编辑页_保存_对比方式方", "1.0");
                    break;
                case 1:
                    Analytics.sendEvent("变老功能编辑页_保存_对比方式方", "1.0");
                    break;
                case 2:
                    Analytics.sendEvent("变年轻功能编辑页_保存_对比方式方", "1.0");
                    break;
            }
        } else if (currentMode == 2) {
            //3.圆
            switch (AppState.instance.feature.type) {
                case 0:
                    Analytics.sendEvent("性转功能编辑页_保存_对比方式圆", "1.0");
                    break;
                case 1:
                    Analytics.sendEvent("变老功能编辑页_保存_对比方式圆", "1.0");
                    break;
                case 2:
                    Analytics.sendEvent("变年轻功能编辑页_保存_对比方式圆", "1.0");
                    break;
            }
        } else if (currentMode == 3) {
            //4.左右
            Analytics.prepare();
            switch (AppState.instance.feature.type) {
                case 0:
                    Analytics.sendEvent("性转功能编辑页_保存_对比方式左右", "1.0");
                    break;
                case 1:
                    Analytics.sendEvent("变老功能编辑页_保存_对比方式左右", "1.0");
                    break;
                case 2:
                    Analytics.sendEvent("变年轻功能编辑页_保存_对比方式左右", "1.0");
                    break;
            }
        }

        // A background event is sent only when the item has a non-empty name. A missing item and
        // an empty name both go to the same hook.
        if (bgResItem != null) {
            if (!TextUtils.isEmpty(bgResItem.name)) {
                String bgStr = bgResItem.name;
                Analytics.prepare();
                switch (AppState.instance.feature.type) {
                    case 0:
                        Analytics.sendEvent("性转功能编辑页_保存_背景_" + bgStr, "1.0");
                        break;
                    case 1:
                        Analytics.sendEvent("变老功能编辑页_保存_背景_" + bgStr, "1.0");
                        break;
                    case 2:
                        Analytics.sendEvent("变年轻功能编辑页_保存_背景_" + bgStr, "1.0");
                        break;
                }
            } else {
                EventHooks.onSaveWithoutBackground();
            }
        } else {
            EventHooks.onSaveWithoutBackground();
        }
    }

    @OnClick(R.id.iv_vip)
    public void onClickIvVip() {

    }

    public boolean flag;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the screen, for example after leaving for another activity, so
        // the loading overlay and the VIP icon are reset each time.
        showLoading(false);
        binding.ivVip.setVisibility(View.INVISIBLE);
        if (binding.backgroundPanel.adapter != null) {
            // The whole background list is rebound because any item's state may have changed while
            // the screen was in the background.
            binding.backgroundPanel.adapter.notifyDataSetChanged();
        }
    }
}
