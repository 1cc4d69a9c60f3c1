/*
 * Runnable whose mode picks one of two jobs on an AlbumActivity. Mode 0 shows a
 * PermissionHintDialog only on the first run, tracked by one of two preference flags. Any other
 * mode moves the photo list below the button row, using a top margin and top padding taken from
 * that row, and then shows all file items.
 */
package album.controls;

import android.view.View;
import android.view.ViewGroup;

import com.calvinia.face.app.feature.album.AlbumActivity;

import app.dialog.PermissionHintDialog;
import app.manager.HomeCartoonSelection;
import app.prefs.PrefsManager;
import app.prefs2.PrefsStore;

public final class AlbumHintTask implements Runnable {

    public final int mode;
    public final AlbumActivity activity;

    public AlbumHintTask(AlbumActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean isFirst;
        switch (mode) {
            case 0: {
                int itemSpacing = AlbumActivity.ITEM_SPACING_DP5;
                activity.getClass();
                // Type -1 uses a separate flag, so the hint appears once for that case and once
                // for every other type.
                boolean isAdd = HomeCartoonSelection.instance.resolveType() == -1;
                if (isAdd) {
                    // The flag is read before it is set to true. The first run therefore sees
                    // false and shows the dialog, and later runs see true and skip it.
                    isFirst = ((PrefsStore) PrefsManager.getInstance().store).prefs.getBoolean("1_2_album_hint_add", false);
                    ((PrefsStore) PrefsManager.getInstance().store).putBoolean("1_2_album_hint_add", true);
                } else {
                    isFirst = ((PrefsStore) PrefsManager.getInstance().store).prefs.getBoolean("1_2_album_hint", false);
                    ((PrefsStore) PrefsManager.getInstance().store).putBoolean("1_2_album_hint", true);
                }
                if (!isFirst) {
                    PermissionHintDialog dialog = new PermissionHintDialog(activity);
                    dialog.show();
                    break;
                }
                break;
            }
            default: {
                // The button row's height and top are read here, so the list only lands in the
                // right place once that row has been laid out.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.binding.rvPhoto.getLayoutParams();
                params.topMargin = activity.binding.llAlbumButtons.getHeight();
                activity.binding.rvPhoto.setLayoutParams(params);

                View contentLayout = activity.binding.rvPhoto;
                contentLayout.setPadding(contentLayout.getPaddingLeft(), activity.binding.llAlbumButtons.getTop(),
                        activity.binding.rvPhoto.getPaddingRight(), activity.binding.rvPhoto.getPaddingBottom());
                activity.showFileItems(activity.allFileItems);
                break;
            }
        }
    }
}
