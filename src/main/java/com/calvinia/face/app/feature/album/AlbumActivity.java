/*
 * Runs an image picker screen. It closes at once when there is no home selection; otherwise it
 * asks for media permissions and sets up a preview card, three tab buttons and a four-column photo
 * grid that is filled through showFileItems. The first tab shows the recent list or all items and,
 * when already selected, toggles a folder popup. The face tab shows items gathered by
 * FenviNiaLoader, and the recent tab loads from RecentPhotoManager on a background thread. A
 * picked path, from the grid or the camera, goes through onImagePicked, which may first show a
 * ChoiceDialog and otherwise opens FaceRecognitionActivity.
 */
package com.calvinia.face.app.feature.album;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.trusted.i_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;

import app.ads3.Callback;
import app.callback.MultiCallback;
import app.callback.ResultCallback;
import app.callbacks.BackgroundTaskRunnable;
import app.manager.HomeCartoonSelection;
import app.manager.RecentPhotoManager;
import app.permission.PermissionRequester;
import app.fenvinia.FenviNiaLoader;
import app.fenvinia.ScreenUtils;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;
import app.prefs.TipPrefs;
import app.refresh.LoadingHeader;
import app.ui.ActivityTaskRunnable;
import app.ui.listener.SecondaryActionClickListener;
import app.util.AppUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.AppHelper;
import com.bumptech.glide.Glide;
import com.garviria.filterset.saber.PostOrAlbumTask;
import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.databinding.ActivityAlbumBinding;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;

import dialog.ChoiceDialog;

import album.controls.AlbumFolderPopup;
import album.controls.AlbumGridItemDecoration;
import album.controls.AlbumHintTask;
import album.controls.AlbumLoadCallback;
import album.controls.AlbumOrAddTouchConsumer;
import album.controls.AlbumOrFaceTouchConsumer;
import album.controls.AlbumScrollListener;
import album.controls.AlbumSpanSizeLookup;
import album.controls.AlbumTouchConsumer;
import album.controls.AlbumUpdateTask;
import album.controls.PermissionCallback;

import app.tasks.DrawBitmapTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 导入界面（选图）
 */
@SuppressLint({"ClickableViewAccessibility"})
public class AlbumActivity extends BaseActivity {

    // Five dp converted to pixels once, when the class is loaded.
    public static final int ITEM_SPACING_DP5 = ScreenUtils.dpToPx(5.0F);

    public ActivityAlbumBinding binding;

    // Target file for a camera shot; it is saved and restored with the instance state so
    // onActivityResult can still find it after the activity is recreated.
    public File cameraFile;

    // False only while the face tab is selected; selectTab keeps it in step with the tabs.
    public boolean isNotFaceMode = true;
    //所有图片数据
    public ArrayList<FileItem> allFileItems;
    //人脸显示图片
    public ArrayList<FileItem> faceFileItems;
    //选中的图片
    public FileItem selectedFileItem;
    //最近使用
    public List<FileItem> recentFileItems;
    //图片列表的适配器
    public AlbumPhotoAdapter photoAdapter;
    //图片列表的布局管理器
    public GridLayoutManager gridLayoutManager;
    //"相册"按钮展开的弹窗
    public AlbumFolderPopup albumPopup;
    public String currentPath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            binding = ActivityAlbumBinding.inflate(getLayoutInflater());
            setContentView(binding.rootView);
            ButterKnife.bind(this);

            //无法获取主页传来的数据时直接结束
            if (HomeCartoonSelection.instance.homeToon == null) {
                finish();
                return;
            }

            startBillingFlow(binding.rlTopBar);
            setupViews();
            permissionHelper = new PermissionRequester(this, new PermissionCallback(this, 0));
            // Android 13 and later ask for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, older versions
            // for read and write external storage; the result goes to PermissionCallback in mode
            // 0.
            permissionHelper.requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                    : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            AnalyticsTracker.logEvent("导入页_进入", "1.0");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.showResId(R.string.Memory_Limited);
            finish();
        }
    }

    public final void setupViews() {
        //预览
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.cvPreview.getLayoutParams();
        // Height is the screen width minus both margins, divided by 1.3851852; a 1080 px screen
        // with 40 px margins gives 1000 / 1.3851852, about 721 px.
        lp.height = (int) ((ScreenUtils.getScreenWidth() - lp.leftMargin * 2) / 1.3851852f);
        binding.cvPreview.setLayoutParams(lp);
        binding.cvPreview.setOnTouchListener(new AlbumOrFaceTouchConsumer(0));
        //预览图片与标题
        HomeToonItem homeToon = HomeCartoonSelection.instance.homeToon;
        binding.tvTitle.setText(homeToon.getShowName());
        Glide.with(this).load(homeToon.getPreviewAlbumUrl()).into(binding.ivPreview);
        // The tips overlay copies the card's corner radius and side margin so that it lines up
        // over the preview.
        binding.rlTips.setRadius(binding.cvPreview.getRadius());
        binding.rlTips.setHorizontalPadding(((ViewGroup.MarginLayoutParams) binding.cvPreview.getLayoutParams()).leftMargin);
        binding.rlTips.setColor(Color.parseColor("#99404040"));
        //tab按钮
        binding.btnRecent.setText(getString(R.string.All));
        // The first tab starts selected, and the other two start unselected with their folded tag
        // hidden.
        binding.btnRecent.setSelected(true);
        binding.btnFace.setText(getString(R.string.Face));
        binding.btnFace.setSelected(false);
        binding.btnFace.setFoldedTagShow(false);
        binding.btnRec.setText(getString(R.string.Recent));
        binding.btnRec.setSelected(false);
        binding.btnRec.setFoldedTagShow(false);
        binding.llAlbumButtons.setOnTouchListener(new AlbumOrAddTouchConsumer(0));
        //相册
        gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new AlbumSpanSizeLookup(this));
        photoAdapter = new AlbumPhotoAdapter(this);
        photoAdapter.itemClickListener = new AlbumLoadCallback(this);
        binding.rvPhoto.setLayoutManager(gridLayoutManager);
        binding.rvPhoto.setAdapter(photoAdapter);
        binding.rvPhoto.addItemDecoration(new AlbumGridItemDecoration());
        // With no item animator, swapping the list contents shows no change animations.
        binding.rvPhoto.setItemAnimator(null);
        binding.rvPhoto.addOnScrollListener(new AlbumScrollListener(this));
        binding.rvPhoto.post(new AlbumHintTask(this, 1));
        //相册type弹窗
        albumPopup = new AlbumFolderPopup(this);
        ResultCallback popupItemClick = new ResultCallback(this, 5);
        BaseAdapter popupAdapter = albumPopup.adapter;
        // The click listener is only attached when the popup has built an adapter.
        if (popupAdapter != null) {
            popupAdapter.itemClickListener = popupItemClick;
        }
        //lottie
        binding.clLottie.setOnTouchListener(new AlbumTouchConsumer());
        binding.lottieImport.post(new AlbumUpdateTask(this, 0));
        //刷新
        binding.refreshLayout.setRefreshFooter(new LoadingHeader(this));
        // Pull-to-refresh stays off, and load-more stays off until selectTab enables it for the
        // face tab.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnLoadMoreListener(new MultiCallback(this, 6));
        //遮罩
        binding.viewTouchMask.setOnTouchListener(new AlbumTouchConsumer());
        //相机按钮
        binding.ivCamera.setOnClickListener(new SecondaryActionClickListener(this, 7));
        //启动提示
        binding.rootView.post(new AlbumHintTask(this, 0));
    }


    @OnClick({R.id.btn_recent})
    public void onClickBtnAll() {
        // Tab clicks are ignored while the grid is scrolling or settling.
        if (binding.rvPhoto.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        binding.rlNoRecent.setVisibility(View.INVISIBLE);
        if (binding.btnRecent.isSelected()) {//已选中时切换折叠状态，并显示或隐藏相册弹窗
            binding.btnRecent.setFolded(!binding.btnRecent.folded);
            setAlbumPanelVisible(!binding.btnRecent.folded);
        } else {//未选中时切换到该tab，加载对应内容
            selectTab(R.id.btn_recent);
            //有最近列表，直接展示最近，否则展示全部
            if (recentFileItems != null) {
                showFileItems(recentFileItems);
            } else {
                showFileItems(allFileItems);
            }
        }
    }

    @OnClick({R.id.btn_face})
    public void onClickBtnFace() {
        if (binding.rvPhoto.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || binding.btnFace.isSelected()) {
            return;
        }
        binding.rlNoRecent.setVisibility(View.INVISIBLE);
        selectTab(R.id.btn_face);
        //已有足够的人脸数据或已检测完所有图片时直接展示
        faceFileItems = FenviNiaLoader.batch;
        // The cached face list is shown directly when it has at least 63 items or the loader's
        // index has reached the end of allFileItems. For example, 40 faces at index 500 of 500
        // show at once, but 40 faces at index 200 wait. Both lists must be non-null.
        if (faceFileItems != null && allFileItems != null && (faceFileItems.size() >= 63 || FenviNiaLoader.index >= allFileItems.size())) {
            showFileItems(faceFileItems);
        } else {//显示等待动画
            binding.clLottie.setVisibility(View.VISIBLE);
            // Whatever FenviNiaLoader.results holds is shown at once, and start continues with a
            // callback bound to this activity.
            showFileItems(FenviNiaLoader.results);
            FenviNiaLoader.start(new AlbumLoadCallback(this));
        }
    }

    @OnClick({R.id.btn_rec})
    public void onClickBtnRec() {
        if (binding.rvPhoto.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || binding.btnRec.isSelected()) {
            return;
        }
        AnalyticsTracker.logEvent("相册导入页_点击最近使用分类", "1.3");
        selectTab(R.id.btn_rec);
        RecentPhotoManager recentPhotoManager = RecentPhotoManager.instance;
        Callback recentCallback = new LoadListener(this);
        // The recent list is read off the main thread, and LoadListener receives the result.
        ThreadUtils.runInBackground(new BackgroundTaskRunnable(6, recentPhotoManager, recentCallback));
    }

    @OnClick(R.id.iv_back)
    public void onClickIvBack() {
        finish();
        AppUtils.logBackClick();
    }

    /**
     * Receives the recent list: the empty view follows its size (i_2 case 5) and the list is shown.
     */
    public static final class LoadListener implements Callback {
        /**
         * The listener holds the activity until the callback runs.
         */
        public final AlbumActivity activity;

        public LoadListener(AlbumActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCallback(Object data) {
            // Unchecked cast, so the data must be a List of FileItem.
            List<FileItem> list = (List<FileItem>) data;
            ThreadUtils.runOnMain(new i_2(5, this, list));
            // Callable from the background thread, because showFileItems itself goes through
            // runOnUiThread.
            activity.showFileItems(list);
        }
    }

    //将文件列表展示到相册中
    public final void showFileItems(List<FileItem> list) {
        // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
        // it.
        runOnUiThread(new DrawBitmapTask(this, list, true, 0));
    }

    //选中图片后，按需先弹出提示，否则进入人脸识别页
    public final void onImagePicked(String path) {
        int featureType = HomeCartoonSelection.instance.resolveType();
        // Types 3 and 5 use the local prompt key, and every other type uses the plain key. Each
        // prompt shows while its preference is true, which is also the default when the key is
        // absent.
        if (featureType == 3 || featureType == 5) {
            TipPrefs prefs = TipPrefs.instance;
            // For type 3 this reads SP_KEY_IMAGE_FROM_HOME_LOCAL_3.
            String keyLocal = "SP_KEY_IMAGE_FROM_HOME_LOCAL_" + featureType;
            if (prefs.prefs.getBoolean(keyLocal, true)) {
                ActivityTaskRunnable choiceCallback = new ActivityTaskRunnable(this, featureType, path, 2);
                ChoiceDialog dialog = new ChoiceDialog(this);
                dialog.choiceCallback = choiceCallback;//跳转前的提示
                dialog.cancelCallback = null;
                dialog.localMode = true;
                dialog.show();
                // Returning here leaves any further step to the dialog's choice callback; this
                // method does not open the next screen.
                return;
            }
        } else {
            TipPrefs prefs = TipPrefs.instance;
            String keyNet = "SP_KEY_IMAGE_FROM_HOME_" + featureType;
            if (prefs.prefs.getBoolean(keyNet, true)) {
                PostOrAlbumTask choiceCallback = new PostOrAlbumTask(this, featureType, 1, path);
                ChoiceDialog dialog = new ChoiceDialog(this);
                dialog.choiceCallback = choiceCallback;
                dialog.show();
                return;
            }
        }
        // The extra event is logged only when the pick came from the recent tab.
        if (binding.btnRec.isSelected()) {
            AnalyticsTracker.logEvent("相册导入页_点击最近使用分类_选择图片导入", "1.3");
        }
        Intent intent = new Intent(this, FaceRecognitionActivity.class);
        intent.putExtra("imagePath", path);
        // The extra carries whatever selectedFileItem holds at this moment.
        intent.putExtra("fileItem", selectedFileItem);
        startActivity(intent);
    }

    //设置选中tab的样式，将底部的type弹窗隐藏
    public final void selectTab(int selectTabId) {
        binding.btnRecent.setSelected(selectTabId == R.id.btn_recent);
        binding.btnFace.setSelected(selectTabId == R.id.btn_face);
        binding.btnRec.setSelected(selectTabId == R.id.btn_rec);
        // Every tab change folds the first tab and hides the folder popup.
        binding.btnRecent.setFolded(true);
        setAlbumPanelVisible(false);
        isNotFaceMode = (selectTabId != R.id.btn_face);
        // Load-more is enabled only on the face tab; other tabs also end any load in progress and
        // hide the loading animation.
        binding.refreshLayout.setEnableLoadMore(selectTabId == R.id.btn_face);
        binding.viewMiddleLine.setVisibility(View.INVISIBLE);
        if (selectTabId != R.id.btn_face) {//非人脸tab关闭刷新和加载动画
            binding.refreshLayout.finishLoadMore();
            binding.clLottie.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示或隐藏相册弹窗(基于原位置显示的)
     */
    public final void setAlbumPanelVisible(boolean visible) {
        if (albumPopup == null) {
            return;
        }
        if (visible) {
            // The mask appears together with the popup.
            binding.viewTouchMask.setVisibility(View.VISIBLE);
            int[] location = new int[2];
            binding.llAlbumButtons.getLocationOnScreen(location);
            // y is the distance from the bottom of the button row to the bottom of the root; a
            // root 2000 px tall with the row at 600 px and 120 px high gives 1280.
            int y = binding.rootView.getHeight() - location[1] - binding.llAlbumButtons.getHeight();
            albumPopup.showAnimated(binding.llAlbumButtons, binding.rootView.getWidth(), y);
        } else {
            binding.viewTouchMask.setVisibility(View.INVISIBLE);
            albumPopup.dismiss();
        }
    }

    @Override
    public final void onBackPressed() {//未折叠时先折叠，否则返回
        // An unfolded first tab can only be a selected one, so onClickBtnAll folds it again,
        // unless the grid is scrolling, in which case the press is ignored.
        if (!binding.btnRecent.folded) {
            onClickBtnAll();
        } else {
            onClickIvBack();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds every row when the screen comes back to the front.
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK with request code 1000 is handled here; other results, including cancels,
        // go to super.
        if (resultCode == Activity.RESULT_OK) {//拍照会走此处
            if (requestCode == 1000) {
                onImagePicked(cameraFile.getAbsolutePath());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //打开相机
    public final void openCamera() {
        // Returns early when AppHelper.acceptTap() is false.
        if (!AppHelper.acceptTap()) {
            return;
        }
        AppUtils.logImportCameraPage();
        // Falls back to the internal cache when the external cache directory is unavailable; the
        // name ends with the current time in milliseconds.
        if (getExternalCacheDir() == null) {
            cameraFile = new File(this.getCacheDir(), "camera-" + System.currentTimeMillis());
        } else {
            cameraFile = new File(this.getExternalCacheDir(), "camera-" + System.currentTimeMillis());
        }
        // The file name is fixed before the camera permission is requested, and PermissionCallback
        // in mode 1 handles the result.
        permissionHelper = new PermissionRequester(this, new PermissionCallback(this, 1));
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA});
    }

    //手指移动过程中调整所有view的位置和透明度
    public final void onSlide(int dt) {
        binding.llAlbumButtons.setTranslationY(dt);
        binding.rlPreview.setTranslationY(dt);
        // Alpha is 1 - |dt / (buttonTop - tipsHeight)|; with the top at 800, tips 200 and dt -300,
        // this gives 1 - 0.5 = 0.5.
        binding.cvPreview.setAlpha(1 - Math.abs(dt / (float) (binding.llAlbumButtons.getTop() - binding.rlTips.getHeight())));
        // Progress is 1 - |(tipsHeight - buttonTop - dt) / tipsHeight|; with tips 200 and the top
        // at 800, dt -600 gives 1, and dt -500 gives 1 - 0.5 = 0.5.
        binding.rlTips.setProgress(1 - Math.abs((float) (binding.rlTips.getHeight() - binding.llAlbumButtons.getTop() - dt) / binding.rlTips.getHeight()));
    }
}
