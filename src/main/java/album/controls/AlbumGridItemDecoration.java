/*
 * Spaces items of a four-column grid by AlbumActivity.ITEM_SPACING_DP5. Every row after the first
 * gets that gap above it. Each column gets a share of the gap on its left and right, so
 * neighbouring items end up separated by the full spacing.
 */
package album.controls;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.album.AlbumActivity;

public final class AlbumGridItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemSpacing = AlbumActivity.ITEM_SPACING_DP5;
        int position = parent.getChildAdapterPosition(view);
        if (position >= 4) {
            outRect.top = itemSpacing;
        }
        // With a spacing of 20, column 0 gets left 0 and right 15, column 1 gets 5 and 10, and
        // column 3 gets 15 and 0. Each gap between neighbours therefore sums to 20, and the outer
        // edges get none.
        int column = position % 4;
        outRect.left = (int) ((float) (column * itemSpacing) / 4.0F);
        outRect.right = (int) ((float) ((4 - column - 1) * itemSpacing) / 4.0F);
    }
}
