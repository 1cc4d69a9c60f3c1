package app.refresh2;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import o9.d_2;

import p9.c;

/**
 * 包装组合
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public abstract class RefreshWrapper extends RelativeLayout implements o9.a_2 {

    public final o9.a_2 wrappedComponent;
    public final View wrappedView;
    public c spinnerStyle;

    //<editor-fold desc="RefreshWrapper">
    public RefreshWrapper(@NonNull View wrapped) {
        // Uses the wrapped view's context. wrappedComponent stays null when the view does not
        // implement o9.a_2, and each forwarding method then falls back to its default.
        super(wrapped.getContext(), null, 0);
        wrappedView = wrapped;
        wrappedComponent = wrapped instanceof o9.a_2 ? (o9.a_2) wrapped : null;

        // The component's view is mirrored with scaleY -1 only when this wrapper and the component
        // are the two different kinds, o9.b_2 and o9.c, and the component's style is c.f.
        if (this instanceof o9.b_2 && wrappedComponent instanceof o9.c && wrappedComponent.getSpinnerStyle() == c.f) {
            wrappedComponent.getView().setScaleY(-1);
        } else {
            final o9.a_2 component = wrappedComponent;
            if (this instanceof o9.c && component instanceof o9.b_2 && component.getSpinnerStyle() == c.f) {
                component.getView().setScaleY(-1);
            }
        }
    }
    //</editor-fold>

    //region api

    @Override
    public final boolean equals(Object o) {
        // Matches any o9.a_2 that exposes the same view. This lets h() recognize this wrapper in
        // the layout's y0 or z0 fields.
        return super.equals(o) || o instanceof o9.a_2 && getView() == ((o9.a_2) o).getView();
    }

    /**
     * 主题颜色
     */
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        final o9.a_2 component = wrappedComponent;
        if (component != null && component != this) {
            component.setPrimaryColors(colors);
        }
    }
    //endregion

    @SuppressLint("RestrictedApi")
    public final boolean c(boolean noMoreData) {
        // False whenever the wrapped component is not an o9.b_2.
        return wrappedComponent instanceof o9.b_2 && ((o9.b_2) wrappedComponent).c(noMoreData);
    }

    @Override
    public final void h(@NonNull final SmartRefreshLayout.h_2 kernel, final int height, final int extendHeight) {
        final o9.a_2 component = wrappedComponent;
        if (component != null && component != this) {
            component.h(kernel, height, extendHeight);
        } else {
            final View view = wrappedView;
            if (view != null) {
                final ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp instanceof SmartRefreshLayout.g_2) {
                    // With no component to forward to, the layout params' value a is stored in H0
                    // when this wrapper matches y0, or in I0 when it matches z0. A Paint is
                    // created only for a nonzero value, and only if none exists yet.
                    final int i = ((SmartRefreshLayout.g_2) lp).a;
                    final SmartRefreshLayout layout = kernel.this$0;
                    if (layout.B0 == null && i != 0) {
                        layout.B0 = new Paint();
                    }
                    if (equals(layout.y0)) {
                        layout.H0 = i;
                    } else if (equals(layout.z0)) {
                        layout.I0 = i;
                    }
                }
            }
        }
    }

    @Override
    public final void b(@NonNull d_2 refreshLayout, int height, int extendHeight) {
        final o9.a_2 component = wrappedComponent;
        if (component != null && component != this) {
            component.b(refreshLayout, height, extendHeight);
        }
    }

    @Override
    public final void i(@NonNull d_2 refreshLayout, int height, int extendHeight) {
        final o9.a_2 component = wrappedComponent;
        if (component != null && component != this) {
            component.i(refreshLayout, height, extendHeight);
        }
    }

    @Override
    public final int a(@NonNull d_2 refreshLayout, boolean success) {
        final o9.a_2 component = wrappedComponent;
        if (component != null && component != this) {
            return component.a(refreshLayout, success);
        }
        // Returns 0 when there is no component to forward to.
        return 0;
    }

    @NonNull
    @Override
    public c getSpinnerStyle() {
        // Resolution order: the cached style, then the component's style, then the layout params'
        // style b. After that, for a height of 0 or MATCH_PARENT, the first of the first five c.g
        // entries whose b is set is used; otherwise c.c. Every result except the component's is
        // cached in spinnerStyle.
        c spinnerStyle = this.spinnerStyle;
        if (spinnerStyle != null) {
            return spinnerStyle;
        }
        final o9.a_2 component = wrappedComponent;
        if (component != null && component != RefreshWrapper.this) {
            return component.getSpinnerStyle();
        }
        if (wrappedView != null) {
            final ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.g_2) {
                this.spinnerStyle = ((SmartRefreshLayout.g_2) lp).b;
                if (this.spinnerStyle != null) {
                    return this.spinnerStyle;
                }
            }
            if (lp != null && (lp.height == 0 || lp.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
                final c[] styles = c.g;
                for (int i = 0; i < 5; i++) {
                    c style = styles[i];
                    if (style.b) {
                        return this.spinnerStyle = style;
                    }
                }
            }
        }
        return this.spinnerStyle = c.c;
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
    public final boolean e() {
        final o9.a_2 component = wrappedComponent;
        // False when there is no component.
        return component != null && component != this && component.e();
    }

    /**
     * 状态改变
     *
     * @param oldState      改变前状态
     * @param newState      改变后状态
     */
    @Override
    public final void f(@NonNull d_2 refreshLayout, @NonNull p9.b_2 oldState, @NonNull p9.b_2 newState) {
        final o9.a_2 component = wrappedComponent;
        if (component != null && component != this) {
            // States are converted to the component's side before forwarding. For an o9.c
            // component under an o9.b_2 wrapper, footer states become header states; in the
            // reverse case, header states become footer states.
            if (this instanceof o9.b_2 && component instanceof o9.c) {
                // noinspection ConstantConditions
                if (oldState.isFooter) {oldState = oldState.toHeader();}
                // noinspection ConstantConditions
                if (newState.isFooter) {newState = newState.toHeader();}
            } else if (this instanceof o9.c && component instanceof o9.b_2) {
                // noinspection ConstantConditions
                if (oldState.isHeader) {oldState = oldState.toFooter();}
                // noinspection ConstantConditions
                if (newState.isHeader) {newState = newState.toFooter();}
            }
            component.f(refreshLayout, oldState, newState);
        }
    }

    @Override
    public final void g(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        final o9.a_2 component = wrappedComponent;
        if (component != null && component != this) {
            component.g(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public final void d(float percent, int offset, int height) {
        final o9.a_2 component = wrappedComponent;
        if (component != null && component != this) {
            component.d(percent, offset, height);
        }
    }
}
