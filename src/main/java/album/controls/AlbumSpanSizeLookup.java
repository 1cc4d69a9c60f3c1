/*
 * Gives the grid span size for each photo adapter position.
 */
package album.controls;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calvinia.face.app.feature.album.AlbumActivity;

public final class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final AlbumActivity activity;

    public AlbumSpanSizeLookup(AlbumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        int type = this.activity.photoAdapter.getItemViewType(position);
        // Both branches return 1, so every item, view type 1 or not, fills exactly one span.
        return type == 1 ? 1 : 1;
    }
}
