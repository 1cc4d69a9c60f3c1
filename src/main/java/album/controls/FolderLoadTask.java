/*
 * Fills the album screen with items. Mode 0 only shows the activity's cached allItems again, so it
 * relies on allItems being filled already. Any other mode queries MediaManager and stores a copy
 * of the result as allItems. It then builds a folder list that starts with a Recent folder holding
 * every item, followed by one folder per parent directory. Finally it shows the items, posts the
 * folder list to the main thread through ActionRunnable2 and submits the items to FenviNiaLoader.
 */
package album.controls;

import app.callbacks.ActionRunnable2;
import app.manager.MediaManager;
import app.fenvinia.FenviNiaLoader;
import app.fenvinia.ThreadUtils;

import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.bean.LocalAlbumFolder;
import com.calvinia.face.app.feature.album.AlbumAddActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class FolderLoadTask implements Runnable {

    public final AlbumAddActivity activity;
    public final int mode;

    @Override
    public void run() {
        switch (mode) {
            case 0:
                activity.showItems(activity.allItems, true);
                break;
            default:
                // Creates the shared MediaManager on first use; the second null check inside the
                // lock stops two threads that both saw null from each creating one.
                if (MediaManager.instance == null) {
                    synchronized (MediaManager.class) {
                        if (MediaManager.instance == null) {
                            MediaManager.instance = new MediaManager();
                        }
                    }
                }
                List<FileItem> items = MediaManager.instance.queryItems();
                // The copy is a new ArrayList, which the cast in the loop below requires, and the
                // Recent folder holds this same list.
                activity.allItems = new ArrayList<>(items);
                ArrayList<LocalAlbumFolder> folders = new ArrayList<>();
                LocalAlbumFolder recentFolder = new LocalAlbumFolder();
                recentFolder.setFileItems(activity.allItems);
                recentFolder.setName(activity.getString(R.string.Recent));
                folders.add(recentFolder);
                // group the items by their parent directory
                HashMap<String, List<FileItem>> itemsByPath = new HashMap<>();
                for (FileItem item : (ArrayList<FileItem>) activity.allItems) {
                    // Folders are added in the order in which their directory first occurs among
                    // the items; the map returns the existing list for a directory already seen.
                    List<FileItem> folderItems = itemsByPath.get(item.getParentPath());
                    if (folderItems == null) {
                        folderItems = new ArrayList<>();
                        LocalAlbumFolder folder = new LocalAlbumFolder();
                        // The name is the last path segment: for /storage/DCIM/Camera, lastIndexOf
                        // finds the final slash and the name is Camera; a path with no slash gives
                        // -1+1=0 and keeps the whole string.
                        folder.setName(item.getParentPath().substring(item.getParentPath().lastIndexOf("/") + 1));
                        folder.setPath(item.getParentPath());
                        // The empty list is attached to the folder now, and this and later items
                        // are appended to it through the map.
                        folder.setFileItems(folderItems);
                        folders.add(folder);
                        itemsByPath.put(item.getParentPath(), folderItems);
                    }
                    folderItems.add(item);
                }
                activity.showItems(activity.allItems, true);
                ThreadUtils.runOnMain(new ActionRunnable2(5, activity, folders));
                FenviNiaLoader.submit(activity.allItems);
                break;
        }
    }
}
