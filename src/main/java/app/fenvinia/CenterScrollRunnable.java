/*
 * Scrolls a horizontal RecyclerView so the item at a given position sits centred on the screen,
 * using plain scrollBy because the constructor leaves smoothScroll false. It returns without
 * scrolling if there is no layout manager, the item is not laid out, or the list cannot scroll
 * horizontally.
 */
package app.fenvinia;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CenterScrollRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final int position;
    public final boolean smoothScroll;

    public CenterScrollRunnable(RecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.smoothScroll = false;
    }

    @Override
    public final void run() {
        // 获取RecyclerView的LayoutManager
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        // 在LayoutManager中找到指定位置的处于界面上View
        View targetChild = layoutManager.findViewByPosition(position);
        // 只处理横向滚动
        if (targetChild == null || !layoutManager.canScrollHorizontally()) return;
        // 使目标View在屏幕宽度内居中
        float center = (ScreenUtils.getScreenWidth() - targetChild.getWidth()) / 2f;// 左侧偏移距离
        // With screen width 1080 and child width 200, center is 440; a child at x 700 gives offset
        // 260, moving it to 440.
        int offset = (int) (targetChild.getX() - center);
        // Scroll to the desired position
        if (smoothScroll) {
            recyclerView.smoothScrollBy(offset, 0);
        } else {
            recyclerView.scrollBy(offset, 0);
        }
    }
}
