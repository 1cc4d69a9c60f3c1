package stubs.shadows;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's media store (the MediaStore provider, authority "media"), which
 * Robolectric does not have; the start command registers it for the run. A query of images lists
 * the image files in the device's DCIM and Pictures folders (subfolders included), newest first. An
 * insert (an image or video the app saves to the gallery) makes the file RELATIVE_PATH/DISPLAY_NAME
 * on the device's storage, of the MIME_TYPE given; openFile writes it, update keeps it, delete removes it.
 */
public final class DeviceMediaStore extends ContentProvider {
    private final Map<Long, File> inserted = new HashMap<>();
    private final Map<File, String> types = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (!uri.getPathSegments().contains("images")) {
            return cursor;
        }
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        images.sort(Comparator.comparingLong(File::lastModified).reversed().thenComparing(File::getPath));
        for (File image : images) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (MediaStore.MediaColumns.DATA.equals(columns[i])) {
                    row[i] = image.getPath();
                } else if (MediaStore.MediaColumns.DISPLAY_NAME.equals(columns[i])) {
                    row[i] = image.getName();
                } else if (MediaStore.MediaColumns.DATE_MODIFIED.equals(columns[i])) {
                    row[i] = image.lastModified() / 1000;
                } else if (MediaStore.MediaColumns.MIME_TYPE.equals(columns[i])) {
                    row[i] = types.get(image);
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                collect(file, out);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp|heic)")) {
                out.add(file);
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String folder = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (folder == null) {
            folder = uri.getPathSegments().contains("video") ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        }
        // The public folder of that path (Robolectric's getExternalStorageDirectory is another root).
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        file.getParentFile().mkdirs();
        synchronized (inserted) {
            long id = inserted.size() + 1;
            inserted.put(id, file);
            types.put(file, values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
            return ContentUris.withAppendedId(uri, id);
        }
    }

    private File file(Uri uri) {
        synchronized (inserted) {
            return inserted.get(ContentUris.parseId(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return file(uri) != null ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        File file = file(uri);
        return file != null && file.delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
