/*
 * Loads images at a reduced size in two steps: a bounds-only decode gives the dimensions, a
 * power-of-two inSampleSize is chosen from them, and the real decode uses it, optionally followed
 * by an exact scale. The many same-signature wrappers forward to decodeBounds, decodeScaled,
 * loadBitmap or decodeAsset, so a change there reaches every caller. Transform helpers may return
 * their input itself, so any recycling compares first, as fitLongSide, scaleToFit, cropBitmap and
 * blur do. Asset reads go through AppHolder.context, which must be set first.
 */
package app.fenvinia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;

import app.core.AppHolder;
import app.util2.FileUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding (files and assets, subsampled to a size), scaling, cropping, blurring and
 * saving. Decoders return null when the image cannot be read.
 */
public final class BitmapUtils {

    /** How an image is fitted into a target frame. */
    public enum ScaleType {
        CENTER_CROP, FIT_CENTER, FIT_XY
    }

    // ---- bounds ----

    /** Width and height (outWidth/outHeight) of an image file without decoding its pixels. */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Fills only outWidth and outHeight and decodes no pixels; an unreadable file leaves them
        // at -1, which the callers' checks for values of 0 or less reject.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static BitmapFactory.Options readBounds(String path) {
        return decodeBounds(path);
    }

    public static BitmapFactory.Options getBounds(String path) {
        return decodeBounds(path);
    }

    /** EXIF rotation of a JPEG in degrees (0, 90, 180 or 270). */
    public static int getRotation(String path) {
        try {
            // Only the three plain rotations are recognised; a flipped or transposed orientation,
            // a missing tag, or a file that cannot be opened gives 0.
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    // ---- decoding ----

    /** Largest power of two that keeps both sides at least reqW x reqH. */
    private static int sampleSize(int w, int h, int reqW, int reqH) {
        int sample = 1;
        // Doubles while the next halving still meets both targets, e.g. 4000x3000 for 1000x700: 4
        // gives 1000x750, 8 would give 500 wide, so 4; a target of 0 or less keeps 1, a full-size
        // decode.
        while (reqW > 0 && reqH > 0 && w / (sample * 2) >= reqW && h / (sample * 2) >= reqH) {
            sample *= 2;
        }
        return sample;
    }

    /** The file decoded at a power-of-two subsample that stays at least width x height. */
    public static Bitmap decodeScaled(int width, int height, String path) {
        BitmapFactory.Options bounds = decodeBounds(path);
        // Rejects a file that cannot be read as an image before the full decode is attempted.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Powers of two only, so each side can end up almost twice the request; nothing scales it
        // further here.
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampled(int width, int height, String path) {
        return decodeScaled(width, height, path);
    }

    public static Bitmap decodeSampledBitmap(int width, int height, String path) {
        return decodeScaled(width, height, path);
    }

    public static Bitmap decodeBitmap(int width, int height, String path) {
        return decodeScaled(width, height, path);
    }

    /**
     * The file decoded so that its longer side is about maxSide: subsampled by powers of two
     * (never below maxSide); with exact, then scaled down to exactly maxSide.
     */
    public static Bitmap loadBitmap(String path, float maxSide, boolean exact) {
        BitmapFactory.Options bounds = decodeBounds(path);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleForLongSide(bounds.outWidth, bounds.outHeight, maxSide);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Without exact, the long side can be up to almost twice maxSide.
        return exact ? fitLongSide(bitmap, maxSide) : bitmap;
    }

    public static Bitmap decodeScaled(String path, float maxSide, boolean exact) {
        return loadBitmap(path, maxSide, exact);
    }

    public static Bitmap decodeScaledBitmap(String path, float maxSide, boolean exact) {
        return loadBitmap(path, maxSide, exact);
    }

    public static Bitmap loadScaledBitmap(String path, float maxSide, boolean exact) {
        return loadBitmap(path, maxSide, exact);
    }

    public static Bitmap decodeBitmap(String path, float maxSide, boolean exact) {
        return loadBitmap(path, maxSide, exact);
    }

    private static int sampleForLongSide(int w, int h, float maxSide) {
        int sample = 1;
        // Tests only the longer side, e.g. 4032 for maxSide 1080: 2016 passes, so the sample is 2;
        // 1008 fails, leaving a 2016-pixel long side.
        while (Math.max(w, h) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap fitLongSide(Bitmap bitmap, float maxSide) {
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Small enough already, so the same bitmap comes back and is not recycled.
        if (longSide <= maxSide) {
            return bitmap;
        }
        float s = maxSide / longSide;
        // Each side is rounded with a floor of 1 so a thin image keeps a pixel, e.g. 2016x100
        // fitted to 1080 gives 1080x54.
        Bitmap scaled = scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * s)),
                Math.max(1, Math.round(bitmap.getHeight() * s)));
        // scaleBitmap can return its input, so only a different object is recycled; otherwise the
        // returned bitmap would be dead.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static Bitmap decodeAsset(String assetPath) {
        // try-with-resources closes the stream; a missing asset is logged and gives null, and data
        // that is not an image also gives null from decodeStream.
        try (InputStream in = AppHolder.context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeAssetFile(String assetPath) {
        return decodeAsset(assetPath);
    }

    public static Bitmap decodeAssetScaled(String assetPath, float maxSide, boolean exact) {
        // Opened twice because the bounds pass consumes the first stream.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = AppHolder.context.getAssets().open(assetPath)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // For a positive maxSide, bounds of an undecodable asset keep the sample at 1, the second
        // decode returns null, and fitLongSide passes that null through.
        options.inSampleSize = sampleForLongSide(bounds.outWidth, bounds.outHeight, maxSide);
        try (InputStream in = AppHolder.context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            return exact ? fitLongSide(bitmap, maxSide) : bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---- transforms ----

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // The input itself is returned at equal size, not a copy; any real resize is filtered.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleToExact(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    /** Scaled to fit inside width x height keeping its aspect; the source recycled when asked. */
    public static Bitmap scaleToFit(Bitmap bitmap, int width, int height, boolean recycleSource) {
        // A null bitmap or a non-positive target returns the input unchanged.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // The smaller ratio makes both sides fit, e.g. 400x300 into 200x200 uses 0.5 and gives
        // 200x150; a smaller bitmap is scaled up.
        float s = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap scaled = scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * s)),
                Math.max(1, Math.round(bitmap.getHeight() * s)));
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** A copy whose longer side is maxSide (or the bitmap itself when already smaller). */
    public static Bitmap downscale(int maxSide, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= maxSide) {
            return bitmap;
        }
        // Unlike fitLongSide, the source is not recycled, so the caller keeps both bitmaps when
        // they differ.
        float s = (float) maxSide / longSide;
        return scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * s)),
                Math.max(1, Math.round(bitmap.getHeight() * s)));
    }

    /** The region (clamped into the bitmap); the source recycled when asked and not reused. */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        // A negative origin moves to 0 without widening, then the size is cut to what remains,
        // e.g. x -10 and width 100 on a 50-wide bitmap give x 0 and width 50.
        x = Math.max(0, x);
        y = Math.max(0, y);
        width = Math.min(width, bitmap.getWidth() - x);
        height = Math.min(height, bitmap.getHeight() - y);
        // A region wholly outside the bitmap gives null and leaves the source unrecycled.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap, x, y, width, height);
        if (recycleSource && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }

    /**
     * A blurred copy of the same size: shrunk by radius and drawn back up with filtering.
     */
    public static Bitmap blur(int radius, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int r = Math.max(1, radius);
        // The source shrinks by radius and the filtered upscale smooths the blocks, e.g. radius 4
        // turns 800x600 into 200x150; a radius below 1 counts as 1, which gives a plain copy.
        Bitmap small = scaleBitmap(bitmap, Math.max(1, bitmap.getWidth() / r), Math.max(1, bitmap.getHeight() / r));
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        new Canvas(out).drawBitmap(small, null, new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
        // At radius 1, small is the source itself and must stay alive; the source is never
        // recycled here.
        if (small != bitmap) {
            small.recycle();
        }
        return out;
    }

    /** The blurred backdrop drawn behind a picture that does not fill its frame. */
    public static Bitmap createBackdrop(int radius, Bitmap bitmap) {
        return blur(radius, bitmap);
    }

    /** True when any pixel is not fully opaque. */
    public static boolean hasAlpha(Bitmap bitmap) {
        // Bitmap.hasAlpha only says the pixels may carry alpha, so those bitmaps are scanned row
        // by row with one reused buffer, stopping at the first pixel whose top byte is below 0xFF.
        if (bitmap == null || !bitmap.hasAlpha()) {
            return false;
        }
        int w = bitmap.getWidth();
        int[] row = new int[w];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int p : row) {
                if ((p >>> 24) != 0xFF) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void recycle(Bitmap bitmap) {
        // A null or already recycled bitmap is skipped, so calling this twice does no harm.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return FileUtils.saveBitmap(bitmap, path);
    }
}
