/*
 * Span lookup for the album grid that gives every position a span of one cell, whatever view type
 * the photo adapter reports.
 */
package album.controls;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calvinia.face.app.feature.album.AlbumAddActivity;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class AlbumSpanSizeLookup2 extends GridLayoutManager.SpanSizeLookup {

    public final AlbumAddActivity activity;

    @Override
    public int getSpanSize(int i) {
        activity.photoAdapter.getItemViewType(i);
        return 1;
    }
}
