package panel;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.haircut.HairCategory;
import com.calvinia.face.app.feature.haircut.bottompanel.HairEditBottomPanel;

/**
 * A tap on a category tab scrolls the hair list to that category's first item. The hair list is
 * the tabs' lists one after another, in tab order.
 */
public final class GroupItemClickListener implements BaseAdapter.ItemClickListener<HairCategory> {
    public final HairEditBottomPanel panel;

    public GroupItemClickListener(HairEditBottomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(int position, HairCategory item) {
        int start = panel.getGroupStart(position);
        if (start < 0) {
            return;
        }
        panel.scrollingToGroup = true;
        LinearLayoutManager lm = (LinearLayoutManager) panel.binding.bottomList.getLayoutManager();
        if (lm != null) {
            lm.scrollToPositionWithOffset(start, 0);
        }
    }
}
