/*
 * Spaces the cells of a three-column album grid. Every row after the first gets
 * AlbumAddActivity.itemSpacing above it, and each horizontal gap is split between the two
 * neighbouring cells so the gap totals one spacing while the outer edges stay flush.
 */
package album.controls;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.album.AlbumAddActivity;

public final class AlbumItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spacing = AlbumAddActivity.itemSpacing;
        int position = parent.getChildAdapterPosition(view);
        // The offsets assume three columns, so a grid laid out with another span count would get
        // uneven gaps.
        int spanCount = 3;

        if (position >= spanCount) {
            outRect.top = spacing;
        }

        int column = position % spanCount;

        // Example with spacing 30: columns 0, 1 and 2 get left 0, 10, 20 and right 20, 10, 0, so
        // each inner gap is 20+10 or 10+20, which is 30.
        outRect.left = (int) (column * spacing / (float) spanCount);
        outRect.right = (int) ((spanCount - column - 1) * spacing / (float) spanCount);
    }
}
