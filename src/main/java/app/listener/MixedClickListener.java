/*
 * Dispatches clicks for an art row, an album photo row or a loop pager, chosen by mode. The target
 * is a view holder or an adapter depending on the mode. Art clicks apply the QuateVik straight to
 * the test art activity. Photo clicks pass ClickFilter and then reach the adapter's item listener
 * with a position adjusted by item type. Pager clicks only run the repeated-click check on the
 * captured view.
 */
package app.listener;

import android.view.View;

import app.callbacks.MultiCallbackHandler;
import app.click.ClickFilter;

import com.garviria.filterset.activity.TestArtActivity;
import com.garviria.filterset.adapter.ModuleArtAdapter;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.feature.album.AlbumPhotoAdapter;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.view.loopviewpager.LoopViewPagerAdapter;

import prilaren.com.pack.bean.QuateVik;

public final class MixedClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * This is held as Object because in the default mode it is an adapter rather than a view
     * holder.
     */
    public final Object target;
    public final int position;
    public final Object data;

    public MixedClickListener(ModuleArtAdapter.ArtViewHolder target, int position, QuateVik data) {
        this.mode = 0;
        this.target = target;
        this.position = position;
        this.data = data;
    }

    /**
     * The caller picks mode here. Mode 0 needs an ArtViewHolder with an QuateVik, mode 1 a
     * PhotoViewHolder with a FileItem, and any other value a LoopViewPagerAdapter with a View.
     */
    public MixedClickListener(Object target, int position, int mode, Object data) {
        this.mode = mode;
        this.target = target;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ModuleArtAdapter.ArtViewHolder holder = (ModuleArtAdapter.ArtViewHolder) target;
                QuateVik quateVik = (QuateVik) data;

                ModuleArtAdapter.ArtClickListener listener = holder.adapter.listener;
                if (listener != null) {
                    TestArtActivity activity =
                            (TestArtActivity) ((MultiCallbackHandler) listener).target;
                    activity.applyQuateVik(quateVik);
                }
                break;
            }
            case 1: {
                AlbumPhotoAdapter.PhotoViewHolder holder = (AlbumPhotoAdapter.PhotoViewHolder) target;
                FileItem fileItem = (FileItem) data;

                // 过滤点击
                if (ClickFilter.isRepeatedClick(holder.itemView)) {
                    return;
                }

                BaseAdapter.ItemClickListener listener = holder.adapter.itemClickListener;
                if (listener != null) {
                    // For CELEBS items the reported index is one less than the adapter position,
                    // so position 3 becomes index 2. Other types report the position unchanged.
                    int photoIndex = fileItem.getType() == FileItem.MediaType.CELEBS ?
                            position - 1 : position;
                    listener.onItemClick(photoIndex, fileItem);
                }
                break;
            }
            default: {
                LoopViewPagerAdapter adapter = (LoopViewPagerAdapter) target;
                // The repeat check uses the captured view, not the view passed to onClick.
                View view2 = (View) data;

                // 过滤点击
                if (ClickFilter.isRepeatedClick(view2)) {
                    return;
                }

                break;
            }
        }
    }

}
