/*
 * Holds two callbacks for the album screen. When FenviNiaLoader reports that it is done, a
 * UiTaskRunnable is scheduled on the UI thread. When a folder is picked, its items are shown and
 * kept as recentItems, the popup closes and the folded Recent button shows the folder's name.
 */
package album.controls;

import app.export.UiTaskRunnable;
import app.fenvinia.FenviNiaLoader;

import com.calvinia.face.app.bean.LocalAlbumFolder;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.base.BaseAdapter;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class FolderSelectListener implements BaseAdapter.ItemClickListener, FenviNiaLoader.DoneCallback {

    public final AlbumAddActivity activity;

    @Override
    public void callback() {
        activity.runOnUiThread(new UiTaskRunnable(activity, 8));
    }

    @Override
    public void onItemClick(int position, Object data) {
        LocalAlbumFolder folder = (LocalAlbumFolder) data;
        // A null folder is ignored and the popup stays as it is.
        if (folder != null) {
            activity.showItems(folder.getFileItems(), true);
            activity.recentItems = folder.getFileItems();
            activity.togglePopup(false);
            activity.binding.btnRecent.setFolded(true);
            activity.binding.btnRecent.setText(folder.getName());
        }
    }
}
