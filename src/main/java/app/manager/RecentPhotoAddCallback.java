/*
 * Runs once the stored recent list has loaded. It builds a new list with the item first and no
 * earlier entry of the same path, makes that list the manager's current one, and queues its JSON
 * for writing to RecentPhotoManager's file path.
 */
package app.manager;

import com.calvinia.face.app.bean.FileItem;

import java.util.ArrayList;
import java.util.List;

import app.ads3.Callback;
import app.callbacks.DispatchRunnable2;
import app.fenvinia.ThreadUtils;
import app.util2.JsonUtils;

/**
 * Receives the loaded recent list, moves item to its front (one entry per path) and saves the
 * list to recent_photo.json in the background (DispatchRunnable2 8).
 */
public final class RecentPhotoAddCallback implements Callback {

    public final RecentPhotoManager manager;
    public final FileItem item;

    public RecentPhotoAddCallback(RecentPhotoManager manager, FileItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void onCallback(Object loaded) {
        // Copies the loaded list so the object passed in is not changed. The cast assumes it holds
        // FileItems.
        List<FileItem> photos = loaded == null ? new ArrayList<>() : new ArrayList<>((List<FileItem>) loaded);
        String path = item.getFilePath();
        // Walks backwards so a removal does not shift indices not yet visited. A null path removes
        // nothing.
        for (int i = photos.size() - 1; i >= 0; i--) {
            if (path != null && path.equals(photos.get(i).getFilePath())) {
                photos.remove(i);
            }
        }
        photos.add(0, item);
        // Memory is updated before the save, so readers see the new list even if the write is
        // skipped.
        manager.photos = photos;
        String json = JsonUtils.toJson(photos);
        if (json != null) {
            ThreadUtils.runBackground(new DispatchRunnable2(8, RecentPhotoManager.getFilePath(), json));
        }
    }
}
