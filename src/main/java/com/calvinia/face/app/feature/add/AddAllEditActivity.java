/*
 * Runs an image-editing screen that opens one photo, lets the user apply face effects to it step
 * by step, and saves the result. onCreate checks every required view, builds the binding and
 * starts an EditSession on the intent's imagePath. The session's callback either closes the screen
 * or builds one card per configured toon item and calls applyFeature, which starts face detection
 * on a background thread. A result for request 1024 carries a new image path that loadImage makes
 * current, and request 1025 returns the face the user picked in FaceRecognitionActivity. pathParam
 * holds the original, previous and current paths, and the shared ItemListHolder counts applied
 * steps and their types, which the save handler reports to analytics while SaveTask writes the
 * result.
 */
package com.calvinia.face.app.feature.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import analytics.AnalyticsTracker;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.AppHelper;
import com.garviria.picsfeature.bean.Project;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityAddAllBinding;
import com.calvinia.face.app.feature.add.render.AddAllFeatureRenderView;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.view.AddAllTouchLayout;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.MosaicBackgroundView;
import com.calvinia.face.app.view.MyImageView;

import save.SaveTask;

import app.fenvinia.AppContextHolder;
import app.fenvinia.BitmapUtils;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;

import app.callbacks.MultiCallback;
import app.callbacks.MultiEventHandler;
import app.callbacks.UiActionTask;

import app.hair.HairStickerHelper;

import app.cache.CacheManager;

import app.click.ClickFilter;

import concurrent.EditSession;

import app.editresult.ResultPathParam;

import app.facerecog.data.FaceDataBundle;
import app.facerecog.data.FaceRecogHolder;

import app.listener.WatercolorClickListener;

import app.billing.BillingManager;
import app.manager.HomeCartoonSelection;

import app.ui.AddAllActionRunnable;
import app.ui.AddAllTaskRunnable;
import app.ui.FaceDetectRunnable;
import app.ui.FacePreviewTouchListener;
import app.ui.ItemListHolder;
import app.ui.ToonConfigLoader;

import app.ui.widget.GlTextureView;
import app.ui.widget.HomeShowCard;

import app.tasks.CancelDialogTask;
import app.dialogs.DismissDialogTask;
import app.ads3.Callback;
import app.ads3.PopAdHelper;

import dialog.ActivityDialog;
import dialog.AlertDialogBuilder;
import app.dialog.LoadingDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unchecked")
public class AddAllEditActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public ActivityAddAllBinding binding;
    /**
     * Holds the HomeShowCard views added to llCompare, in the same order as the toon list they
     * were built from, so index i matches toons.get(i).
     */
    public ArrayList itemViews;
    /**
     * Index handed to FaceDetectRunnable by applyFeature; loadImage sets it back to 0 for each
     * newly loaded image.
     */
    public int selectedIndex = 0;
    /**
     * originalPath stays the opened file, imagePath is the image now shown and lastPath the one
     * before it. Back and reset compare originalPath with imagePath to tell whether any edit
     * exists.
     */
    public AddAllPathParam pathParam;
    public Project picsItem;
    /**
     * Image being edited; openFaceRecognition does nothing while it is null or recycled, and
     * onDestroy recycles it only when ownsBitmap is true.
     */
    public Bitmap currentBitmap;
    /**
     * Result of the latest face detection. applyFeature sets it to null before detection starts,
     * and the 1025 result branch shows a Memory_Limited toast instead of starting the pending task
     * while it is still null.
     */
    public FaceDataBundle.FaceResultData faceDetectResult;
    public final FaceRecogHolder featureCache = new FaceRecogHolder();
    /**
     * applyFeature maps the current bitmap to 1 each time it runs.
     */
    public final HashMap<Bitmap, Integer> bitmapCounts = new HashMap<>();
    /**
     * onResume clears this, so onDestroy recycles currentBitmap only if something set it again
     * after the last resume.
     */
    public boolean ownsBitmap = false;
    /**
     * Work waiting for the user's face choice: the 1025 result branch starts
     * AddAllTaskRunnable(this, 0) only when this is non-null, and loadImage drops it.
     */
    public Runnable pendingTask;
    public long pendingTime;
    /**
     * Set by the first save that gets through the pop-ad callback, so later callbacks do not start
     * a second SaveTask.
     */
    public boolean saving = false;

    /**
     * Ignores a null path, a file that does not exist and a missing picsItem. Otherwise the
     * current path moves to lastPath and path becomes current before UiActionTask is handed to a
     * background thread, so pathParam already names the new image while it loads.
     */
    public final void loadImage(String path) {
        if (path == null || !new File(path).exists() || picsItem == null) return;
        selectedIndex = 0;
        pathParam.lastPath = pathParam.imagePath;
        pathParam.imagePath = path;
        pendingTask = null;
        ThreadUtils.runBackground(new UiActionTask(4, this, path));
    }

    /**
     * Offers to dismiss or to reload the original photo. Restore goes through loadImage, so
     * nothing is loaded unless the original file still exists and picsItem is set.
     */
    public final void showFaceNotFoundDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(null);
        builder.setMessage(getString(R.string.AI_could_not_find_a_face));
        builder.setNegativeButton(getString(R.string.cancel), new DismissDialogListener());
        builder.setPositiveButton(getString(R.string.Restore), new ActivityDialog.DialogCallback() {
            @Override
            public final void onButtonClick(ActivityDialog dialog, int which) {
                dialog.dismiss();
                loadImage(pathParam.originalPath);
            }
        });
        builder.show();
    }

    /**
     * Non-OK results go to the superclass and nothing else happens here; OK results for 1025 and
     * 1024 are handled below and not passed on, and OK results with any other request code are
     * ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == 1025) {
            // The face index defaults to 0 when the extra is absent. It is written to the
            // detection result, when one exists, and the hair sticker helper so both use the same face.
            int faceIndex = data.getIntExtra("faceIndex", 0);
            if (faceDetectResult != null) faceDetectResult.faceCount = faceIndex;
            HairStickerHelper.getInstance().faceIndex = faceIndex;
            // Runs only when a task is waiting for the face choice; with no detection result a
            // toast is shown and the task is not started.
            if (pendingTask != null) {
                showLoading();
                if (faceDetectResult == null) {
                    ToastUtils.showResId(R.string.Memory_Limited);
                    return;
                }
                ThreadUtils.runBackground(new AddAllTaskRunnable(this, 0));
            }
        } else if (requestCode == 1024 && data != null) {
            // Handles a finished effect step: logs one analytics event keyed by the selected
            // toon's type (codes 0 to 5; any other code logs nothing), records the step, clears
            // caches and loads the returned image.
            HomeToonItem item = HomeCartoonSelection.instance.selectedToon;
            int type = item.type;
            if (type == 1) {
                AnalyticsTracker.logEvent("加号二级编辑页_变老_应用", "1.2");
            } else if (type == 2) {
                AnalyticsTracker.logEvent("加号二级编辑页_变年轻_应用", "1.2");
            } else if (type == 3) {
                AnalyticsTracker.logEvent("加号二级编辑页_美颜_应用", "1.2");
            } else if (type == 4) {
                AnalyticsTracker.logEvent("加号二级编辑页_艺术滤镜_应用", "1.2");
            } else if (type == 0) {
                AnalyticsTracker.logEvent("加号二级编辑页_性转_应用", "1.2");
            } else if (type == 5) {
                AnalyticsTracker.logEvent("加号二级编辑页_换发型_应用", "1.2");
            }
            // Each applied step adds one to the count and appends its type; onClickIvSave reports
            // both and a successful EditSession resets them. For example, two steps of types 1 and
            // 3 give selectedIndex 2 and items [1, 3].
            ItemListHolder holder = ItemListHolder.instance;
            holder.selectedIndex++;
            holder.items.add(item.type);
            CacheManager cacheManager = CacheManager.instance;
            cacheManager.verbose = true;
            cacheManager.clearCaches();
            // A missing resultPath extra yields null, which loadImage ignores, leaving the current
            // image in place.
            loadImage(data.getStringExtra("resultPath"));
        }
    }

    /**
     * The system back action goes through the same unedited-photo check and discard prompt as the
     * toolbar back button.
     */
    @Override
    public final void onBackPressed() {
        onClickIvBack();
    }

    /**
     * Leaves at once when imagePath still equals originalPath, so no confirmation is asked for an
     * unedited photo; otherwise the discard prompt is shown and the screen stays open until it is
     * answered.
     */
    @OnClick(R.id.iv_back)
    public void onClickIvBack() {
        AppHelper.onBack();
        if (pathParam.originalPath.equals(pathParam.imagePath)) {
            finish();
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(getString(R.string.Are_you_sure_you_want_to_discard));
        builder.setNegativeButton(getString(R.string.Yes), new MultiEventHandler(this, 7));
        builder.setPositiveButton(getString(R.string.cancel), new CancelDialogTask(4));
        builder.show();
    }

    /**
     * Drops repeated taps and does nothing for an unedited photo; only past both checks is the
     * reset event logged and the confirmation shown.
     */
    @OnClick(R.id.iv_reset)
    public void onClickIvReset() {
        ImageView view = binding.ivReset;
        if (ClickFilter.isRepeatedClick(view)) return;
        if (pathParam.originalPath.equals(pathParam.imagePath)) return;
        AnalyticsTracker.logEvent("加号一级编辑页_重置", "1.2");
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(getString(R.string.Are_you_sure_you_want_to_discard));
        builder.setNegativeButton(getString(R.string.Yes), new MultiCallback(this, 3));
        builder.setPositiveButton(getString(R.string.cancel), new DismissDialogTask(7));
        builder.show();
    }

    /**
     * Repeated taps are dropped first by ClickFilter and then by the saving flag inside the
     * callback. Without pathParam there is nothing to save, so the screen closes. Saving happens
     * in PopAdHelper's callback, while the analytics logging below does not wait for that
     * callback.
     */
    @OnClick(R.id.iv_save)
    public void onClickIvSave() {
        ImageView view = binding.ivSave;
        if (ClickFilter.isRepeatedClick(view)) return;
        if (pathParam == null) {
            finish();
            return;
        }
        Context appContext = AppContextHolder.context;
        PopAdHelper.tryShowPopAd(binding.rootView, new Callback() {
            @Override
            public final void onCallback(Object result) {
                Boolean hasFace = (Boolean) result;
                if (!saving) {
                    saving = true;
                    // AddAllTaskRunnable(this, 1) is scheduled 2000 ms later on the background
                    // executor, however long SaveTask takes.
                    AddAllTaskRunnable task = new AddAllTaskRunnable(AddAllEditActivity.this, 1);
                    ThreadUtils.backgroundExecutor.schedule(task, 2000L, TimeUnit.MILLISECONDS);
                    LoadingDialog dialog = new LoadingDialog(AddAllEditActivity.this);
                    dialog.show();
                    // SaveTask receives both the opened file and the current result path, plus the
                    // loading dialog just shown.
                    ResultPathParam param = new ResultPathParam();
                    param.originalPathTypeAdd = pathParam.originalPath;
                    param.addResultPath = pathParam.imagePath;
                    ThreadUtils.runBackground(new SaveTask(AddAllEditActivity.this, param, dialog, 1));
                }
            }
        });
        AppHelper.onSave();
        // One event per recorded step, so two steps of the same type log the same event twice; an
        // unknown type code is skipped by continue.
        ArrayList types = ItemListHolder.instance.items;
        if (types != null && types.size() != 0) {
            for (Object type : types) {
                String eventId;
                if (((Integer) type) == 1) {
                    eventId = "加号一级编辑页_保存_变老";
                } else if (((Integer) type) == 2) {
                    eventId = "加号一级编辑页_保存_变年轻";
                } else if (((Integer) type) == 3) {
                    eventId = "加号一级编辑页_保存_美颜";
                } else if (((Integer) type) == 4) {
                    eventId = "加号一级编辑页_保存_艺术滤镜";
                } else {
                    if (((Integer) type) == 0) {
                        eventId = "加号一级编辑页_保存_性转";
                    } else if (((Integer) type) == 5) {
                        eventId = "加号一级编辑页_保存_发型";
                    } else continue;
                }
                AnalyticsTracker.logEvent(eventId, "1.2");
            }
        }
        // The step count goes into the event name, e.g. selectedIndex 3 gives "加号一级编辑页_保存_3次对号".
        String eventId = "加号一级编辑页_保存_" + ItemListHolder.instance.selectedIndex + "次对号";
        AnalyticsTracker.logEvent(eventId, "1.2");
    }

    @OnClick(R.id.iv_vip)
    public void onClickIvVip() {
    }

    /**
     * Views are looked up one by one and each lookup stores its id first, so when one is missing
     * the exception at the end names that exact view; a missing iv_compare, for example, leaves id
     * at R.id.iv_compare. Several views, such as ad_layout, progressBar and rlLoading, are only
     * checked for presence and not kept in the binding.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_add_all, null, false);
        int id = R.id.ad_layout;
        RelativeLayout adLayout = ViewBindings.findChildViewById(root, id);
        if (adLayout != null) {
            id = R.id.featureRenderView;
            AddAllFeatureRenderView renderView = ViewBindings.findChildViewById(root, id);
            if (renderView != null) {
                id = R.id.iv_back;
                ImageView iv = ViewBindings.findChildViewById(root, id);
                if (iv != null) {
                    id = R.id.iv_compare;
                    ImageView ivCompare = ViewBindings.findChildViewById(root, id);
                    if (ivCompare != null) {
                        id = R.id.ivOriginal;
                        MyImageView ivOriginal = ViewBindings.findChildViewById(root, id);
                        if (ivOriginal != null) {
                            id = R.id.iv_reset;
                            ImageView ivReset = ViewBindings.findChildViewById(root, id);
                            if (ivReset != null) {
                                id = R.id.iv_save;
                                ImageView ivSave = ViewBindings.findChildViewById(root, id);
                                if (ivSave != null) {
                                    id = R.id.iv_vip;
                                    ImageView ivVip = ViewBindings.findChildViewById(root, id);
                                    if (ivVip != null) {
                                        id = R.id.ll_compare;
                                        LinearLayout llCompare = ViewBindings.findChildViewById(root, id);
                                        if (llCompare != null) {
                                            id = R.id.mosaic_background_view;
                                            MosaicBackgroundView mosaicView = ViewBindings.findChildViewById(root, id);
                                            if (mosaicView != null) {
                                                id = R.id.progressBar;
                                                ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
                                                if (progressBar != null) {
                                                    id = R.id.rl_banner;
                                                    RelativeLayout rlBanner = ViewBindings.findChildViewById(root, id);
                                                    if (rlBanner != null) {
                                                        id = R.id.rl_bottom;
                                                        RelativeLayout rlBottom = ViewBindings.findChildViewById(root, id);
                                                        if (rlBottom != null) {
                                                            id = R.id.rlCenter;
                                                            RelativeLayout rlCenter = ViewBindings.findChildViewById(root, id);
                                                            if (rlCenter != null) {
                                                                id = R.id.rlError;
                                                                RelativeLayout rlError = ViewBindings.findChildViewById(root, id);
                                                                if (rlError != null) {
                                                                    id = R.id.rlLoading;
                                                                    RelativeLayout rlLoading = ViewBindings.findChildViewById(root, id);
                                                                    if (rlLoading != null) {
                                                                        id = R.id.rlMaskView;
                                                                        RelativeLayout rlMask = ViewBindings.findChildViewById(root, id);
                                                                        if (rlMask != null) {
                                                                            id = R.id.rl_top_bar;
                                                                            RelativeLayout rlTopBar = ViewBindings.findChildViewById(root, id);
                                                                            if (rlTopBar != null) {
                                                                                id = R.id.touchLayout;
                                                                                AddAllTouchLayout touchLayout = ViewBindings.findChildViewById(root, id);
                                                                                if (touchLayout != null) {
                                                                                    id = R.id.tv_process;
                                                                                    TextView tvProcess = ViewBindings.findChildViewById(root, id);
                                                                                    if (tvProcess != null) {
                                                                                        id = R.id.tv_title;
                                                                                        AppUITextView tvTitle = ViewBindings.findChildViewById(root, id);
                                                                                        if (tvTitle != null) {
                                                                                            ConstraintLayout cl = (ConstraintLayout) root;
                                                                                            binding = new ActivityAddAllBinding(cl, renderView, ivCompare, ivOriginal, ivReset, ivSave, ivVip, llCompare, mosaicView, rlCenter, rlMask, rlTopBar, touchLayout, tvTitle);
                                                                                            setContentView(cl);
                                                                                            ButterKnife.bind(this);
                                                                                            HomeCartoonSelection selection = HomeCartoonSelection.instance;
                                                                                            // Without a selected home toon and a resolvable item
                                                                                            // there is nothing to edit, so the screen closes
                                                                                            // before any session starts.
                                                                                            if (selection.homeToon == null || selection.resolveItem() == null) {
                                                                                                finish();
                                                                                                return;
                                                                                            }
                                                                                            startBillingFlow(binding.rlTopBar);
                                                                                            showLoading();
                                                                                            View[] views = new View[2];
                                                                                            views[0] = binding.ivReset;
                                                                                            views[1] = binding.ivSave;
                                                                                            // Reset and save start disabled and dimmed to 0.2
                                                                                            // alpha while the image loads.
                                                                                            AppHelper.setEnabledWithAlpha(false, 0.2F, views);

                                                                                            // Receives EditSession's outcome as a Boolean.
                                                                                            // Nothing is touched when isGone() reports true; on
                                                                                            // failure the screen closes.
                                                                                            Callback callback = new Callback() {
                                                                                                @Override
                                                                                                public void onCallback(Object result) {
                                                                                                    Boolean success = (Boolean) result;
                                                                                                    dismissLoading();
                                                                                                    if (!isGone()) {
                                                                                                        if (success) {
                                                                                                            // Starts a fresh step history in the shared
                                                                                                            // ItemListHolder, so the save analytics count only
                                                                                                            // steps applied after this image opened.
                                                                                                            ItemListHolder.instance.selectedIndex = 0;
                                                                                                            ItemListHolder.instance.items.clear();
                                                                                                            // INVISIBLE rather than GONE keeps the badge's space
                                                                                                            // in the top bar for premium users.
                                                                                                            binding.ivVip.setVisibility(BillingManager.isPremium() ? View.INVISIBLE : View.VISIBLE);
                                                                                                            binding.ivCompare.setOnTouchListener(new FacePreviewTouchListener(AddAllEditActivity.this));
                                                                                                            List toons = ToonConfigLoader.instance.loadToonItems();
                                                                                                            itemViews = new ArrayList();
                                                                                                            int i = 0;

                                                                                                            // Builds one card per toon and selects only the
                                                                                                            // first; when i reaches the list size the set-up
                                                                                                            // steps run and the loop ends, so they also run for
                                                                                                            // an empty list.
                                                                                                            while (true) {
                                                                                                                if (i >= toons.size()) {
                                                                                                                    // Posted to rlCenter's message queue, so
                                                                                                                    // AddAllActionRunnable(this, 1) runs after this
                                                                                                                    // callback has returned.
                                                                                                                    binding.rlCenter.post(new AddAllActionRunnable(AddAllEditActivity.this, 1));
                                                                                                                    binding.touchLayout.setVisibility(View.GONE);
                                                                                                                    showProgress(false);
                                                                                                                    applyFeature(false);
                                                                                                                    AppHelper.onScreenReady();
                                                                                                                    break;
                                                                                                                }

                                                                                                                HomeShowCard card = new HomeShowCard(AddAllEditActivity.this);
                                                                                                                binding.llCompare.addView(card);
                                                                                                                itemViews.add(card);
                                                                                                                card.setModel((HomeToonItem) toons.get(i));
                                                                                                                card.setOnClickListener(new WatercolorClickListener(AddAllEditActivity.this, card, i));
                                                                                                                card.setSelected(i == 0);
                                                                                                                ++i;
                                                                                                            }
                                                                                                        } else {
                                                                                                            finish();
                                                                                                        }

                                                                                                    }
                                                                                                }
                                                                                            };
                                                                                            // The same path seeds pathParam and EditSession, so
                                                                                            // originalPath is the file the session opens.
                                                                                            String imagePath = this.getIntent().getStringExtra("imagePath");
                                                                                            pathParam = new AddAllPathParam();
                                                                                            pathParam.initPath(imagePath);
                                                                                            ThreadUtils.runBackground(new EditSession(this, imagePath, callback, 1));
                                                                                            // Clears the eight CacheManager caches named here
                                                                                            // after the session has been handed to the
                                                                                            // background thread.
                                                                                            CacheManager cacheManager = CacheManager.instance;
                                                                                            cacheManager.layerCache.clear();
                                                                                            cacheManager.bitmapCache.clear();
                                                                                            cacheManager.paramCache.clear();
                                                                                            cacheManager.resourceCache.clear();
                                                                                            cacheManager.textureCache.clear();
                                                                                            cacheManager.filterCache.clear();
                                                                                            cacheManager.maskCache.clear();
                                                                                            cacheManager.lutCache.clear();
                                                                                            return;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup above returned null; id then holds the missing view's
        // resource id.
        String message = "Missing required view with ID: ";
        throw new NullPointerException(message.concat(root.getResources().getResourceName(id)));
    }

    /**
     * Cleanup is posted to the render view's handler rather than run here, so
     * AddAllActionRunnable(this, 0) runs on that handler's thread after onDestroy returns.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlTextureView renderView = binding.featureRenderView;
        AddAllActionRunnable task = new AddAllActionRunnable(this, 0);
        // Only post when the render view still has its handler
        Handler handler = renderView.renderHandler;
        if (handler != null) {
            handler.post(task);
        }
        if (ownsBitmap) BitmapUtils.recycle(currentBitmap);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Each resume hides the progress layer, drops bitmap ownership, refreshes the vip badge for
     * the current premium state and asks for a redraw when a render is attached; anything
     * requestRender throws is printed and ignored.
     */
    @Override
    public final void onResume() {
        super.onResume();
        showProgress(false);
        ownsBitmap = false;
        binding.ivVip.setVisibility(BillingManager.isPremium() ? View.INVISIBLE : View.VISIBLE);
        if (binding.featureRenderView.getFeatureRender() != null) {
            try {
                binding.featureRenderView.requestRender();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /** Shows or hides the progress layer over the image (rlLoading). */
    public final void showProgress(boolean show) {
        // rlLoading is not kept in the binding, so it is looked up by id on every call.
        findViewById(R.id.rlLoading).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * selectedIndex is read before the background detection starts, so later changes to the field
     * do not affect this run; enableParams is passed through unchanged.
     */
    public final void applyFeature(boolean enableParams) {
        bitmapCounts.put(currentBitmap, 1);
        int idx = selectedIndex;
        faceDetectResult = null;
        ThreadUtils.runBackground(new FaceDetectRunnable(this, idx, enableParams));
    }

    /**
     * The chosen face comes back through onActivityResult as request 1025 with a faceIndex extra.
     */
    public final void openFaceRecognition() {
        if (currentBitmap == null || currentBitmap.isRecycled()) return;
        Intent intent = new Intent(this, FaceRecognitionActivity.class);
        intent.putExtra("imagePath", pathParam.imagePath);
        startActivityForResult(intent, 1025);
    }
}
