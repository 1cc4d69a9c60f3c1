/*
 * Sets up and runs the face retouch editor: it checks the launch extras, builds an editable list
 * of retouch adjusts, and feeds the same adjust objects to a horizontal adjust list, a wheel seek
 * bar and a GL preview of the image. Wheel and list changes edit those shared objects, then
 * request a redraw of the preview and refresh the save button. An opaque mask over the preview
 * hides it until the first frame arrives or while the activity is stopped. When the selection's
 * resolveType() is -1, the activity uses a second layout variant whose bottom bar, AI correction
 * toggle and save button take over. On save, an export is queued on the GL thread and analytics
 * are sent.
 */
package com.calvinia.face.app.feature.faceretouch;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.ExitListener;

import adjust.RetouchAdjustConfig;

import analytics.AnalyticsTracker;

import android.animation.ValueAnimator;

import app.callback.ResultCallback;

import app.ui.listener.SecondaryActionClickListener;
import app.ui.listener.TertiaryActionClickListener;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.android.billingclient.api.AppHelper;
import com.bumptech.glide.Glide;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityFaceRetouchBinding;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecogData;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.faceretouch.item.FaceRetouchCompareView;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjustAdapter;
import com.calvinia.face.app.view.HorizontalWheelSeekBar;

import dialog.AlertDialogBuilder;
import dialog.ChoiceDialog;
import app.dialog.LoadingDialog;
import album.controls.AlbumOrFaceTouchConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import jobs.ActionRunnable;

import app.prefs.TipPrefs;

import glrender.GlPreviewView;
import glrender.GlThreadEnv;

import app.face.retouch.RetouchAnimHolder;
import app.face.retouch.RetouchMenuCallback;
import app.face.retouch.RetouchSeekListener;
import app.face.retouch.RetouchSelectListener;

import app.export.UiTaskRunnable;
import effect.RetouchEffect;

import app.manager.HomeCartoonSelection;

import tasks.DialogChoiceTask;
import app.callbacks.DispatchRunnable;
import app.callbacks.MultiActionHandler;

import app.ui.ActivityTouchListener;

import app.fenvinia.ScreenUtils;

import app.ads3.Callback;
import app.ads3.PopAdHelper;
import app.face.retouch.RetouchAlphaUpdater;
import app.face.retouch.RetouchHideListener;

/**
 * Editor for retouching the selected face with a list of adjustments.
 */
public class FaceRetouchActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;

    public ActivityFaceRetouchBinding binding;

    public GlPreviewView retouchView;

    /**
     * Plain opaque view stacked above the preview in the same container; it is shown in onStop and
     * faded out in onFirstFrameDrawn.
     */
    public View compareMaskView;

    /** The compare button of the current layout (btnCompare2 when opened from "+"). */
    public FaceRetouchCompareView compareView;

    /** Shown while the preview has no surface or first frame. */
    public View loadingView;

    /**
     * True when the selection's resolveType() is -1. In that mode Back finishes without asking,
     * and updateResetButton tracks the state of ivSave2.
     */
    public boolean isAiCorrectMode;

    /**
     * Both dialogs are built on first use and then reused, so each is set up only once per
     * activity.
     */
    public AlertDialogBuilder exitDialog;
    public AlertDialogBuilder aiCorrectDialog;

    public FaceRecogData faceRecogData;

    public FaceInfoBean faceInfo;
    public String imagePath;

    public RetouchEffect pendingTask;

    /**
     * Raw list holding only RetouchAdjust items; the casts in the loops below depend on this.
     */
    public ArrayList adjustList;

    /**
     * Keyed by adjust id and holding the same instances as adjustList, so a value set through
     * either one is seen by the preview. If two adjusts share an id, the later one replaces the
     * earlier in the map but both stay in the list.
     */
    public HashMap<Long, RetouchAdjust> adjustValueMap;

    /**
     * Adjust whose value the wheel shows; while it is null, the reset paths leave the wheel
     * untouched.
     */
    public RetouchAdjust currentAdjust;

    public RetouchAdjustAdapter adapter;
    /**
     * Built lazily by saveRetouch and reused on later saves.
     */
    public LoadingDialog loadingDialog2;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays false unless every check passes: a home toon is set, both extras have the expected
        // types, FaceRecogData.check accepts the data, and the face has a landmark.
        boolean paramsOk = false;
        HomeCartoonSelection selection = HomeCartoonSelection.instance;
        if (selection.homeToon != null) {
            Intent intent = getIntent();
            imagePath = intent.getStringExtra("imagePath");
            Serializable object = intent.getSerializableExtra("faceRecogData");
            if (object instanceof FaceRecogData) {
                faceRecogData = (FaceRecogData) object;
                object = intent.getSerializableExtra("selectedFaceInfoBean");
                if (object instanceof FaceInfoBean) {
                    this.faceInfo = (FaceInfoBean) object;
                    isAiCorrectMode = selection.resolveType() == -1;
                    paramsOk = FaceRecogData.check(faceRecogData) && faceInfo.getLandmark() != null;
                }
            }
        }
        // Finishing here happens before the content is inflated, so binding, retouchView and the
        // other views stay null; the null checks in onStart, onStop and onDestroy exist for this
        // case.
        if (!paramsOk) {
            finish();
            return;
        }
        binding = ActivityFaceRetouchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        startBillingFlow(binding.rlTopBar);
        // Picks the compare button that belongs to the layout variant shown below.
        compareView = selection.resolveType() == -1 ? binding.btnCompare2 : binding.btnCompare;
        loadingView = binding.loadingView;

        // The -1 variant hides the top back, save and title controls in favour of the bottom menu
        // bar, shows the AI preset row and gives the adjust list 20dp of top margin.
        if (selection.resolveType() == -1) {
            binding.btnBack.setVisibility(View.INVISIBLE);
            binding.btnSave.setVisibility(View.INVISIBLE);
            binding.rlBottomMenuBar.setVisibility(View.VISIBLE);
            binding.tvTitle.setVisibility(View.INVISIBLE);
            binding.tvTitle2.setText(selection.selectedToon.getShowName());
            binding.btnCompare2.setVisibility(View.VISIBLE);
            binding.functionToggles.setVisibility(View.GONE);
            binding.clRetouchPreset.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.rvAdjust.getLayoutParams();
            lp.topMargin = ScreenUtils.dpToPx(20.0F);
            binding.rvAdjust.setLayoutParams(lp);
        } else {
            binding.btnCompare2.setVisibility(View.GONE);
            binding.functionToggles.setVisibility(View.VISIBLE);
            binding.clRetouchPreset.setVisibility(View.GONE);
            binding.rlBottomMenuBar.setVisibility(View.GONE);
        }

        RetouchAdjustConfig config = RetouchAdjustConfig.Holder.instance;
        ArrayList list = new ArrayList();
        // An empty or missing config is filled with defaults before the copy, so the loop below
        // never runs on null.
        if (config.adjusts == null || config.adjusts.size() == 0) {
            config.loadDefaults();
        }
        // Builds a new RetouchAdjust from each configured item and skips null entries, so this
        // activity edits its own objects rather than the config's list.
        for (RetouchAdjust item : config.adjusts) {
            if (item == null) {
                continue;
            }
            list.add(new RetouchAdjust(item));
        }
        adjustList = list;

        adjustValueMap = new HashMap<>(adjustList.size());
        for (RetouchAdjust item : (ArrayList<RetouchAdjust>) adjustList) {
            adjustValueMap.put(item.getId(), item);
        }

        // The adapter is given the same list object, so notifyDataSetChanged after a reset shows
        // the new values.
        adapter = new RetouchAdjustAdapter(adjustList);
        binding.rvAdjust.setAdapter(adapter);
        binding.rvAdjust.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Turning off change animations keeps notifyItemChanged from cross-fading a row each time
        // its value is updated.
        RecyclerView.ItemAnimator itemAnimator = binding.rvAdjust.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // Row taps go to RetouchSelectListener and wheel drags go to RetouchSeekListener, both
        // bound to this activity.
        adapter.itemSelectListener = new RetouchSelectListener(this);

        binding.adjustBar.post(new UiTaskRunnable(this, 10));

        binding.adjustBar.setCallback(new RetouchSeekListener(this));

        // The preview fills the container (-1 is MATCH_PARENT). It gets the image path, face,
        // source size, recognition data and the shared adjust map before it draws.
        retouchView = new GlPreviewView(this);
        binding.retouchContainer.addView(retouchView, new FrameLayout.LayoutParams(-1, -1));
        retouchView.setImgSrcPath(imagePath);
        retouchView.faceInfo = faceInfo;
        retouchView.sourceWidth = faceRecogData.getSourceBitmapWidth();
        retouchView.sourceHeight = faceRecogData.getSourceBitmapHeight();
        retouchView.recogData = faceRecogData;
        retouchView.setAdjustValueList(adjustValueMap);

        // Added after the preview, so it is drawn on top and covers it until the fade in
        // onFirstFrameDrawn.
        compareMaskView = new View(this);
        compareMaskView.setBackgroundColor(0xFFFAFAFA);
        binding.retouchContainer.addView(compareMaskView, new FrameLayout.LayoutParams(-1, -1));

        retouchView.setSurfaceInputCallback(new RetouchAnimHolder(this));
        compareMaskView.setOnTouchListener(new AlbumOrFaceTouchConsumer(1));

        binding.btnBack.setOnClickListener(new SecondaryActionClickListener(this, 9));
        binding.ivBack2.setOnClickListener(new TertiaryActionClickListener(this, 9));

        // Every one of these views is handled by onClick below; null entries are skipped because
        // some views may be missing from the layout.
        View[] views = {binding.btnRetouchPreset, binding.btnResetRetouch, binding.btnSave, binding.ivSave2,
                binding.clRetouchPreset};
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }

        // Both compare buttons share one touch listener, so either layout variant behaves the same
        // way.
        ActivityTouchListener touchListener = new ActivityTouchListener(this, 1);
        binding.btnCompare.setOnTouchListener(touchListener);
        binding.btnCompare2.setOnTouchListener(touchListener);
        runOnUiThread(new DispatchRunnable(this, 14));

        AnalyticsTracker.trackEvent("美颜功能编辑页_进入", "1.0");

        // In the -1 variant a choice dialog is shown on entry while the preference flag is true;
        // the flag defaults to true when it is missing.
        if (selection.resolveType() == -1
                && TipPrefs.instance.sharedPreferences.getBoolean("SP_KEY_IMAGE_FROM_ADD_LOCAL", true)) {
            butterknife.internal.a_2 options = new butterknife.internal.a_2(2);
            DialogChoiceTask choiceTask = new DialogChoiceTask(this, 17);
            ChoiceDialog dialog = new ChoiceDialog(this);
            dialog.choiceCallback = options;
            dialog.listener = choiceTask;
            dialog.cancelable = true;
            dialog.show();
        }
    }

    /**
     * Shows the preview again after onStop hid it.
     */
    @Override
    public final void onStart() {
        super.onStart();
        View view = retouchView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mask goes up and the preview is removed from layout while the activity is not visible.
     */
    @Override
    public final void onStop() {
        if (compareMaskView != null) {
            compareMaskView.setVisibility(View.VISIBLE);
        }
        if (retouchView != null) {
            retouchView.setVisibility(View.GONE);
        }
        super.onStop();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Marks the preview released and queues one task on its GL thread, then abandons the GL
     * environment. A final task is posted to its handler before the handler thread quits;
     * quitSafely still delivers messages already due, so that task runs. The environment reference
     * is cleared afterwards.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlPreviewView view = retouchView;
        if (view != null) {
            view.released = true;
            view.runOnGlThread(new androidx.core.widget.b_2(view, 13));
            GlThreadEnv glThread = view.glEnv;
            if (glThread != null) {
                glThread.abandoned = true;
                Handler handler = glThread.handler;
                if (handler != null) {
                    handler.post(new androidx.core.widget.c(glThread, 13));
                    glThread.handler = null;
                }
                HandlerThread handlerThread = glThread.thread;
                if (handlerThread != null) {
                    handlerThread.quitSafely();
                    glThread.thread = null;
                }
                view.glEnv = null;
            }
        }
    }

    /**
     * The AI correction state lives only in the selected flag of btnRetouchPreset.
     */
    public final boolean isAiCorrectSelected() {
        return binding.btnRetouchPreset.isSelected();
    }

    @Override
    public final void onBackPressed() {
        handleBack();
    }

    /**
     * Taps that AppHelper.acceptTap rejects are dropped. In AI correct mode Back finishes at once;
     * otherwise the exit confirmation is shown and a back event is tracked.
     */
    public final void handleBack() {
        if (!AppHelper.acceptTap()) return;
        if (isAiCorrectMode) {
            finish();
            return;
        }
        if (exitDialog == null) {
            exitDialog = new AlertDialogBuilder(this);
            exitDialog.setMessage(getString(R.string.you_still_have_tasks));
            exitDialog.setPositiveButton(getString(R.string.exit), new ExitListener(this, 6));
            exitDialog.setNegativeButton(getString(R.string.cancel), new MultiActionHandler(this));
        }
        exitDialog.show();
        AnalyticsTracker.trackEvent("美颜功能编辑页_返回", "1.0");
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the preview is ready and while the seek bar is held.
        boolean previewNotReady = retouchView == null ||
                !retouchView.notified ||
                retouchView.getVisibility() != View.VISIBLE;
        if (previewNotReady || binding.adjustBar.isPressed()) return;

        // The preset button and its container row both toggle AI correction and log the event.
        if (v == binding.btnRetouchPreset || v == binding.clRetouchPreset) {
            toggleAiCorrection(true);
            return;
        }

        if (v == binding.btnResetRetouch) {
            if (isAiCorrectSelected()) {
                AnalyticsTracker.trackEvent("美颜功能编辑页_一键美颜打开_重置", "1.0");
            } else {
                AnalyticsTracker.trackEvent("美颜功能编辑页_一键美颜关闭_重置", "1.0");
            }
            resetAdjusts(false);
            return;
        }

        // The top save goes through PopAdHelper first, and saveRetouch runs in its callback; the
        // bottom ivSave2 saves directly.
        if (v == binding.btnSave) {
            Callback callback = new Callback() {
                @Override
                public void onCallback(Object o) {
                    Boolean billingOk = (Boolean) o;
                    saveRetouch();
                }
            };
            PopAdHelper.tryShowPopAdToResult(binding.getRoot(), callback);
            return;
        }

        if (v == binding.ivSave2) {
            saveRetouch();
        }
    }

    /**
     * When AI correction is on, the confirmation dialog is shown (transparent background, no dim)
     * and its buttons decide what follows. When it is off, the preset button is selected first, so
     * resetAdjusts(true) takes its preset branch and sets every adjust to its preset.
     */
    public final void toggleAiCorrection(boolean shouldLogAi) {
        if (isAiCorrectSelected()) {
            if (aiCorrectDialog == null) {
                aiCorrectDialog = new AlertDialogBuilder(this);
                aiCorrectDialog.setMessage(getString(R.string.allert_ai_correction));
                aiCorrectDialog.setNegativeButton(getString(R.string.allert_ai_correction_cancel), new ResultCallback(this, 10));
                aiCorrectDialog.setPositiveButton(getString(R.string.allert_ai_correction_yes), new RetouchMenuCallback(this));
            }
            aiCorrectDialog.show();
            Dialog dialog = aiCorrectDialog;
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.ui_transparent);
            }
            dialog = aiCorrectDialog;
            if (dialog.getWindow() != null) {
                dialog.getWindow().setDimAmount(0);
            }
        } else {
            binding.btnRetouchPreset.setSelected(!isAiCorrectSelected());
            resetAdjusts(true);
            setAiCorrectionState(isAiCorrectSelected());
            if (shouldLogAi) {
                AnalyticsTracker.trackEvent("美颜功能编辑页_一键美颜_打开", "1.0");
            }
        }
    }

    /**
     * Only the -1 layout variant has this value view: on shows the selected icon at value 1, off
     * shows the normal icon at value 0.
     */
    public final void setAiCorrectionState(boolean open) {
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            binding.faceRetouchValueView.setCenterIcon(open ? R.drawable.edit_icon_aicorrection_sel : R.drawable.edit_icon_aicorrection_nor);
            binding.faceRetouchValueView.setValue(open ? 1.0F : 0.0F);
            binding.faceRetouchTvAdjust.setSelected(true);
        }
    }

    /**
     * Shows the loading dialog with an animated asset; a Glide failure is only printed, and the
     * save carries on without the animation.
     */
    public final void saveRetouch() {
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog(this);
        }
        loadingDialog2.show();
        LoadingDialog loadingDialog = loadingDialog2;
        try {
            Glide.with(loadingDialog.getContext()).load("file:///android_asset/res/loading/loading1.webp")
                    .into(loadingDialog.binding.ivLoading);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The export runs on the GL thread, and RetouchMenuCallback receives its result.
        GlPreviewView view = retouchView;
        RetouchMenuCallback callback = new RetouchMenuCallback(this);
        view.runOnGlThread(new ActionRunnable(6, view, callback));

        ArrayList adjusts = adjustList;
        boolean aiCorrectSelected = isAiCorrectSelected();
        AnalyticsTracker.trackEvent("美颜功能编辑页_保存", "1.0");
        // defaultVal stays true only if every adjust equals its preset value, for example all
        // values still at their presets after AI correction was turned on.
        boolean defaultVal = true;
        for (Object item : adjusts) {
            RetouchAdjust adjust = (RetouchAdjust) item;
            float val = adjust.getVal();
            if (defaultVal && val != adjust.getPresetVal()) {
                defaultVal = false;
            }
            // Each adjust with a nonzero value sends one event chosen by id, for ids 1 through 10;
            // other ids send nothing.
            if (val != 0) {
                long id = adjust.getId();
                if (id == 1) {
                    AnalyticsTracker.trackEvent("美颜功能编辑页_保存_磨皮", "1.0");
                } else if (id == 2) {
                    AnalyticsTracker.trackEvent("美颜功能编辑页_保存_祛痘", "1.0");
                } else if (id == 3) {
                    AnalyticsTracker.trackEvent("美颜功能编辑页_保存_匀肤", "1.0");
                } else if (id == 4) {
                    AnalyticsTracker.trackEvent("美颜功能编辑页_保存_肤质", "1.0");
                } else if (id == 5) {
                    AnalyticsTracker.trackEvent("美颜功能编辑页_保存_眼袋", "1.0");
                } else if (id == 6) {
                    AnalyticsTracker.trackEvent("美颜功能编辑页_保存_法令纹", "1.0");
                } else if (id == 7) {
                    AnalyticsTracker.trackEvent("美颜功能编辑页_保存_白牙", "1.0");
                } else if (id == 8) {
                    AnalyticsTracker.trackEvent("美颜功能编辑页_保存_亮眼", "1.0");
                } else if (id == 9) {
                    AnalyticsTracker.trackEvent("美颜功能编辑页_保存_哑光", "1.0");
                } else if (id == 10) {
                    AnalyticsTracker.trackEvent("美颜功能编辑页_保存_高光", "1.0");
                }
            }
        }
        // With AI on and every value at its preset, two events are sent: the AI-on event and the
        // preset-parameters event.
        if (aiCorrectSelected) {
            AnalyticsTracker.trackEvent("美颜功能编辑页_保存_一键美颜打开", "1.0");
            if (defaultVal) {
                AnalyticsTracker.trackEvent("美颜功能编辑页_保存_一键美颜预设参数", "1.0");
            }
        } else {
            AnalyticsTracker.trackEvent("美颜功能编辑页_保存_一键美颜关闭", "1.0");
        }
    }

    /**
     * With AI correction on, every adjust is set to its preset. With it off, values are set to 0;
     * when shouldUsePreset is true, adjusts already moved away from their preset are kept. For
     * example, with a preset of 0.3, a value of 0.5 stays while a value of 0.3 drops to 0. Each
     * branch then syncs the wheel, redraws and refreshes the save state.
     */
    public final void resetAdjusts(boolean shouldUsePreset) {
        boolean preset = isAiCorrectSelected();
        if (preset) {
            for (RetouchAdjust item : (ArrayList<RetouchAdjust>) adjustList) {
                item.setValPreset();
            }
            RetouchAdjust anim = currentAdjust;
            if (anim != null) {
                setRetouchValue(anim.getVal());
            }
            retouchView.requestDraw(true);
            updateResetButton();
        } else {
            for (RetouchAdjust item : (ArrayList<RetouchAdjust>) adjustList) {
                // When shouldUsePreset is false, the continue never runs and every adjust is set
                // to 0.
                if (shouldUsePreset && item.getVal() != item.getPresetVal()) {
                    continue;
                }
                item.setVal(0f);
            }
            RetouchAdjust anim = currentAdjust;
            if (anim != null) {
                setRetouchValue(anim.getVal());
            }
            retouchView.requestDraw(true);
            updateResetButton();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The int cast truncates, so 0.355 becomes 35.5 and then 35.
     */
    public final void setRetouchValue(float curVal) {
        HorizontalWheelSeekBar wheelSeekBar = binding.adjustBar;
        // The seek bar works in hundredths of the adjust value.
        float scale = 100f * curVal;
        wheelSeekBar.setPercent((int) scale);
        binding.adjustBar.invalidate();
    }

    /**
     * Called by the preview on the UI thread once its first frame is on screen: the loading view
     * goes and the opaque mask over the preview fades out.
     */
    public final void onFirstFrameDrawn() {
        // Frames can arrive after the activity is gone or the preview is cleared; they are ignored
        // then.
        if (!isAlive() || retouchView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        RetouchAnimHolder holder = (RetouchAnimHolder) retouchView.inputCallback;
        // Any running fade is cancelled first, so two animators never drive the mask at once.
        if (holder.alphaAnimator != null) {
            holder.alphaAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(300L);
        animator.addUpdateListener(new RetouchAlphaUpdater(holder));
        animator.addListener(new RetouchHideListener(holder));
        holder.alphaAnimator = animator;
        animator.start();
    }

    /**
     * The wheel was released on a new value of the current adjust: its row, the save state and
     * the preview follow.
     */
    public final void onAdjustValueChanged() {
        // A selectedIndex below 0 means no row is selected, so no row is refreshed.
        if (adapter.selectedIndex >= 0) {
            adapter.notifyItemChanged(adapter.selectedIndex);
        }
        updateResetButton();
        retouchView.requestDraw(true);
    }

    /**
     * Outside AI correct mode this does nothing. In that mode ivSave2 is enabled at full alpha
     * only when at least one adjust is nonzero, and is disabled at 0.2 alpha when all are 0.
     */
    public final void updateResetButton() {
        if (!isAiCorrectMode) {
            return;
        }
        boolean defaultValues = true;
        for (Object item : adjustList) {
            RetouchAdjust adjust = (RetouchAdjust) item;
            if (adjust.getVal() != 0f) {
                defaultValues = false;
                break;
            }
        }
        if (defaultValues) {
            AppHelper.setEnabledWithAlpha(false, 0.2f, binding.ivSave2);
        } else {
            AppHelper.setEnabledWithAlpha(true, 1.0f, binding.ivSave2);
        }
    }


}
