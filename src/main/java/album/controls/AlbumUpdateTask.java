/*
 * Runnable that does one of three jobs on an AlbumActivity, chosen by mode. Mode 0 shrinks the
 * import animation view, keeping its aspect ratio, to fit half the space below the button row.
 * Mode 1 hides the animation container and shows the face items unless isNotFaceMode is set;
 * AlbumLoadCallback posts this mode on the UI thread. Any other mode loads the photos, builds an
 * All folder plus one folder per parent directory, shows all items, sends the folder list to the
 * main thread and submits the items to FenviNiaLoader; PermissionCallback starts it with mode 2 on
 * a background thread.
 */
package album.controls;

import android.view.View;
import android.view.ViewGroup;

import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.bean.LocalAlbumFolder;
import com.calvinia.face.app.feature.album.AlbumActivity;

import app.manager.MediaManager;
import app.fenvinia.FenviNiaLoader;
import app.fenvinia.ThreadUtils;
import app.callbacks.DispatchRunnable2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AlbumUpdateTask implements Runnable {

    public final int mode;
    public final AlbumActivity activity;

    public AlbumUpdateTask(AlbumActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // A root height of 2000 and a button row bottom of 400 give a limit of 800.
                int maxHeight = (activity.binding.rootView.getHeight() - activity.binding.llAlbumButtons.getBottom()) / 2;
                float ratio = (float) activity.binding.lottieImport.getHeight() / activity.binding.lottieImport.getWidth();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.binding.lottieImport.getLayoutParams();
                if (maxHeight < params.height) {
                    params.height = maxHeight;
                    // The width follows the new height through the measured height-to-width ratio.
                    // A view measured 400 wide and 600 tall has a ratio of 1.5, so a height of 300
                    // gets a width of 200. Resizing happens only when the set height is above the
                    // limit.
                    params.width = (int) (((float) params.height) / ratio);
                    activity.binding.lottieImport.setLayoutParams(params);
                }
                break;
            }
            case 1: {
                activity.binding.clLottie.setVisibility(View.INVISIBLE);
                if (!activity.isNotFaceMode)
                    activity.showFileItems(activity.faceFileItems);
                break;
            }
            default: {
                int itemSpacing = AlbumActivity.ITEM_SPACING_DP5;
                activity.getClass();
                // lazily create the shared media manager
                if (MediaManager.instance == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each creating a manager.
                    synchronized (MediaManager.class) {
                        if (MediaManager.instance == null) {
                            MediaManager.instance = new MediaManager();
                        }
                    }
                }
                List<FileItem> photos = MediaManager.instance.getPhotos();
                // A new list is made, so later changes to the manager's list do not change
                // allFileItems.
                activity.allFileItems = new ArrayList<>(photos);
                List<LocalAlbumFolder> folders = new ArrayList<>();
                LocalAlbumFolder allFolder = new LocalAlbumFolder();
                allFolder.setFileItems(activity.allFileItems);
                allFolder.setName(activity.getString(R.string.All));
                // The All folder comes first and holds the allFileItems list itself, not a copy.
                folders.add(allFolder);
                HashMap<String, List<FileItem>> map = new HashMap();
                for (FileItem item : activity.allFileItems) {
                    // Items are grouped by parent path. The first item from a path creates that
                    // folder, so folders keep the order in which their paths first appear.
                    List<FileItem> items = map.get(item.getParentPath());
                    if (items == null) {
                        items = new ArrayList<>();
                        LocalAlbumFolder loc = new LocalAlbumFolder();
                        // The name is the last path segment, so /storage/DCIM/Camera gives Camera.
                        // A path with no slash gives lastIndexOf -1, and the whole path is used.
                        String name = item.getParentPath().substring(item.getParentPath().lastIndexOf("/") + 1);
                        loc.setName(name);
                        loc.setPath(item.getParentPath());
                        loc.setFileItems(items);
                        folders.add(loc);
                        map.put(item.getParentPath(), items);
                    }
                    items.add(item);
                }
                activity.showFileItems(activity.allFileItems);
                ThreadUtils.runOnMain(new DispatchRunnable2(4, activity, folders));
                FenviNiaLoader.submit(activity.allFileItems);
                break;
            }
        }
    }
}
