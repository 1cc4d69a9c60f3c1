/*
 * Reads image metadata without decoding pixels: getImageSize returns width and height for an
 * asset, a resource, or a file path or content URI, and getExifRotation turns the EXIF orientation
 * tag into a clockwise angle. getImageSize rethrows any failure unchanged, while getExifRotation
 * logs I/O errors and reports 0.
 */
package app.imageutil;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import app.core.AppHolder;
import app.media.MediaPathUtil;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtil {

    // {width, height}，读取失败时为 -1
    public static int[] getImageSize(int type, String path) {
        int[] result = new int[]{-1, -1};
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, so outWidth and outHeight are filled without allocating a
            // bitmap.
            options.inJustDecodeBounds = true;
            // type 1 reads an asset path, 2 a resource id written as decimal text, 0 a file path
            // or content URI; any other value returns {-1, -1} at once.
            if (type == 1) {
                try (InputStream is = AppHolder.context.getAssets().open(path)) {
                    BitmapFactory.decodeStream(is, null, options);
                }
            } else if (type == 2) {
                // A non-numeric path throws NumberFormatException, which the outer catch rethrows.
                int resId = Integer.parseInt(path);
                BitmapFactory.decodeResource(AppHolder.context.getResources(), resId, options);
            } else if (type == 0) {
                if (MediaPathUtil.isContentUri(path)) {
                    Uri uri = Uri.parse(path);
                    ContentResolver cr = AppHolder.context.getContentResolver();
                    try (ParcelFileDescriptor fd = cr.openFileDescriptor(uri, "r")) {
                        if(fd!=null) BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
                    }

                } else {
                    BitmapFactory.decodeFile(path, options);
                }
            } else {
                return result;
            }
            // Size is copied only when both sides are positive, e.g. a 4000 by 3000 image gives
            // {4000, 3000}; an unreadable image leaves {-1, -1}.
            if (options.outWidth > 0 && options.outHeight > 0) {
                result[0] = options.outWidth;
                result[1] = options.outHeight;
            }
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


    //获取图片旋转角度
    public static int getExifRotation(String path) {
        int degree = 0;
        try {
            ExifInterface exif;
            if (MediaPathUtil.isContentUri(path)) {
                Uri uri = Uri.parse(path);
                ContentResolver cr = AppHolder.context.getContentResolver();
                try (ParcelFileDescriptor fd = cr.openFileDescriptor(uri, "r")) {
                    if (fd == null) return 0;
                    // The descriptor closes when the try block ends, after the constructor has
                    // read the attributes.
                    exif = new ExifInterface(fd.getFileDescriptor());
                }
            } else {
                exif = new ExifInterface(path);
            }
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to angles; normal, flipped, transposed or missing
            // tags give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            Log.d("BitmapUtil", "readPictureDegree: ", e);
        }
        return degree;
    }

    // 原样抛出任意异常，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
