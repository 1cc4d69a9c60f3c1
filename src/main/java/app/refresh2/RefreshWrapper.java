package app.refresh2;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 包装组合
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public abstract class RefreshWrapper extends RelativeLayout implements RefreshComponent {

    public final RefreshComponent wrappedComponent;
    public final View wrappedView;
    public SpinnerStyle spinnerStyle;

    //<editor-fold desc="RefreshWrapper">
    public RefreshWrapper(@NonNull View wrapped) {
        // Uses the wrapped view's context. wrappedComponent stays null when the view does not
        // implement RefreshComponent, and each forwarding method then falls back to its default.
        super(wrapped.getContext(), null, 0);
        wrappedView = wrapped;
        wrappedComponent = wrapped instanceof RefreshComponent ? (RefreshComponent) wrapped : null;

        // The component's view is mirrored with scaleY -1 only when this wrapper and the component
        // are the two different kinds, footer and header, and the component's style is MatchLayout.
        if (this instanceof RefreshFooter && wrappedComponent instanceof RefreshHeader && wrappedComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            wrappedComponent.getView().setScaleY(-1);
        } else {
            final RefreshComponent component = wrappedComponent;
            if (this instanceof RefreshHeader && component instanceof RefreshFooter && component.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
                component.getView().setScaleY(-1);
            }
        }
    }
    //</editor-fold>

    //region api

    @Override
    public final boolean equals(Object o) {
        // Matches any RefreshComponent that exposes the same view. This lets the layout recognize
        // this wrapper as its header or footer.
        return super.equals(o) || o instanceof RefreshComponent && getView() == ((RefreshComponent) o).getView();
    }

    /**
     * 主题颜色
     */
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        final RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.setPrimaryColors(colors);
        }
    }
    //endregion

    @SuppressLint("RestrictedApi")
    public final boolean setNoMoreData(boolean noMoreData) {
        // False whenever the wrapped component is not a footer.
        return wrappedComponent instanceof RefreshFooter && ((RefreshFooter) wrappedComponent).setNoMoreData(noMoreData);
    }

    @Override
    public final void onInitialized(@NonNull final RefreshKernel kernel, final int height, final int extendHeight) {
        final RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onInitialized(kernel, height, extendHeight);
        } else {
            final View view = wrappedView;
            if (view != null) {
                final ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp instanceof SmartRefreshLayout.LayoutParams) {
                    // With no component to forward to, the layout params' background colour is
                    // handed to the kernel, which keeps it for this header or footer.
                    kernel.requestDrawBackgroundFor(this, ((SmartRefreshLayout.LayoutParams) lp).backgroundColor);
                }
            }
        }
    }

    @Override
    public final void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        final RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onStartAnimator(refreshLayout, height, extendHeight);
        }
    }

    @Override
    public final void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        final RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onReleased(refreshLayout, height, extendHeight);
        }
    }

    @Override
    public final int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        final RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            return component.onFinish(refreshLayout, success);
        }
        // Returns 0 when there is no component to forward to.
        return 0;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Resolution order: the cached style, then the component's style, then the layout params'
        // spinner style. After that, for a height of 0 or MATCH_PARENT, the first of the five
        // styles that scales is used; otherwise Translate. Every result except the component's is
        // cached in spinnerStyle.
        SpinnerStyle spinnerStyle = this.spinnerStyle;
        if (spinnerStyle != null) {
            return spinnerStyle;
        }
        final RefreshComponent component = wrappedComponent;
        if (component != null && component != RefreshWrapper.this) {
            return component.getSpinnerStyle();
        }
        if (wrappedView != null) {
            final ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                this.spinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
                if (this.spinnerStyle != null) {
                    return this.spinnerStyle;
                }
            }
            if (lp != null && (lp.height == 0 || lp.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
                final SpinnerStyle[] styles = SpinnerStyle.values;
                for (int i = 0; i < 5; i++) {
                    SpinnerStyle style = styles[i];
                    if (style.scale) {
                        return this.spinnerStyle = style;
                    }
                }
            }
        }
        return this.spinnerStyle = SpinnerStyle.Translate;
    }

    /**
     * 获取真实视图（必须返回，不能为null）
     *
     * @return 视图
     */
    @NonNull
    @Override
    public View getView() {
        // Falls back to this wrapper when no view was wrapped, so the result is never null.
        return wrappedView == null ? RefreshWrapper.this : wrappedView;
    }

    @Override
    public final boolean isSupportHorizontalDrag() {
        final RefreshComponent component = wrappedComponent;
        // False when there is no component.
        return component != null && component != this && component.isSupportHorizontalDrag();
    }

    /**
     * 状态改变
     *
     * @param oldState      改变前状态
     * @param newState      改变后状态
     */
    @Override
    public final void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        final RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            // States are converted to the component's side before forwarding. For a header
            // component under a footer wrapper, footer states become header states; in the
            // reverse case, header states become footer states.
            if (this instanceof RefreshFooter && component instanceof RefreshHeader) {
                // noinspection ConstantConditions
                if (oldState.isFooter) {oldState = oldState.toHeader();}
                // noinspection ConstantConditions
                if (newState.isFooter) {newState = newState.toHeader();}
            } else if (this instanceof RefreshHeader && component instanceof RefreshFooter) {
                // noinspection ConstantConditions
                if (oldState.isHeader) {oldState = oldState.toFooter();}
                // noinspection ConstantConditions
                if (newState.isHeader) {newState = newState.toFooter();}
            }
            component.onStateChanged(refreshLayout, oldState, newState);
        }
    }

    @Override
    public final void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        final RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public final void onHorizontalDrag(float percent, int offset, int height) {
        final RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onHorizontalDrag(percent, offset, height);
        }
    }
}
