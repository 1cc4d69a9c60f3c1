package panel;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.haircut.bottompanel.HairEditBottomPanel;

/**
 * While the user scrolls the hair list, the category tab of the first visible item is selected.
 * A scroll started by a tab tap keeps the tapped tab.
 */
public final class PanelScrollListener extends RecyclerView.OnScrollListener {
    public final HairEditBottomPanel panel;

    public PanelScrollListener(HairEditBottomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            panel.scrollingToGroup = false;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (panel.scrollingToGroup) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        panel.selectGroup(panel.getGroupOf(first));
    }
}
