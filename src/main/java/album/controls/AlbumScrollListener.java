/*
 * Slides the header of AlbumActivity as the photo grid scrolls. On each scroll event it estimates
 * the scrolled distance from the first visible item and turns that into an offset for the button
 * row. It then clamps the offset and passes it to activity.onSlide.
 */
package album.controls;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.album.AlbumActivity;

public final class AlbumScrollListener extends RecyclerView.OnScrollListener {
    public final AlbumActivity activity;

    public AlbumScrollListener(AlbumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemPos = this.activity.gridLayoutManager.findFirstVisibleItemPosition();
        View firstVisibleItemView = this.activity.gridLayoutManager.findViewByPosition(visibleItemPos);
        int firstVisibleItemTop;
        if (firstVisibleItemView == null) {
            firstVisibleItemTop = 0;
        } else {
            int itemHeight = firstVisibleItemView.getHeight();
            int rows = visibleItemPos / this.activity.gridLayoutManager.getSpanCount();
            // The scroll distance assumes equal row heights: rows above, times item height plus
            // spacing, minus the item's top. For example, position 9 with span 4 is row 2, and
            // height 200, spacing 10 and top -50 give 2*210+50 = 470.
            firstVisibleItemTop = (itemHeight + AlbumActivity.ITEM_SPACING_DP5) * rows - firstVisibleItemView.getTop();
        }
        int distance = firstVisibleItemTop;
        AlbumActivity activity = this.activity;
        int distance2 = -(activity.binding.llAlbumButtons.getTop() + distance);
        // At the very top, with the preview not translated, there is nothing to move, so onSlide
        // is skipped.
        if (distance == 0 && activity.binding.rlPreview.getTranslationY() == 0.0f) {
            return;
        }
        // The offset is kept between 0 and a lower bound that leaves rlTips' height of the header
        // showing. For example, a row top of 600 and a tips height of 100 clamp it to the range
        // -500 to 0.
        distance2 = Math.min(distance2, 0);
        distance2 = Math.max(distance2, (-activity.binding.llAlbumButtons.getTop()) + activity.binding.rlTips.getHeight());
        activity.onSlide(distance2);
    }
}
