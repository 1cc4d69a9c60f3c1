/*
 * On each scroll of the panel's list, selects the item midway between the first and last visible
 * positions.
 */
package ui.editserver.bg;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;

public final class CenterItemScrollListener extends RecyclerView.OnScrollListener {
    public final EditServerBackgroundPanel panel;

    public CenterItemScrollListener(EditServerBackgroundPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Select the item in the middle of the visible range
        int first = ((LinearLayoutManager) panel.binding.rvList.getLayoutManager()).findFirstVisibleItemPosition();
        int last = ((LinearLayoutManager) panel.binding.rvList.getLayoutManager()).findLastVisibleItemPosition();
        // Rounding up breaks ties toward the later item: first 2 and last 5 give 3.5, so position
        // 4.
        int center = (int) Math.ceil((first + last) / 2f);
        panel.updateSelectionByPosition(center);
    }
}
