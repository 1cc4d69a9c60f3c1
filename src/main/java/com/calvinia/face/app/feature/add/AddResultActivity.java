package com.calvinia.face.app.feature.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

import analytics.AnalyticsTracker;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityAddResultBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateRenderer;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;
import com.garviria.picsfeature.bean.Project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import app.ads3.Callback;
import app.ads3.PopAdHelper;
import app.callbacks.ActionClickListener;
import app.callbacks.ActionRunnable2;
import app.callbacks.MultiCallback;
import app.click.ClickFilter;
import app.dialog.LoadingDialog;
import app.dialog.WaitingDialog;
import app.editresult.ResultPathParam;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;
import app.filter3.FilterTextureTask;
import app.manager.HomeCartoonSelection;
import app.report.CompletionReport;
import app.ui.ProjectDownloadCallback;
import app.ui.ResultButtonListener;
import app.ui.ResultFinishClickListener;
import app.ui.ResultRenderListener;
import app.ui.ResultReplayListener;
import app.ui.ResultSlideInListener;
import app.ui.ResultStateListener;
import app.ui.SaveResultCallback;
import app.ui.ShareResultCallback;
import app.ui.listener.SecondaryActionClickListener;
import app.ui.listener.TertiaryActionClickListener;
import dialog.AlertDialogBuilder;

/**
 * Result screen of the "+" flow. Photo mode shows the edited photo; video mode plays one of three
 * animate templates built from the original and the edited photo (tab i plays TEMPLATE_NAMES[i],
 * downloaded on first use). Save stores the photo, or exports the current template to MP4 once
 * and copies it to the gallery; share hands the saved file to the system, Instagram or Facebook.
 */
public class AddResultActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_MODE = 0;
    public static final int PAGE_ID = 0;
    public static final int REQUEST_CODE = 0;
    /** Animate templates of the three video tabs. */
    public static final String[] TEMPLATE_NAMES = {"VideoTemplate1", "VideoTemplate2", "VideoTemplate3"};
    /** Statistic ids of the tabs, as EditResultStats numbers them (102 is template 1, 101 template 2). */
    public static final int[] TEMPLATE_IDS = {102, 101, 103};

    public ActivityAddResultBinding binding;
    public ResultPathParam pathParam;
    /** The edited photo: saved in photo mode and placed as "resultImage" in the templates. */
    public String resultPath;

    /** Photo mode (slider stage 0) or video mode (stage 1); the screen opens in video mode. */
    public boolean photoMode = false;
    public int lastState = 1;
    public int currentIndex = DEFAULT_INDEX;
    public int templateId = TEMPLATE_IDS[DEFAULT_INDEX];
    /** Compare mode of the saved photo for the statistics: 0, the photo alone. */
    public int compareId = 0;

    /** Downloaded and initialised templates by tab. */
    public final HashMap<Integer, Pair<Project, AnimateTemplate>> projectMap = new HashMap<>();
    public Project currentProject;
    public AnimateRenderer renderer;
    public volatile boolean glReady;
    public volatile boolean playing;
    public volatile long playTimeUs;
    public float frameRate = 30;
    /** Length of the current template in seconds. */
    public float duration = 1;
    public Timer playTimer;
    public Timer progressTimer;
    public boolean downloadFailed;

    /** Exported video of each tab, null until it is saved. */
    public final ArrayList<String> savedPaths = new ArrayList<>();
    public boolean resultSaved;
    public boolean resultReady;
    public boolean exportCancelled;
    public int exportCount;
    public LoadingDialog exportDialog;
    public WaitingDialog waitingDialog;
    public AlertDialogBuilder abortDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        pathParam = (ResultPathParam) getIntent().getSerializableExtra("pathParam");
        if (pathParam == null || TextUtils.isEmpty(pathParam.addResultPath)) {
            ToastUtils.showResId(R.string.Memory_Limited);
            finish();
            return;
        }
        resultPath = pathParam.addResultPath;
        startBillingFlow(binding.rlFourth);
        Glide.with(this).load(resultPath).into(binding.photoView);
        Glide.with(this).load(resultPath).into(binding.resultImageBlur);
        for (int i = 0; i < TEMPLATE_NAMES.length; i++) {
            savedPaths.add(null);
        }

        binding.slideShifter.setStepCallback(new ResultStateListener(this));
        binding.slideShifter.setStageIndex(1);
        binding.rlFirst.setOnClickListener(new ResultButtonListener(this, 0));
        binding.rlSecond.setOnClickListener(new ResultSlideInListener(this, 0));
        binding.rlThird.setOnClickListener(new ResultReplayListener(this, 0));
        binding.btnMore.setOnClickListener(new ResultSlideInListener(this, 1));
        binding.actionButton.setOnClickListener(new TertiaryActionClickListener(this, 6));
        binding.rlSeventh.setOnClickListener(new TertiaryActionClickListener(this, 6));
        binding.rlFifth.setOnClickListener(new SecondaryActionClickListener(this, 6));
        binding.rlSixth.setOnClickListener(new ActionClickListener(this, 5));
        binding.panelLayout.setOnClickListener(new ResultFinishClickListener(this));

        renderer = new AnimateRenderer(this);
        binding.glView.setRenderListener(new ResultRenderListener(this));
        CompletionReport.reportEnter(HomeCartoonSelection.instance.homeToon);
        switchTab(DEFAULT_INDEX);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!photoMode && currentProject != null && binding.panelLayout.getVisibility() != View.VISIBLE) {
            playing = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        playing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playing = false;
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (binding != null) {
            // The renderer's GL objects are freed on the GL thread before it stops.
            AnimateRenderer oldRenderer = renderer;
            if (oldRenderer != null) {
                binding.glView.runOnRenderThread(oldRenderer::destroy);
            }
            binding.glView.release();
        }
    }

    /** Selects template tab index and plays it, downloading it first when needed. */
    public final void switchTab(int index) {
        currentIndex = index;
        templateId = TEMPLATE_IDS[index];
        binding.viewFirstLine.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        binding.viewSecondLine.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        binding.viewThirdLine.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
        showVideoMode();
        if (projectMap.get(index) == null) {
            playing = false;
            loadCurrentTemplate();
        } else {
            hideLoading();
            playCurrent();
        }
    }

    /** Downloads the template of the current tab; ProjectReadyTask stores it in projectMap. */
    public final void loadCurrentTemplate() {
        downloadFailed = false;
        refreshDownloadState();
        binding.rlEighth.setVisibility(View.VISIBLE);
        // The bar creeps to 90 while downloading; the download result takes it on to 100.
        new FilterTextureTask(this, 0, 1, 90, 1).run();
        AnimateHelper.getInstance().downloadProject(TEMPLATE_NAMES[currentIndex],
                new ProjectDownloadCallback(this, System.currentTimeMillis(), currentIndex));
    }

    public final void refreshDownloadState() {
        binding.progressBar.setVisibility(downloadFailed ? View.INVISIBLE : View.VISIBLE);
        binding.tvLoading.setText(downloadFailed ? R.string.failed_to_download : R.string.Downloading);
        if (downloadFailed && progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    public final void hideLoading() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        binding.rlEighth.setVisibility(View.GONE);
    }

    /** Shows the player and plays the current tab's template from its start, once it is loaded. */
    public final void playCurrent() {
        showVideoMode();
        Pair<Project, AnimateTemplate> pair = projectMap.get(currentIndex);
        if (pair == null) {
            return;
        }
        currentProject = pair.first;
        new app.export.UiTaskRunnable(this, 5).run();
    }

    private void showVideoMode() {
        photoMode = false;
        binding.photoView.setVisibility(View.GONE);
        binding.photoBar.setVisibility(View.GONE);
        binding.glView.setVisibility(View.VISIBLE);
        binding.videoBar.setVisibility(View.VISIBLE);
    }

    /** Closes the share panel when it is open, otherwise leaves the screen. */
    public final void back() {
        if (binding.panelLayout.getVisibility() == View.VISIBLE) {
            binding.panelLayout.setVisibility(View.GONE);
            if (!photoMode && currentProject != null) {
                playing = true;
            }
            return;
        }
        finish();
        CompletionReport.reportReturn(HomeCartoonSelection.instance.homeToon);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @OnClick(R.id.iv_back)
    public void onClickIvBack() {
        back();
    }

    /** Home at once after a save; otherwise the user confirms leaving the unsaved result. */
    @OnClick(R.id.iv_home)
    public void onClickIvHome() {
        AnalyticsTracker.logEvent("加号完成页_home", "1.2");
        ShareResultCallback toHome = new ShareResultCallback(this);
        if (resultSaved) {
            toHome.onButtonClick(null, 0);
            return;
        }
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setMessage(getString(R.string.Are_you_sure_you_want_to_discard));
        dialog.setPositiveButton(getString(R.string.exit), toHome);
        dialog.setNegativeButton(getString(R.string.cancel), new DismissDialogListener());
        dialog.show();
    }

    @OnClick(R.id.tv_save)
    public void onClickSave() {
        // A template still downloading has nothing to export yet.
        if (!photoMode && projectMap.get(currentIndex) == null) {
            return;
        }
        save(null);
    }

    /** Saves the photo or the current template video; then runs then, or shows "Saved". */
    public final void save(ActionRunnable2 then) {
        PopAdHelper.tryShowPopAdToResult(binding.rootLayout, new SaveResultCallback(this, then));
    }

    /** Hands the path of the current result to callback, saving it first when it has none yet. */
    public final void runAction(Callback callback) {
        String path = photoMode ? resultPath : savedPaths.get(currentIndex);
        if (!TextUtils.isEmpty(path)) {
            callback.onCallback(path);
        } else if (photoMode || projectMap.get(currentIndex) != null) {
            save(new ActionRunnable2(4, this, callback));
        }
    }

    /** Share action 1 goes to Facebook, any other to the system share sheet. */
    public final void performAction(int action) {
        if (ClickFilter.isRepeatedClick(binding.actionButton)) {
            return;
        }
        runAction(action == 1 ? new ShareResultCallback(this) : new MultiCallback(this, 4));
    }
}
