/*
 * Hosts the photo picker shown after the add button, with three tabs (All, Face, Recent) over one
 * three-column grid and a camera shortcut. onCreate builds the views and asks for media
 * permissions; it closes at once if no home cartoon is selected. Tab clicks go through selectTab,
 * which keeps exactly one tab selected and closes the folder popup, and then hand a list to
 * showItems, which posts the drawing work to the UI thread. The camera path runs openCamera, then
 * the camera permission, then onActivityResult with request code 1000, then onPhotoCaptured.
 * cameraFile is saved and restored around recreation so that the later steps still know where the
 * photo was written.
 */
package com.calvinia.face.app.feature.album;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.trusted.i_2;
import androidx.core.widget.d_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.ActionClickListener;

import analytics.AnalyticsTracker;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ads3.Callback;

import app.callbacks.ActivityTaskRunnable;
import app.callbacks.BackgroundTaskRunnable;
import app.callbacks.MultiEventHandler;

import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.databinding.ActivityAlbumAddBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.fenvinia.FenviNiaLoader;
import app.fenvinia.ScreenUtils;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;

import album.controls.AlbumAddCallback;
import album.controls.AlbumAddItemListener;
import album.controls.AlbumAddTouchConsumer;
import album.controls.AlbumFolderPopup;
import album.controls.AlbumItemDecoration;
import album.controls.AlbumOrAddTouchConsumer;
import album.controls.AlbumSpanSizeLookup2;
import album.controls.FolderLoadTask;
import album.controls.FolderSelectListener;

import app.callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.manager.HomeCartoonSelection;
import app.manager.RecentPhotoManager;

import app.permission.PermissionRequester;

import app.refresh.LoadingHeader;

import app.tasks.DrawBitmapTask;

import app.util.AppUtils;

@SuppressLint("ClickableViewAccessibility")
public class AlbumAddActivity extends BaseActivity {

    /**
     * Five dp converted to pixels once, when the class is loaded.
     */
    public static final int itemSpacing = ScreenUtils.dpToPx(5.0F);

    public static final int DEFAULT_MODE = 0;

    public ActivityAlbumAddBinding binding;

    public GridLayoutManager gridLayoutManager;
    public AlbumFolderPopup folderPopup;
    public AlbumPhotoAdapter photoAdapter;

    // file the camera writes the taken photo to
    public File cameraFile;
    /**
     * Shown by the All tab when not null; otherwise the All tab falls back to allItems.
     */
    public List<FileItem> recentItems;
    public String currentSource;

    public FileItem selectedFile;

    /**
     * Its size is the bound that the face loader's index is checked against before the Face tab
     * reuses a cached batch.
     */
    public ArrayList allItems;
    public ArrayList faceItems;
    /**
     * Set by selectTab: true for any tab except Face.
     */
    public boolean notFaceTab = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            binding = ActivityAlbumAddBinding.inflate(getLayoutInflater());
            setContentView(binding.rootLayout);
            ButterKnife.bind(this);
            // The demo entries in the grid come from this same selection, so without one the
            // screen cannot be built.
            if (HomeCartoonSelection.instance.homeToon == null) {
                finish();
                return;
            }
            startBillingFlow(binding.rlTopBar);
            initViews();
            permissionHelper = new PermissionRequester(this, new ResultCallback(this, 6));
            // Android 13 and later split storage access into per-media permissions, so images and
            // video are requested there; older releases ask for read and write external storage.
            permissionHelper.requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            AnalyticsTracker.trackEvent("加号按钮_相册页_进入","1.2");

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.showResId(R.string.Memory_Limited);
            finish();
        }
    }
    public final void initViews() {
        binding.btnRecent.setText(getString(R.string.All));
        binding.btnRecent.setSelected(true);
        binding.btnFace.setText(getString(R.string.Face));
        binding.btnFace.setSelected(false);
        binding.btnFace.setFoldedTagShow(false);
        binding.btnRec.setText(getString(R.string.Recent));
        binding.btnRec.setSelected(false);
        binding.btnRec.setFoldedTagShow(false);
        binding.llAlbumButtons.setOnTouchListener(new AlbumAddTouchConsumer());

        // Three columns; the span lookup decides how many columns each cell takes.
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new AlbumSpanSizeLookup2(this));
        photoAdapter = new AlbumPhotoAdapter(this);
        photoAdapter.itemClickListener = new AlbumAddItemListener(this);
        binding.rvPhoto.setLayoutManager(gridLayoutManager);
        binding.rvPhoto.setAdapter(photoAdapter);
        binding.rvPhoto.addItemDecoration(new AlbumItemDecoration());
        // With no item animator, list swaps redraw directly without change animations.
        binding.rvPhoto.setItemAnimator(null);

        // Posting to the RecyclerView delays the folder load until the current layout pass has
        // finished.
        binding.rvPhoto.post(new FolderLoadTask(this, 0));

        folderPopup = new AlbumFolderPopup(this);
        FolderSelectListener folderSelectListener = new FolderSelectListener(this);
        // the popup may not have created its folder list yet
        BaseAdapter folderAdapter = folderPopup.adapter;
        if (folderAdapter != null) {
            folderAdapter.itemClickListener = folderSelectListener;
        }
        binding.clLottie.setOnTouchListener(new AlbumAddTouchConsumer());

        binding.lottieImport.post(new d_2(this, 12));
        binding.refreshLayout.setRefreshFooter(new LoadingHeader(this));
        SmartRefreshLayout refreshLayout = binding.refreshLayout;
        // Pull-to-refresh stays off; load-more stays off here and is switched on only by selectTab
        // for the Face tab.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new AlbumAddCallback(this));
        binding.viewTouchMask.setOnTouchListener(new AlbumOrAddTouchConsumer(1));
        binding.ivCamera.setOnClickListener(new ActionClickListener(this, 8));
        binding.rootLayout.post(new androidx.core.widget.a_2(this, 7));
    }

    @OnClick(R.id.btn_recent)
    public void onClickBtnRecent() {
        // Tab clicks are ignored while the grid is still scrolling or settling.
        if (binding.rvPhoto.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        binding.rlNoRecent.setVisibility(View.INVISIBLE);
        // Tapping the already selected All tab flips its fold state and shows the popup when it
        // becomes unfolded: folded true becomes false, so togglePopup(true) runs. Otherwise the
        // tab is selected and the recent list, or allItems if that is null, is shown with demo
        // items.
        if (binding.btnRecent.isSelected()) {
            binding.btnRecent.setFolded(!binding.btnRecent.folded);
            togglePopup(!binding.btnRecent.folded);
        } else {
            selectTab(R.id.btn_recent);
            if (recentItems != null) {
                showItems(recentItems, true);
            } else {
                showItems(allItems, true);
            }
        }
    }

    @OnClick(R.id.btn_rec)
    public void onClickBtnRec() {
        if (binding.rvPhoto.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // Re-tapping the selected Recent tab does nothing; otherwise the recent list is fetched on
        // a background thread and delivered to PhotosCallback.
        if (!binding.btnRec.isSelected()) {
            selectTab(R.id.btn_rec);
            RecentPhotoManager mgr = RecentPhotoManager.instance;
            Callback callback = new PhotosCallback(this);
            ThreadUtils.runBackground(new BackgroundTaskRunnable(6, mgr, callback));
        }
    }

    @OnClick(R.id.btn_face)
    public void onClickBtnFace() {
        if (binding.rvPhoto.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (!binding.btnFace.isSelected()) {
            binding.rlNoRecent.setVisibility(View.INVISIBLE);
            selectTab(R.id.btn_face);
            faceItems = FenviNiaLoader.batch;
            // The cached batch is used only once it is complete enough: with 40 face items and the
            // loader at index 100 of 500, loading resumes with the animation shown. With 63 or
            // more items, or with the loader at the end of allItems, the batch is shown directly.
            if (faceItems == null || allItems == null || (faceItems.size() < 63 && FenviNiaLoader.index < allItems.size())) {
                binding.clLottie.setVisibility(View.VISIBLE);
                showItems(FenviNiaLoader.results, true);
                FenviNiaLoader.start(new AlbumAddCallback(this));
            } else {
                showItems(faceItems, true);
            }
        }
    }

    /**
     * Receives the recent list: the empty view follows its size (ActivityTaskRunnable case 3) and
     * the list is shown.
     */
    public static final class PhotosCallback implements Callback {
        public final AlbumAddActivity activity;

        public PhotosCallback(AlbumAddActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCallback(Object item) {
            // This may run off the main thread, so the UI update is posted to the main thread. The
            // list is shown without demo items.
            List resultList = (List) item;
            ThreadUtils.runOnMain(new ActivityTaskRunnable(3, this, resultList));
            activity.showItems(resultList, false);
        }
    }

    /**
     * Any tab switch refolds All and closes the popup, so an unfolded All tab always means All is
     * selected. Leaving Face also finishes a pending load-more and hides the loading animation.
     */
    public final void selectTab(int id) {
        binding.btnRecent.setSelected(id == R.id.btn_recent);
        binding.btnFace.setSelected(id == R.id.btn_face);
        binding.btnRec.setSelected(id == R.id.btn_rec);

        binding.btnRecent.setFolded(true);
        togglePopup(false);
        notFaceTab = id != R.id.btn_face;
        SmartRefreshLayout refreshLayout = binding.refreshLayout;
        refreshLayout.setEnableLoadMore(id == R.id.btn_face);
        binding.viewMiddleLine.setVisibility(View.INVISIBLE);
        if (id != R.id.btn_face) {
            binding.refreshLayout.finishLoadMore();
            binding.clLottie.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * The popup is sized to the space below the button row: root height minus the row's top on
     * screen minus its height. For example 2000 - 200 - 120 = 1680. The touch mask is visible only
     * while the popup is open.
     */
    public final void togglePopup(boolean show) {
        if (folderPopup == null) return;
        if (show) {
            binding.viewTouchMask.setVisibility(View.VISIBLE);
            int[] location = new int[2];
            binding.llAlbumButtons.getLocationOnScreen(location);
            int rv = binding.rootLayout.getHeight()
                    - location[1] - binding.llAlbumButtons.getHeight();
            folderPopup.showAnimated(binding.llAlbumButtons, binding.rootLayout.getWidth(), rv);

        } else {
            binding.viewTouchMask.setVisibility(View.INVISIBLE);
            folderPopup.dismiss();

        }
    }
    @OnClick(R.id.iv_back)
    public void onClickIvBack() {
        // The screen closes first; the back click is logged afterwards.
        finish();
        AppUtils.logBackClick();
    }
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may run while this activity is destroyed, so the target file is kept in
        // the saved state and read back in onRestoreInstanceState.
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds every cell when the screen returns to the foreground.
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    public final void openCamera() {
        // Taps rejected by AppHelper.acceptTap are ignored.
        if (!AppHelper.acceptTap()) return;
        AppUtils.logImportCameraPage();
        // The external cache is preferred and the internal cache is the fallback. A timestamp
        // keeps each capture's file name distinct.
        if (null == getExternalCacheDir()) {
            cameraFile = new File(getCacheDir(), "camera-" + System.currentTimeMillis());
        } else {
            cameraFile = new File(getExternalCacheDir(), "camera-" + System.currentTimeMillis());
        }
        // The camera is opened from the permission result handler, not here.
        permissionHelper = new PermissionRequester(this, new MultiEventHandler(this, 9));
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA});
    }


    /**
     * Shows the loading UI, then processes the captured file at filePath on a background thread.
     */
    public final void onPhotoCaptured(String filePath) {
        showLoading();
        long startTime = System.currentTimeMillis();
        ThreadUtils.runBackground(new i_2(6,this, filePath));
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Failed or cancelled results go to the superclass. Of the successful ones, only request
        // code 1000, the camera, is handled, using the file chosen in openCamera.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == 1000) {
            // From camera.
            onPhotoCaptured(cameraFile.getAbsolutePath());
            return;
        }
    }
    @Override
    public final void onBackPressed() {
        // While the folder popup is open, back closes it through the All tab's toggle instead of
        // leaving the screen.
        if (!binding.btnRecent.folded) {
            onClickBtnRecent();
            return;
        }
        onClickIvBack();
    }

    /**
     * Safe to call from background callbacks because the work is posted with runOnUiThread.
     * addDemo is passed on with the list.
     */
    public final void showItems(List<FileItem> items, boolean addDemo) {
        runOnUiThread(new DrawBitmapTask(this, items, addDemo,1));
    }
}
