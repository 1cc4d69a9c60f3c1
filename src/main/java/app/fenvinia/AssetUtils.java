package app.fenvinia;

import android.content.Context;
import android.text.TextUtils;

import app.util.AppUtils;
import com.prilaren.utils.EncryptShaderUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class provides utility methods for working with Android asset resources.
 *
 * Responsibilities:
 *  - Copy files and directories from assets to internal storage.
 *  - Ensure parent directories exist before creating files.
 *  - Check existence of assets either at root or within specific directories.
 *  - Read shaders from assets using EncryptShaderUtil.
 *
 * Relationships:
 *  - Uses AssetManager to list and open asset files.
 *  - Uses FileOutputStream and InputStream for file operations.
 *  - Relies on EncryptShaderUtil to read shader sources.
 *  - Provides helper methods for safe file handling and existence checks.
 */
public final class AssetUtils {

    /**
     * AssetManager.list returns an empty array for a file, so an empty result means the path is
     * copied as a single file. Errors are printed and end the copy at that point.
     */
    public static void copyAssetDir(Context context, String assetSrcDirPath, String destSrcDirPath) {
        try {
            String[] files = context.getAssets().list(assetSrcDirPath);
            File destDir = new File(destSrcDirPath);
            if (files.length > 0) {
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                for (String file : files) {
                    String srcFilePath = assetSrcDirPath + "/" + file;
                    String destFilePath = destSrcDirPath + "/" + file;
                    File destFile = new File(destFilePath);
                    // Existing destinations are skipped entirely, including directories, so
                    // nothing is overwritten and a partly copied directory is not completed.
                    if (!destFile.exists()) {
                        copyAssetDir(context, srcFilePath, destFilePath);
                    }
                }
            } else {
                if (!destDir.exists()) {
                    try (InputStream input = context.getAssets().open(assetSrcDirPath);
                         FileOutputStream output = new FileOutputStream(destDir)) {
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        while ((len = input.read(buffer)) != -1) {
                            output.write(buffer, 0, len);
                        }
                        output.flush();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as FileUtils.createFileWithParents: a path with no parent is not created, and the
     * results are ignored.
     */
    public static void ensureParentFile(File file) throws IOException {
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
     * An asset counts as present only if it can be opened. Any exception, including a missing
     * path, returns false.
     */
    public static boolean assetExists(String assetFilePath) {
        if (assetFilePath == null) return false;
        try {
            AppUtils.context.getAssets().open(assetFilePath).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean assetExistsIn(String assetFileName, String assetDir) {
        if (TextUtils.isEmpty(assetFileName)) return false;
        if (assetDir == null) return false;
        // Normalises the directory to a prefix: "/" becomes the asset root "", other names get a
        // trailing slash. For example, ("a.png", "img") opens "img/a.png", and ("a.png", "/")
        // opens "a.png". An empty assetDir stays the root.
        if (assetDir.length() == 1 && assetDir.equals("/")) {
            assetDir = "";
        } else if (assetDir.length() == 1) {
            assetDir += "/";
        } else if (assetDir.length() > 1 && !assetDir.endsWith("/")) {
            assetDir += "/";
        }
        try {
            String assetPath = assetDir + assetFileName;
            AppUtils.context.getAssets().open(assetPath).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String readShader(String assetFilePath) {
        return EncryptShaderUtil.instance.getShaderStringFromAsset(assetFilePath);
    }

}
