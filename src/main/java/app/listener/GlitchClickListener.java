/*
 * Routes a click from one of two row kinds, chosen by constructor. A glitch row (mode 0) hands its
 * glitch to the test glitch activity through ThreadUtils.execute as a UiActionTask with code 1. An
 * album folder row (mode 1) becomes the adapter's selected folder. Folder selection is tracked by
 * the item object itself rather than by an index, so the previous row's position is looked up in
 * the adapter's list at click time.
 */
package app.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.MultiCallback;
import app.callbacks.UiActionTask;
import app.fenvinia.ThreadUtils;

import com.garviria.filterset.activity.TestGlitchActivity;
import com.garviria.filterset.adapter.ModuleFSGlitchAdapter;
import com.calvinia.face.app.bean.LocalAlbumFolder;
import com.calvinia.face.app.feature.album.AlbumFolderAdapter;
import com.calvinia.face.app.feature.base.BaseAdapter;

import java.util.List;

import prilaren.com.pack.bean.Glitch;

public final class GlitchClickListener implements View.OnClickListener {

    public final int mode;
    public final RecyclerView.ViewHolder holder;
    public final int position;
    public final Object data;

    public GlitchClickListener(ModuleFSGlitchAdapter.GlitchViewHolder holder, int position, Glitch data) {
        this.mode = 0;
        this.holder = holder;
        this.position = position;
        this.data = data;
    }

    public GlitchClickListener(AlbumFolderAdapter.FolderViewHolder holder, LocalAlbumFolder data, int position) {
        this.mode = 1;
        this.holder = holder;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ModuleFSGlitchAdapter.GlitchViewHolder holder =
                        (ModuleFSGlitchAdapter.GlitchViewHolder) this.holder;
                Glitch glitch = (Glitch) data;

                ModuleFSGlitchAdapter.GlitchClickListener listener = holder.adapter.listener;
                if (listener != null) {
                    TestGlitchActivity activity =
                            (TestGlitchActivity) ((MultiCallback) listener).owner;
                    ThreadUtils.execute(new UiActionTask(1, activity, glitch));
                }
                break;
            }
            default: {
                AlbumFolderAdapter.FolderViewHolder holder =
                        (AlbumFolderAdapter.FolderViewHolder) this.holder;
                LocalAlbumFolder albumFolder = (LocalAlbumFolder) data;

                AlbumFolderAdapter adapter = holder.adapter;
                // This is a reference comparison. Clicking the folder that is already selected
                // does nothing, and the item listener is not called either.
                if (adapter.selectedItem == albumFolder) {
                    return;
                }

                // lastIndex stays -1 when there is no list or no earlier selection. indexOf also
                // returns -1 when the old folder is not in the list.
                int lastIndex = -1;
                List<LocalAlbumFolder> files = adapter.items;
                Object selectedItem = adapter.selectedItem;
                if (files != null && selectedItem != null) {
                    lastIndex = files.indexOf(selectedItem);
                }
                adapter.selectedItem = albumFolder;
                // The clicked row shows its select tag directly through its binding. Only the
                // previously selected row is rebound through the adapter.
                holder.binding.ivSelectTag.setVisibility(View.VISIBLE);
                adapter.notifyItemChanged(lastIndex);
                BaseAdapter.ItemClickListener<LocalAlbumFolder> listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(position, albumFolder);
                }
                break;
            }
        }
    }

}
