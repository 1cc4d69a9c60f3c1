package app.tasks;

import android.app.Activity;

import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.album.AlbumPhotoAdapter;

import java.util.List;

/**
 * Shows a photo list in an album grid on the UI thread: kind 0 on the album screen, kind 1 on the
 * "+" album. With addDemo the style's demo pictures come first.
 */
public final class DrawBitmapTask implements Runnable {
    public final Activity activity;
    public final List<FileItem> items;
    public final boolean addDemo;
    public final int kind;

    public DrawBitmapTask(Activity activity, List<FileItem> items, boolean addDemo, int kind) {
        this.activity = activity;
        this.items = items;
        this.addDemo = addDemo;
        this.kind = kind;
    }

    @Override
    public void run() {
        AlbumPhotoAdapter adapter = kind == 0 ? ((AlbumActivity) activity).photoAdapter
                : ((AlbumAddActivity) activity).photoAdapter;
        if (adapter == null) {
            return;
        }
        adapter.loadItems(items, addDemo);
        adapter.notifyDataSetChanged();
    }
}
