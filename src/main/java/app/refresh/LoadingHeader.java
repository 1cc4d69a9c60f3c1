package app.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.c;
import com.bumptech.glide.m_2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.fenvinia.ScreenUtils;

import o9.b_2;
import o9.d_2;

/**
 * Header view that shows an animated image from the app assets; most callbacks are left empty.
 */
public final class LoadingHeader extends LinearLayout implements b_2 {

    public ImageView imageView;

    public LoadingHeader(Context context) {
        super(context, null, 0);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(getContext());
        // The image spans the full width at a fixed 100dp height and is centered by the horizontal
        // gravity.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtils.dpToPx(100));
        this.addView(imageView, params);
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public final boolean c(boolean isSupport) {
        return false;
    }

    @Override
    public final void h(@NonNull SmartRefreshLayout.h_2 kernel, int height, int extendHeight) {

    }

    @Override
    public final void f(@NonNull d_2 refreshLayout, @NonNull p9.b_2 oldState, @NonNull p9.b_2 newState) {
    }

    @Override
    public final void b(@NonNull d_2 refreshLayout, int height, int extendHeight) {
        //播放加载动画
        if(imageView != null && getContext() != null) {
            try {
                // The image is requested again on every call; a failure is only printed, so the
                // refresh carries on.
                c.f(this.getContext()).o("file:///android_asset/res/loading/loading2.webp").E(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void d(float percent, int offset, int offsetMax) {
    }

    @Override
    public final void g(boolean isDragging, float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public final void i(@NonNull d_2 refreshLayout, int height, int extendHeight) {

    }

    @Override
    public final int a(@NonNull d_2 refreshLayout, boolean success) {
        //停止加载动画
        if(imageView != null) {
            try {
                m_2 requestManager = c.f(getContext());
                m_2.b_2 clearTarget = new m_2.b_2(imageView);
                // A failure is only printed; 0 is returned whether or not the clear succeeded.
                requestManager.m(clearTarget);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    @NonNull
    public View getView() {
        // The header itself is the view that gets shown.
        return this;
    }

    @Override
    @NonNull
    public p9.c getSpinnerStyle() {
        return p9.c.c;
    }

    @Override
    public final boolean e() {
        return false;
    }
}
