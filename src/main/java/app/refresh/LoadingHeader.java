/*
 * Loading indicator for SmartRefreshLayout, implemented as a RefreshFooter. It is a LinearLayout
 * holding one full-width ImageView, 100 dp tall, that shows an animated asset through Glide while
 * loading runs and clears it when loading ends. Most callbacks are left empty, so drag progress,
 * colors and state changes have no visible effect.
 */
package app.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import app.fenvinia.ScreenUtils;

public final class LoadingHeader extends LinearLayout implements RefreshFooter {

    public ImageView imageView;

    public LoadingHeader(Context context) {
        super(context, null, 0);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(getContext());
        // Full width at a fixed 100 dp height, whatever the size of the animation frames.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtils.dpToPx(100));
        this.addView(imageView, params);
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public final boolean setNoMoreData(boolean isSupport) {
        return false;
    }

    @Override
    public final void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public final void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public final void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        //播放加载动画
        if(imageView != null && getContext() != null) {
            try {
                Glide.with(this.getContext()).load("file:///android_asset/res/loading/loading2.webp").into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onHorizontalDrag(float percent, int offset, int offsetMax) {
    }

    @Override
    public final void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public final void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public final int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        //停止加载动画
        if(imageView != null) {
            try {
                RequestManager requestManager = Glide.with(getContext());
                requestManager.clear(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move together with the content instead of staying fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public final boolean isSupportHorizontalDrag() {
        return false;
    }
}
