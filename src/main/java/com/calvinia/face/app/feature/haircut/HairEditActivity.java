package com.calvinia.face.app.feature.haircut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityHaircutEditBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.calvinia.face.app.feature.result.ResultActivity;

import java.io.Serializable;
import java.util.HashMap;

import app.ads3.Callback;
import app.billing.BillingManager;
import app.callbacks.DeferredTask;
import app.callbacks.DispatchRunnable;
import app.click.ClickFilter;
import app.concurrent.DensityUtil;
import app.dialog.LoadingDialog;
import app.editresult.HairSaveCallback;
import app.fenvinia.BitmapUtils;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;
import app.hair.ActivityUiTask;
import app.hair.HairEditCallback;
import app.hair.HairEditInitTask;
import app.hair.HairItemCache;
import app.hair.HairStickerHelper;
import app.manager.HomeCartoonSelection;
import app.prefs.TipPrefs;
import dialog.AlertDialogBuilder;
import dialog.ChoiceDialog;

/**
 * Hair editor: the user's photo (layer 0) with one hair sticker (layer 1) that can be swapped from
 * the bottom panel, dragged, scaled and rotated, compared by holding a button, and saved.
 * Extras: "userImagePath", "isFemale" and, from face recognition, "project" with the first hair
 * already applied. Without a project one is built here from the photo and the helper's landmarks.
 */
public class HairEditActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_MODE = 0;
    /** Request code of the "+" editor that opens this screen for a result ("resultPath"). */
    public static final int REQUEST_CODE = 1024;

    public ActivityHaircutEditBinding binding;
    public Project project;
    public String userImagePath;
    /** True for a female face: the female hair category comes first. */
    public boolean gender;
    /** True when the project carries no hair yet: nothing is preselected and save stays off. */
    public boolean restored;
    /** Hair layers already built, by hair item id, so picking a style again reuses its layer. */
    public final HashMap<Integer, ImageLayer> layerMap = new HashMap<>();
    public HairItem selectedItem;
    public int selectedIndex;
    /** The hair layer taken out while the compare button is held. */
    public ImageLayer removedLayer;
    public boolean bottomWasVisible;
    public boolean edited;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHaircutEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        startBillingFlow(binding.topBar);

        Intent intent = getIntent();
        userImagePath = intent.getStringExtra("userImagePath");
        gender = intent.getBooleanExtra("isFemale", false);
        Serializable extraProject = intent.getSerializableExtra("project");
        binding.ivVip.setVisibility(BillingManager.isPremium() ? View.INVISIBLE : View.VISIBLE);
        // Opened from the "+" editor, the tip about the picked image shows until continued
        // (DeferredTask clears its flag); closing it leaves the editor.
        if (HomeCartoonSelection.instance.resolveType() == -1
                && TipPrefs.instance.sharedPreferences.getBoolean("SP_KEY_IMAGE_FROM_ADD_LOCAL", true)) {
            ChoiceDialog dialog = new ChoiceDialog(this);
            dialog.choiceCallback = new DeferredTask(1);
            dialog.listener = new ChoiceDialog.ChoiceListener() {
                @Override
                public void onClick(ChoiceDialog choiceDialog) {
                    choiceDialog.dismiss();
                    new ActivityUiTask(HairEditActivity.this, 0).run();
                }
            };
            dialog.cancelable = true;
            dialog.show();
        }

        if (extraProject instanceof Project) {
            project = (Project) extraProject;
            initEditor();
            return;
        }
        if (userImagePath == null) {
            finish();
            return;
        }
        runOnUiThread(new DispatchRunnable(this, 15));
        ThreadUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                Project built = buildProject(userImagePath, gender);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isGone()) {
                            return;
                        }
                        if (built == null) {
                            ToastUtils.showResId(R.string.Memory_Limited);
                            finish();
                            return;
                        }
                        project = built;
                        initEditor();
                    }
                });
            }
        });
    }

    /**
     * Runs off the main thread. Decodes the photo and puts the first hair of the list on it,
     * aligned with HairStickerHelper's landmarks (set by the caller, else detected). Without a
     * usable hair image the project holds the photo alone. Null when the photo cannot be read.
     */
    public static Project buildProject(String path, boolean isFemale) {
        Bitmap bitmap;
        try {
            bitmap = BitmapUtils.decodeSampledBitmap(1280, 1280, path);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        HairStickerHelper helper = HairStickerHelper.getInstance();
        helper.needsRefresh = isFemale;
        HairItemCache cache = HairItemCache.getInstance();
        cache.buildAllItems();
        Project built = null;
        if (cache.allItems != null && !cache.allItems.isEmpty()) {
            built = helper.createHairProject(bitmap, helper.landmarks, (HairItem) cache.allItems.get(0));
        }
        return built != null ? built : new Project(bitmap);
    }

    /** Wires the views once the project exists, then hides the loading view. */
    public final void initEditor() {
        restored = project.layers == null || project.layers.size() < 2;
        edited = !restored;
        new HairEditInitTask(this).run();
        binding.renderView.refresh();
        new ActivityUiTask(this, 1).run();
    }

    /**
     * Runs on a background thread. Puts the item's hair layer at index 1 of the project, built
     * the first time the item is picked and reused afterwards, and redraws.
     */
    public static void applyHairItem(HairEditActivity activity, HairItem item) {
        Project project = activity.project;
        if (project == null || item == null) {
            return;
        }
        ImageLayer layer = activity.layerMap.get(item.id);
        if (layer == null) {
            layer = HairStickerHelper.getInstance().addHairLayer(project, item);
            if (layer != null) {
                activity.layerMap.put(item.id, layer);
            }
        } else {
            if (project.layers.size() > 1) {
                project.layers.remove(1);
            }
            project.addLayer(layer, 1);
        }
        if (layer != null) {
            activity.restored = false;
            activity.edited = true;
            activity.binding.renderView.settings.interactive = true;
        }
        activity.binding.renderView.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding == null) {
            return;
        }
        binding.ivVip.setVisibility(BillingManager.isPremium() ? View.INVISIBLE : View.VISIBLE);
        // Pro badges follow the premium state, which a purchase may have changed.
        if (binding.bottomPanel.listAdapter != null) {
            binding.bottomPanel.listAdapter.notifyDataSetChanged();
        }
        if (BillingManager.isPremium()) {
            binding.proTipView.setVisibility(View.GONE);
        }
        binding.renderView.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding.renderView.release();
        }
    }

    @Override
    public void onBackPressed() {
        onClickIvBack();
    }

    /** Leaves at once when nothing was changed; otherwise asks before discarding the hair. */
    public void onClickIvBack() {
        if (!edited) {
            finish();
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(getString(R.string.Are_you_sure_you_want_to_discard));
        builder.setNegativeButton(getString(R.string.Yes), new HairEditCallback(this));
        builder.setPositiveButton(getString(R.string.cancel), new DensityUtil(0));
        builder.show();
    }

    /**
     * A pro hair needs premium first. Otherwise the last frame is read back on the GL thread,
     * saved as a PNG, and shown or returned (ActionTask).
     */
    public void onClickIvSave() {
        if (ClickFilter.isRepeatedClick(binding.actionView) || project == null) {
            return;
        }
        if (selectedItem != null && selectedItem.pro == 1 && !BillingManager.isPremium()) {
            PurchaseActivity.startPurchaseActivity(2, this, null);
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        final HairSaveCallback saveCallback = new HairSaveCallback(this, dialog);
        binding.renderView.getResultBitmap(new Callback() {
            @Override
            public void onCallback(Object frame) {
                // Without a drawn GL frame the layers are composited on the CPU instead.
                Bitmap bitmap = frame != null ? (Bitmap) frame : composeProject();
                if (bitmap != null) {
                    saveCallback.onCallback(bitmap);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtils.showResId(R.string.Memory_Limited);
                    }
                });
            }
        });
    }

    /**
     * The project at its own size, layers drawn in order through their corner positions. Null when
     * nothing could be drawn.
     */
    public final Bitmap composeProject() {
        Project project = this.project;
        if (project == null || project.layers == null || project.width <= 0 || project.height <= 0) {
            return null;
        }
        try {
            if (binding.renderView.renderer.needsLayerReset) {
                for (ImageLayer layer : project.layers) {
                    layer.reset1(project.width, project.height, project.width, project.height);
                }
                binding.renderView.renderer.needsLayerReset = false;
            }
            Bitmap out = Bitmap.createBitmap(project.width, project.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            boolean drawn = false;
            for (ImageLayer layer : new java.util.ArrayList<>(project.layers)) {
                Bitmap image = BitmapFactory.decodeFile(layer.getImagePath(project.id));
                if (image == null) {
                    continue;
                }
                // pos holds the corners bottom-left, bottom-right, top-left, top-right.
                float w = image.getWidth();
                float h = image.getHeight();
                float[] src = {0, h, w, h, 0, 0, w, 0};
                Matrix matrix = new Matrix();
                matrix.setPolyToPoly(src, 0, layer.pos, 0, 4);
                paint.setAlpha(Math.round(layer.opacity * 255));
                canvas.drawBitmap(image, matrix, paint);
                image.recycle();
                drawn = true;
            }
            if (!drawn) {
                out.recycle();
                return null;
            }
            return out;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public void onClickIvVip() {
        PurchaseActivity.startPurchaseActivity(2, this, null);
    }

    /** Hands the saved image back to the "+" editor that asked for it. */
    public final void showResult(String path) {
        Intent data = new Intent();
        data.putExtra("resultPath", path);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Opens the result screen with the saved image. */
    public final void loadPath(String path) {
        if (isGone()) {
            return;
        }
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("imagePath", path);
        startActivity(intent);
    }
}
