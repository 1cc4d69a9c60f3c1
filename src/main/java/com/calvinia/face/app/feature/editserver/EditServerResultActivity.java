/*
 * Shows the results of a server-generated cartoon as four image compare slots and two video morph
 * tasks, and offers save, share and exit actions for them. onCreate reads the intent extras and
 * finishes early if the home selection or a required extra is missing; otherwise initView sets up
 * the thumbnails and tasks, and initData attaches the renderer. The screen is in video mode only
 * while tvSaveVid is selected. resultPathMap holds one output path per key, and back, home, save
 * and share all go through getCurrentResultPath to see whether a result exists yet.
 */
package com.calvinia.face.app.feature.editserver;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import analytics.AnalyticsTracker;

import b4.FacebookCallback;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviria.picsfeature.bean.Project;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityResultServerBinding;
import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.editserver.video.ServerRenderPlugin;
import com.calvinia.face.app.feature.editserver.video.network.VideoMorphTask;
import com.calvinia.face.app.feature.home.MainActivity;

import app.editresult.HairSaveCallback;
import app.editresult.EditResultHolder;
import app.editresult.EditResultStats;
import app.editresult.NetworkAwareListener;
import app.editresult.PanPointListener;
import app.editresult.ResultPathParam;
import app.editresult.ResultSetupTask;
import app.editresult.ResultTypeClickListener;
import app.editresult.SaveVideoCallback;
import app.editresult.StageProgressCallback;
import app.editresult.ZoomPointListener;

import app.fenvinia.AppContextHolder;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;

import app.callbacks.ActionClickListener;
import app.callbacks.DispatchRunnable;
import app.callbacks.MultiActionHandler;
import app.callbacks.MultiCallbackHandler;
import app.callbacks.MultiEventHandler;
import app.callbacks.ActionRunnable2;
import app.callbacks.UiActionTask;
import app.callbacks.UiTaskRunnable;

import app.editserver.view.ServerCartoonRenderer;
import app.editserver.view.TouchDragView;

import app.ui.listener.TertiaryActionClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.callback.ExportCallback;
import app.callback.ResultCallback;

import prilaren.com.pack.bean.bgres.BgResItem;

import m1.ItemClickListener;
import m1.TabClickListener;

import app.morph.PhotoCache;

import app.ads3.Callback;
import app.ads3.PopAdHelper;

import app.report.CompletionReport;

import dialog.ActivityDialog;
import dialog.AlertDialogBuilder;
import app.click.ClickFilter;

import app.manager.HomeCartoonSelection;

import z3.ActionRunnable;

public class EditServerResultActivity extends BaseActivity {
    /**
     * Inflated in onCreate before anything else touches the views; null until then.
     */
    public ActivityResultServerBinding binding;

    /**
     * Required intent extra; onCreate finishes when it is absent, so every later method can
     * dereference it.
     */
    public ResultPathParam pathParam;
    public FaceCropData faceCropData;
    //用户可能没有选择这个字段，因此可以为空
    @Nullable
    public BgResItem selectedBgRes;
    /**
     * Index 0 to 3 into getCompareViews, and the resultPathMap key while in picture mode.
     */
    public int currentTab = 0;
    public ServerCartoonRenderer renderer;

    /**
     * Back and home treat a null plugin as no finished result and ask for exit confirmation;
     * resetLayout disables it when present.
     */
    public ServerRenderPlugin renderPlugin;

    public VideoMorphTask currentTask;
    /**
     * initView overwrites this with the index of morphTasks[0] before the user can pick a task.
     */
    public int selectedTaskId = 101;
    public static final int DEFAULT_INDEX = 0;
    /**
     * selectTab skips a repeated selection only while this is 0; resetLayout sets it back to 0
     * after reselecting.
     */
    public int loadingState;
    public boolean loaded = false;
    /**
     * Cancelled and cleared in onDestroy so its work does not outlive the screen.
     */
    public Timer timer;

    /**
     * Built lazily; read it through getCompareViews so it is never null.
     */
    public ArrayList<View> compareViews;

    /**
     * Keyed by tab index (0 to 3) in picture mode and by task id (101 or 102) in video mode, so
     * the two key ranges never collide.
     */
    public final HashMap<Integer, String> resultPathMap = new HashMap<>();
    /**
     * Filled by initView under each task's getIndex(); switchTask dereferences its lookup without
     * a null check, so only registered ids may be switched to.
     */
    public final HashMap<Integer, VideoMorphTask> taskMap = new HashMap<>();
    public Project picsItem;
    public final HashMap<Integer, Project> picsItemMap = new HashMap<>();
    /**
     * Selection marker per video task id; resetProgressView shows only the one for selectedTaskId.
     */
    public final HashMap<Integer, View> viewByTaskId = new HashMap<>();
    /**
     * Last progress per task, so switching back to a task restores its bar; a missing entry counts
     * as 0.
     */
    public final HashMap<Integer, Integer> progressByTaskId = new HashMap<>();

    /**
     * Keep the switch-to-video and click-template stats to one send per task for the life of this
     * screen.
     */
    public boolean video1StatSent;
    public boolean video2StatSent;

    /**
     * Loads the three result images into slots 2 to 4 with full disk caching; slot 1 gets its
     * preview from onCreate.
     */
    private void initView() {
        com.bumptech.glide.RequestBuilder firstResult = com.bumptech.glide.Glide.with(this)
                .load(pathParam.resultPath1);
        com.bumptech.glide.load.engine.DiskCacheStrategy cacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.ALL;
        ((com.bumptech.glide.RequestBuilder) firstResult.diskCacheStrategy(cacheStrategy)).into(binding.ivCompare2);
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                .load(pathParam.resultPath2)
                .diskCacheStrategy(cacheStrategy))
                .into(binding.ivCompare3);
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                .load(pathParam.resultPath3)
                .diskCacheStrategy(cacheStrategy))
                .into(binding.ivCompare4);

        binding.rlCompare1.setOnClickListener(new ResultTypeClickListener(this, 0));
        binding.rlCompare2.setOnClickListener(new ActionClickListener(this, 7));
        binding.rlCompare3.setOnClickListener(new TabClickListener(this, 6));
        binding.rlCompare4.setOnClickListener(new ItemClickListener(this, 4));
        // 恢复初次进来的界面。
        selectTab(0, false);
        // Starts in picture mode, because isVideoMode reads only tvSaveVid's selected state.
        binding.tvSavePic.setSelected(true);
        binding.tvSaveVid.setSelected(false);

        // Cleared so a repeated call does not keep tasks from an earlier setup.
        taskMap.clear();

        // One callback instance is shared by both tasks.
        StageProgressCallback morphCallback = new StageProgressCallback(this);
        VideoMorphTask[] morphTasks;
        // Type -1 morphs from sourcePathTypeAdd, any other type from sourcePath, matching the
        // choice of preview in onCreate.
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            morphTasks = new VideoMorphTask[]{
                    new VideoMorphTask(this, pathParam.sourcePathTypeAdd, 102, "facemorph1", morphCallback),
                    new VideoMorphTask(this, pathParam.sourcePathTypeAdd, 101, "VideoTemplate1", morphCallback)
            };
        } else {
            morphTasks = new VideoMorphTask[]{
                    new VideoMorphTask(this, pathParam.sourcePath, 102, "facemorph1", morphCallback),
                    new VideoMorphTask(this, pathParam.sourcePath, 101, "VideoTemplate1", morphCallback)
            };
        }
        for (VideoMorphTask task : morphTasks) {
            task.setLocalMorph(true, pathParam);
            taskMap.put(task.getIndex(), task);
        }
        // DEFAULT_INDEX 0 picks the facemorph1 task, built with 102.
        currentTask = morphTasks[DEFAULT_INDEX];
        selectedTaskId = currentTask.getIndex();
        binding.slidePivVid.setStepCallback(new NetworkAwareListener(this));

        com.bumptech.glide.Glide.with(this)
                .load(R.drawable.save_thumbnail_facemorph)
                .into(binding.ivCompareVid2);
        com.bumptech.glide.Glide.with(this)
                .load(R.drawable.save_thumbnail_videltemplate)
                .into(binding.ivCompareVid1);

        binding.rlCompareVid1.setOnClickListener(new TertiaryActionClickListener(this, 7));
        binding.rlCompareVid2.setOnClickListener(new ResultTypeClickListener(this, 1));

        // Task 101 maps to the first video marker and 102 to the second.
        viewByTaskId.put(101, binding.vCompareVidSel1);
        viewByTaskId.put(102, binding.vCompareVidSel2);

        ThreadUtils.runBackground(new UiTaskRunnable(this, 11));
    }

    /**
     * Links renderer and renderView in both directions before any config is applied, then hands
     * over pathParam and the optional background.
     */
    private void initData() {
        renderer = new ServerCartoonRenderer();
        (renderer.renderView = binding.renderView).setRender(renderer);
        renderer.config = pathParam;
        if (selectedBgRes != null) {
            // 背景变化时标记需要重新渲染
            if (renderer.backgroundItem != selectedBgRes) {
                renderer.needsBackgroundReload = true;
            }
            renderer.backgroundItem = selectedBgRes;
            renderer.renderView.refresh();
        }
        renderer.renderDoneListener = new EditResultHolder(this);

        // Queued with post so they run after onCreate has returned rather than during view setup.
        binding.rlCenter.post(new DispatchRunnable(this, 10));
        setStatusBarDark(false);
        binding.clBottom1.post(new ResultSetupTask(this, 0));

        //完成页数据上报
        CompletionReport.reportEnter(HomeCartoonSelection.instance.homeToon);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityResultServerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        if (HomeCartoonSelection.instance.homeToon == null ||
                HomeCartoonSelection.instance.resolveItem() == null) {
            finish();
            return;
        }
        startBillingFlow(binding.rlTopBar);
        binding.tvTitle.setText(HomeCartoonSelection.instance.homeToon.getShowName());
        pathParam = (ResultPathParam) getIntent().getSerializableExtra("pathParam");
        faceCropData = (FaceCropData) getIntent().getSerializableExtra("faceCropData");
        selectedBgRes = (BgResItem) getIntent().getSerializableExtra("selectedBgResItem");
        String prePicPath = getIntent().getStringExtra("imagePath");
        boolean isAllPrepared = true;
        if (pathParam == null || faceCropData == null || prePicPath == null) {
            isAllPrepared = false;
        } else {
            // For type -1 the pre-processed picture becomes resultForServerPath and the preview
            // shows addResultPath; for other types both come from the imagePath extra.
            if (HomeCartoonSelection.instance.resolveType() == -1) {
                pathParam.preProcessedPic = pathParam.resultForServerPath;
                com.bumptech.glide.Glide.with(this)
                        .load(pathParam.addResultPath)
                        .into(binding.ivCompare1);
            } else {
                pathParam.preProcessedPic = prePicPath;
                com.bumptech.glide.Glide.with(this)
                        .load(pathParam.preProcessedPic)
                        .into(binding.ivCompare1);
            }
        }
        if (!isAllPrepared) {
            ToastUtils.showResId(R.string.Memory_Limited);
            finish();
            return;
        }

        initView();
        initData();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Recycled on every destroy, including the early-finish paths in onCreate.
        PhotoCache.getInstance().recycle();
    }

    // 保存当前结果，完成后交给回调处理
    public final void saveImage(ActionRunnable callback) {
        // Filters on tvSave even when reached through withResultPath from a share button, so a
        // recent save tap also blocks that share.
        if (ClickFilter.isRepeatedClick(binding.tvSave)) {
            return;
        }
        // A null pathParam ends the screen instead of saving.
        if (pathParam == null) {
            finish();
            return;
        }
        Context appContext = AppContextHolder.context;
        // The ad helper runs first; SaveVideoCallback carries the callback, which is null when the
        // save button itself was tapped.
        PopAdHelper.tryShowPopAdToResult(binding.rootView, new SaveVideoCallback(this, callback));
    }

    @Override
    public final void onBackPressed() {
        onClickIvBack();
    }

    @OnClick(R.id.iv_back)
    public void onClickIvBack() {
        // 没有可用结果时先弹出退出确认
        boolean finished = renderPlugin != null && getCurrentResultPath() != null;
        if (!finished) {
            showExitConfirmDialog(new MultiEventHandler(this, 11));
        } else {
            finish();
            // Reported after finish() so it is logged only when the screen actually leaves.
            CompletionReport.reportReturn(HomeCartoonSelection.instance.homeToon);
        }
    }

    @OnClick(R.id.iv_home)
    public void onClickIvHome() {
        if (ClickFilter.isRepeatedClick(binding.ivHome)) {
            return;
        }
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            AnalyticsTracker.track("加号完成页_home", "1.2");
        }
        boolean done = renderPlugin != null && getCurrentResultPath() != null;
        if (!done) {
            showExitConfirmDialog(new MultiCallbackHandler(this, 6));
        } else {
            toHome();
        }
    }

    @OnClick(R.id.tv_save)
    public void onClickIvSave() {
        saveImage(null);
    }

    @OnClick(R.id.rl_share)
    public void onClickIvShare() {
        if (ClickFilter.isRepeatedClick(binding.rlShare)) {
            return;
        }

        withResultPath(new ResultCallback(this, 8));
    }

    @OnClick(R.id.rl_facebook)
    public void onClickIvFacebook() {
        if (ClickFilter.isRepeatedClick(binding.rlFacebook)) {
            return;
        }
        withResultPath(new FacebookCallback(this, 4));
    }

    @OnClick(R.id.rl_ins)
    public void onClickIvIns() {
        if (ClickFilter.isRepeatedClick(binding.rlIns)) {
            return;
        }
        withResultPath(new MultiActionHandler(this));
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and drops the
     * activities above it, reusing that instance instead of creating a new one.
     */
    private void toHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * The exit button wraps the dialog together with the caller's callback, while cancel passes a
     * null callback; the analytics event name depends on the selection type.
     */
    public final void showExitConfirmDialog(ActivityDialog.DialogCallback callback) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setMessage(getString(R.string.you_still_have_tasks));
        dialog.setPositiveButton(getString(R.string.exit), new ExportCallback(dialog, callback));
        dialog.setNegativeButton(getString(R.string.cancel), new HairSaveCallback(dialog, null));
        dialog.show();
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            AnalyticsTracker.track("加号完成页_二次确认弹窗弹出", "1.2");
        } else {
            AnalyticsTracker.track("完成页_二次确认弹窗弹出", "1.1");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        setStatusBarDark(false);

        if (renderer != null) {
            try {
                renderer.redraw();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Disables the four action views and dims the bottom bar to 0.7; enableActions reverses both.
     */
    public final void disableActions() {
        View[] barActions = new View[]{binding.tvSave, binding.rlIns, binding.rlFacebook, binding.rlShare};
        for (View v : barActions) {
            if (v != null) {
                v.setEnabled(false);
            }
        }
        binding.rlBottom.setAlpha(0.7f);
    }

    public final void enableActions() {
        binding.rlBottom.setAlpha(1f);

        View[] actions = new View[]{binding.tvSave, binding.rlIns, binding.rlFacebook, binding.rlShare};
        for (View v : actions) {
            if (v != null) {
                v.setEnabled(true);
            }
        }
    }

    /**
     * For example, in picture mode on tab 2 this reads resultPathMap.get(2), and in video mode on
     * task 101 it reads get(101). Null means that view has no output yet.
     */
    public final String getCurrentResultPath() {
        int index = isVideoMode() ? selectedTaskId : currentTab;
        return resultPathMap.get(index);
    }

    /**
     * Marker order matches tab indices 0 to 3; the list is sized for 8 but holds four views.
     */
    public final List<View> getCompareViews() {
        if (compareViews == null) {
            compareViews = new ArrayList<View>(8);
            compareViews.add(binding.vCompareSel1);
            compareViews.add(binding.vCompareSel2);
            compareViews.add(binding.vCompareSel3);
            compareViews.add(binding.vCompareSel4);
        }
        return compareViews;
    }

    public final boolean isVideoMode() {
        return binding.tvSaveVid.isSelected();
    }

    /**
     * initView calls this with animated false, so the first call never returns early. A tab
     * outside 0 to 3 throws in getCompareViews().get(tab).
     */
    public final void selectTab(final int tab, boolean animated) {
        if (tab == currentTab && animated && loadingState == 0) {
            return;
        }
        binding.rlMaskView.removeAllViews();
        binding.rlMaskView.setVisibility(View.INVISIBLE);

        // Hides every marker, then shows only the one for the chosen tab.
        for (int i = 0; i < getCompareViews().size(); ++i) {
            compareViews.get(i).setVisibility(View.INVISIBLE);
        }
        getCompareViews().get(tab).setVisibility(View.VISIBLE);

        currentTab = tab;
        // The Runnable is run at once on the calling thread, not posted.
        if (animated) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (renderer == null) {
                        return;
                    }
                    // Tabs 0 and 3 use no overlay. Tabs 1 and 2 add a square TouchDragView as wide
                    // as the smaller side of renderView, so a 1080 by 1350 view gets a 1080
                    // square. They differ only in the listener and in the task that posts the
                    // initial drag point to the render thread.
                    if (tab == 0) {
                        binding.rlMaskView.setVisibility(View.INVISIBLE);
                        binding.rlMaskView.removeAllViews();
                        renderer.setMode(currentTab);
                    } else if (tab == 1) {
                        renderer.setMode(currentTab);
                        binding.rlMaskView.setVisibility(View.VISIBLE);
                        binding.rlMaskView.removeAllViews();
                        TouchDragView view1 = new TouchDragView(EditServerResultActivity.this);
                        int size = Math.min(binding.renderView.getWidth(), binding.renderView.getHeight());
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        binding.rlMaskView.addView(view1, lp);
                        view1.listener = new ZoomPointListener(EditServerResultActivity.this);
                        PointF initPoint = view1.dragPoint;
                        renderer.renderView.postOnRender(new UiActionTask(7, EditServerResultActivity.this, initPoint));
                    } else if (tab == 2) {
                        renderer.setMode(currentTab);
                        binding.rlMaskView.setVisibility(View.VISIBLE);
                        binding.rlMaskView.removeAllViews();
                        TouchDragView touchDragView = new TouchDragView(EditServerResultActivity.this);
                        int size = Math.min(binding.renderView.getWidth(), binding.renderView.getHeight());
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        binding.rlMaskView.addView(touchDragView, lp);
                        touchDragView.listener = new PanPointListener(EditServerResultActivity.this);
                        PointF initPoint = touchDragView.dragPoint;
                        renderer.renderView.postOnRender(new ActionRunnable2(6, EditServerResultActivity.this, initPoint));
                    } else if (tab == 3) {
                        binding.rlMaskView.setVisibility(View.INVISIBLE);
                        binding.rlMaskView.removeAllViews();
                        renderer.setMode(currentTab);
                    }
                }
            };
            task.run();

            // 选项卡 1、2 的旧结果图作废
            if (currentTab == 1 || currentTab == 2) {
                resultPathMap.remove(currentTab);
            }
        }
    }

    /**
     * forced repeats the switch for the current id. The call is ignored in picture mode, and
     * selectedTaskId is set before updateProgress so the progress is stored under the new id.
     */
    public final void switchTask(int param, boolean forced) {
        if (!forced && param == this.selectedTaskId) {
            return;
        }

        if (!isVideoMode()) {
            return;
        }
        selectedTaskId = param;
        Integer percent = progressByTaskId.get(param);
        if (percent == null) {
            percent = 0;
        }
        updateProgress(percent);
        currentTask = taskMap.get(param);
        // A failed task shows the loading view, locks the actions and restarts its morph.
        if (currentTask.isFailed()) {
            resetProgressView();
            disableActions();
            binding.clLoadingVideo.setVisibility(View.VISIBLE);
            currentTask.startVideoMorph();
            return;
        }
        if (currentTask.isSuccess()) {
            // Each task id sends its switch and click stats once; the two show events are sent on
            // every successful switch.
            if (selectedTaskId == 101 && !video1StatSent) {
                video1StatSent = true;
                EditResultStats.logSwitchToVideo();
                EditResultStats.logClickVideoTemplate(selectedTaskId);
            } else if (selectedTaskId == 102 && !video2StatSent) {
                video2StatSent = true;
                EditResultStats.logSwitchToVideo();
                EditResultStats.logClickVideoTemplate(selectedTaskId);
            }
            EditResultStats.logShowVideoTemplate(selectedTaskId, "");
            EditResultStats.logShowVideoTemplate(selectedTaskId, EditResultStats.getGaName());

            ResultSetupTask setupTask = new ResultSetupTask(this, 1);
            // On tab 3 renderView is made square at the smaller side of rlCenter, and setup is
            // posted so it runs after that relayout; other tabs set up right away.
            if (currentTab == 3) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.renderView.getLayoutParams();
                layoutParams.width = layoutParams.height = Math.min(binding.rlCenter.getWidth(), binding.rlCenter.getHeight());
                binding.renderView.setLayoutParams(layoutParams);
                binding.renderView.post(new UiTaskRunnable(setupTask, 13));
            } else {
                setupTask.run();
            }
            enableActions();
        } else {
            // A task still in progress shows the loading view with the actions locked.
            resetProgressView();
            disableActions();
            binding.clLoadingVideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the bottom row to the video compare row, clears the overlay and hides rlLoading
     * before updating the markers.
     */
    public final void resetProgressView() {
        binding.llCompareVid.setVisibility(View.VISIBLE);
        binding.llCompare.setVisibility(View.GONE);
        binding.rlMaskView.removeAllViews();
        binding.rlLoading.setVisibility(View.GONE);
        for (Map.Entry<Integer, View> e : viewByTaskId.entrySet()) {
            if (e == null) {
                continue;
            }
            View v = e.getValue();
            Integer key = e.getKey();
            v.setVisibility(key == selectedTaskId ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Returns the screen to picture mode on its current tab. selectTab is called before
     * loadingState is reset, so a nonzero state forces the mode to be applied again, and tabs 1
     * and 2 lose their stored result path.
     */
    public static void resetLayout(EditServerResultActivity param) {
        if (param.renderPlugin != null) {
            param.renderPlugin.setEnabled(false);
        }

        param.binding.slidePivVid.setStageIndex(0);
        param.binding.tvSavePic.setSelected(true);
        param.binding.tvSaveVid.setSelected(false);
        param.binding.llCompareVid.setVisibility(View.GONE);
        param.binding.llCompare.setVisibility(View.VISIBLE);
        param.binding.clLoadingVideo.setVisibility(View.GONE);
        param.selectTab(param.currentTab, true);
        param.loadingState = 0;
    }

    /**
     * An existing path goes straight to the callback; otherwise the image is saved first and
     * ActionRunnable carries the callback on through the save.
     */
    public final void withResultPath(Callback<String> then) {
        String path = getCurrentResultPath();
        if (path == null) {
            saveImage(new ActionRunnable(4, this, then));
        } else {
            then.onCallback(path);
        }
    }

    /**
     * Stored under the current selectedTaskId so each task keeps its own progress.
     */
    public final void updateProgress(int paramInt) {
        progressByTaskId.put(selectedTaskId, paramInt);
        binding.progressBar.setProgress(paramInt);
    }
}
