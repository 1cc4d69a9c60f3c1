/*
 * Reads the device's image rows from MediaStore and turns each one whose file still exists into an
 * image FileItem, newest first. It also copies an image file into the shared Pictures folder,
 * under a subfolder named after the app's label. On Android 10 and later the copy goes through a
 * MediaStore insert and its output stream, and the new row is removed if writing fails. On older
 * versions it is a plain file copy followed by a media scan. Both paths swallow errors: listing
 * returns whatever was gathered, and saving returns false.
 */
package app.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.calvinia.face.app.bean.FileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.core.AppHolder;
import app.util2.FileUtils;

/**
 * The device gallery: lists its photos (newest first) for the album, and saves result images
 * into it through MediaStore (Pictures/<app name>).
 */
public final class MediaManager {

    public static volatile MediaManager instance;

    /** Every image of the gallery whose file exists, newest first. */
    public List<FileItem> getPhotos() {
        List<FileItem> items = new ArrayList<>();
        ContentResolver resolver = AppHolder.context.getContentResolver();
        // The cursor is read by position below, so this order fixes the indices: 0 is the path, 1
        // the name and 2 the modified time.
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED};
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor means the query could not run, so an empty list is returned.
            if (cursor == null) {
                return items;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is gone, are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // DATE_MODIFIED is in seconds, so it is turned into milliseconds. For example,
                // 1700000000 becomes 1700000000000, which is stored both as text and as a long.
                long modified = cursor.getLong(2) * 1000L;
                FileItem item = new FileItem(path, cursor.getString(1), String.valueOf(modified), modified);
                item.setType(FileItem.MediaType.IMAGE);
                items.add(item);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return items;
    }

    public List<FileItem> queryItems() {
        return getPhotos();
    }

    /**
     * Copies the image file into the gallery; true when it was saved.
     */
    public static boolean saveBitmapFromPath(Context context, String path) {
        // Fails before any MediaStore row is created.
        if (path == null || !new File(path).exists()) {
            return false;
        }
        // The type and the name's extension come from the picture's data: cache files such as
        // compare_3.raw hold PNG data under another extension.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is decoded, so no pixels are allocated. outMimeType stays null for an
        // unrecognised format, and the type then falls back to JPEG.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        String mime = bounds.outMimeType == null ? "image/jpeg" : bounds.outMimeType;
        // For example, "image/png" gives "1700000000000.png", while JPEG gives ".jpg" rather than
        // ".jpeg".
        String name = System.currentTimeMillis() + "." + ("image/jpeg".equals(mime) ? "jpg" : mime.substring(mime.indexOf('/') + 1));
        String album = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, mime);
                // RELATIVE_PATH needs API 29, which is why this branch is limited to Q and later.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + album);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                try (InputStream in = new FileInputStream(path); OutputStream out = resolver.openOutputStream(uri)) {
                    if (out == null) {
                        // Removes the empty row so the gallery is not left with a blank entry.
                        resolver.delete(uri, null, null);
                        return false;
                    }
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException | RuntimeException e) {
                    // Drops the partly written row, then rethrows to the outer catch, which
                    // returns false.
                    resolver.delete(uri, null, null);
                    throw e;
                }
                return true;
            }
            // Before Q the public Pictures directory is written directly, and success depends on
            // copyFile's result.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), album);
            File target = new File(dir, name);
            if (!FileUtils.copyFile(new File(path), target)) {
                return false;
            }
            // The callback is null, so true is returned without waiting for the scan to finish.
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, new String[]{mime}, null);
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
}
