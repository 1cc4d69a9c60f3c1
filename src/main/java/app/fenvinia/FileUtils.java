package app.fenvinia;

import android.util.Log;

import app.core.AppHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class provides utility methods for file operations.
 *
 * Responsibilities:
 *  - Copy files from a source path to a target path.
 *  - Delete files and directories recursively.
 *  - Ensure parent directories exist before creating files.
 *  - Clear cache directories while preserving specific folders.
 *  - Generate image paths in the cache directory and resolve the files directory.
 *
 * Relationships:
 *  - Works with File objects from java.io.
 *  - Uses FileInputStream and FileOutputStream for copying file contents.
 *  - Provides helper methods for directories and temporary files.
 */
public class FileUtils {

    /**
     * Returns silently when a path is null or the source is missing. I/O errors are only printed,
     * so the caller cannot tell whether the copy succeeded.
     */
    public static void copyFile(String inPath, String outPath) {
        if (inPath == null || outPath == null) {
            return;
        }
        File inFile = new File(inPath);
        File outFile = new File(outPath);
        if (!inFile.exists()) {
            return;
        }
        // 输入流和输出流
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(inFile);
            // The target is created with its parent directories before writing. An existing target
            // is truncated by FileOutputStream.
            createFileWithParents(outFile);
            fos = new FileOutputStream(outFile);
            int c = -1;
            byte buffer[] = new byte[1024];
            while ((c = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A path with no parent part, such as "a.txt", is not created. The results of mkdirs and
     * createNewFile are ignored.
     */
    public static void createFileWithParents(File file) throws IOException {
        if (file.getParent() != null && !new File(file.getParent()).exists()) {
            new File(file.getParent()).mkdirs();
        }
        if (file.getParent() != null) {
            if (!file.exists()) {
                file.createNewFile();
            }
        }
    }

    /**
     * Children are deleted before their directory, because File.delete does not remove a non-empty
     * directory. A missing path is only logged.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // listFiles returns null for an unreadable directory; then only the delete of the
                // directory itself is tried.
                File files[] = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
            }
            file.delete();
        } else {
            Log.e("Files", "file is not exist！");
        }
    }

    public static void clearCacheDir(File file) {
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        File files[] = file.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            // Only the top-level entry with this name is kept. The directory itself is never
            // deleted.
            if (!files[i].getName().equals("image_manager_disk_cache")) {
                deleteRecursively(files[i]);
            }
        }
    }

    /**
     * The name is the current millis followed by a random number from 0 to 999, with no separator;
     * for example, 123456 and 42 give "12345642.png". The external cache is used when available,
     * otherwise the internal one.
     */
    public static String newImagePath() {
        if (AppHolder.context.getExternalCacheDir() != null) {
            return AppHolder.context.getExternalCacheDir() + File.separator + (System.currentTimeMillis() + "" +
                    (int) (Math.random() * 1000)) + ".png";
        }
        return AppHolder.context.getCacheDir() + File.separator + (System.currentTimeMillis() + "" +
                (int) (Math.random() * 1000)) + ".png";
    }

    /**
     * Falls back to the internal files directory when external storage is unavailable.
     */
    public static String getFilesDirPath() {
        if (AppHolder.context.getExternalFilesDir(null) != null) {
            return AppHolder.context.getExternalFilesDir(null).getAbsolutePath();
        }
        return AppHolder.context.getFilesDir().getAbsolutePath();
    }

}
