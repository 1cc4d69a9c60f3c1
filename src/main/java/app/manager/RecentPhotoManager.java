package app.manager;

import com.calvinia.face.app.bean.FileItem;

import java.io.File;
import java.util.List;

import app.util2.FileUtils;

/**
 * The album's "Recent" tab: photos the user opened, newest first, kept in
 * filesDir/recent_photo.json. Loading (BackgroundTaskRunnable 6) fills photos; adding
 * (DispatchRunnable2 9 -> RecentPhotoAddCallback) loads, puts the item in front and saves.
 */
public final class RecentPhotoManager {

    public static final RecentPhotoManager instance = new RecentPhotoManager();
    public static final String FILE_NAME = "recent_photo.json";

    public List<FileItem> photos;

    public static String getFilePath() {
        return FileUtils.getFilesDirPath() + File.separator + FILE_NAME;
    }
}
