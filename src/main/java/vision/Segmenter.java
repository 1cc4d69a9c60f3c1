/*
 * Cuts the subject out of a bitmap with native segmentation models, choosing human, object or
 * cartoon through segment under a shared lock. Each path loads its model pair into native code
 * when its counter is 0 and runs the native process into a mask bitmap. It then keeps the source
 * pixels weighted by the mask's alpha, disposes its model type and the shared type -1, and resets
 * its counter, so each successful call loads the models again. On any Throwable,
 * disposeAfterFailure logs, disposes if loaded, and the method returns null.
 */
package vision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import app.adconfig.SyncLock;
import image.pixelformat.PixelFormat;

import com.prilaren.jni.segment.SegmentHelper;
import com.prilaren.utils.EncryptShaderUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public final class Segmenter {
    public static final Segmenter instance = new Segmenter();
    /**
     * Subfolder created under the external files dir, or under the internal files dir when
     * external storage is unavailable.
     */
    public static final String MACHINE_DIR = "machine/";

    /**
     * Relative to the folder resolveModelPath picks, not to the assets.
     */
    public static final String CARTOON_MODEL_PATH = "model_cartoon_seg/b98f3671f.dat.bin";

    /**
     * 0 means this model type is not loaded in native code and 1 means it is; the object counter
     * below works the same way.
     */
    public final AtomicInteger humanInitCount = new AtomicInteger(0);
    public final AtomicInteger cartoonInitCount = new AtomicInteger(0);

    public Bitmap segmentHuman(Bitmap srcBitmap) {
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return null;
        }

        try {
            if(humanInitCount.get() <= 0) {
                final byte[] bytes1 = EncryptShaderUtil.instance.getBinFromAsset("model_seg/85e560d.dat");
                final byte[] bytes2 = EncryptShaderUtil.instance.getBinFromAsset("model_seg/9f904c76f.dat");
                // The type 2 given here matches the nativeDispose(2) that tears it down.
                SegmentHelper.nativeInit(bytes1, bytes2, 2, 8);
                humanInitCount.set(1);
            }

            int[] objRect = new int[0];
            Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (dstBitmap == null) {
                return null;
            }
            // The native call writes the mask into dstBitmap at the source size.
            SegmentHelper.nativeProcessHuman(srcBitmap, srcBitmap.getWidth(), srcBitmap.getHeight(),
                    dstBitmap, dstBitmap.getWidth(), dstBitmap.getHeight(), objRect,
                    PixelFormat.PIXEL_RGBA.getId(), 0x180, -1, 8, true);
            Bitmap maskRes = Bitmap.createBitmap(dstBitmap.getWidth(), dstBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskRes);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The mask is drawn plainly first. The SRC_IN draw of the source then keeps each
            // source pixel only where the mask has alpha, scaled by that alpha, so fully
            // transparent mask areas stay empty.
            canvas.drawBitmap(dstBitmap, 0, 0, null);
            // Recycling here is safe for the draw because dstBitmap has already been copied into
            // maskRes.
            dstBitmap.recycle();
            canvas.drawBitmap(srcBitmap, 0, 0, paint);

            // Clearing the counter before disposing makes the next call reload both model files.
            humanInitCount.set(0);
            SegmentHelper.nativeDispose(2);
            SegmentHelper.nativeDispose(-1);
            return maskRes;
        } catch (Throwable t) {
            disposeAfterFailure("segmentHuman", t, humanInitCount, 2);
        }
        return null;
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable, hence the fallback.
     * Parent folders are created but not the file itself: for OBJ_MODEL_PATH this makes
     * machine/model_obj_seg/.
     */
    public static String resolveModelPath(String modelName) {
        File dir = FaceDetector.appContext.getExternalFilesDir(MACHINE_DIR);
        if (dir == null) {
            dir = new File(FaceDetector.appContext.getFilesDir(), MACHINE_DIR);
        }
        File modelFile = new File(dir, modelName);
        if (modelFile.getParentFile() != null) {
            modelFile.getParentFile().mkdirs();
        }
        return modelFile.getAbsolutePath();
    }

    public static final String OBJ_MODEL_PATH = "model_obj_seg/2c2491d49.dat.bin";
    public final AtomicInteger objInitCount = new AtomicInteger(0);
    public Bitmap segmentObject(Bitmap srcBitmap) {
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return null;
        }

        try {
            if(objInitCount.get() <= 0) {
                final byte[] bytes1 = EncryptShaderUtil.instance.getBinFromAsset("model_obj_seg/dce7c4d.dat");
                final byte[] bytes2 = EncryptShaderUtil.instance.getBinFromFullPath(resolveModelPath(OBJ_MODEL_PATH));
                // Type 1 matches the nativeDispose(1) calls below.
                SegmentHelper.nativeInit(bytes1, bytes2, 1, 1);
                objInitCount.set(1);
            }

            Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (dstBitmap == null) {
                return null;
            }

            String modelPath = resolveModelPath(OBJ_MODEL_PATH);
            File modelFile = new File(modelPath);
            // A missing model file returns null with the models still loaded and objInitCount left
            // at 1, so the next call skips init.
            if (!modelFile.exists()) {
                return null;
            }

            SegmentHelper.nativeProcessCommon(srcBitmap, srcBitmap.getWidth(), srcBitmap.getHeight(),
                    dstBitmap, dstBitmap.getWidth(), dstBitmap.getHeight(), PixelFormat.PIXEL_RGBA.getId(),
                    1, true);
            Bitmap maskRes = Bitmap.createBitmap(dstBitmap.getWidth(), dstBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskRes);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(dstBitmap, 0, 0, null);
            dstBitmap.recycle();
            canvas.drawBitmap(srcBitmap, 0, 0, paint);

            objInitCount.set(0);
            SegmentHelper.nativeDispose(1);
            SegmentHelper.nativeDispose(-1);

            return maskRes;
        } catch (Throwable t) {
            disposeAfterFailure("segmentObject", t, objInitCount, 1);
        }
        return null;
    }

    public Bitmap segmentCartoon(Bitmap srcBitmap) {
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return null;
        }
        try {
            if(cartoonInitCount.get() <= 0) {
                final byte[] bytes1 = EncryptShaderUtil.instance.getBinFromAsset("model_cartoon_seg/81c58fe.dat.bin");
                final byte[] bytes2 = EncryptShaderUtil.instance.getBinFromFullPath(resolveModelPath(CARTOON_MODEL_PATH));
                // Type 11 matches nativeDispose(11) and the type that segment routes here.
                SegmentHelper.nativeInit(bytes1, bytes2, 11, 1);
                cartoonInitCount.set(1);
            }

            Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (dstBitmap == null) {
                return null;
            }
            SegmentHelper.nativeProcessCartoon(srcBitmap, srcBitmap.getWidth(), srcBitmap.getHeight(),
                    dstBitmap, dstBitmap.getWidth(), dstBitmap.getHeight(), PixelFormat.PIXEL_RGBA.getId(),
                    1, true);
            Bitmap maskRes = Bitmap.createBitmap(dstBitmap.getWidth(), dstBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskRes);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(dstBitmap, 0, 0, null);
            dstBitmap.recycle();
            canvas.drawBitmap(srcBitmap, 0, 0, paint);

            cartoonInitCount.set(0);
            SegmentHelper.nativeDispose(11);
            SegmentHelper.nativeDispose(-1);
            return maskRes;
        } catch (Throwable t) {
            disposeAfterFailure("segmentCartoon", t, cartoonInitCount, 11);
        }
        return null;
    }

    /**
     * Logs a failed segmentation and, when its model was loaded, disposes it and resets its
     * counter, so the next call loads it again.
     */
    private static void disposeAfterFailure(String name, Throwable t, AtomicInteger initCount, int type) {
        Log.e("Segmenter", name + " failed", t);
        // getAndSet reads and clears the counter in one step, so dispose runs only when a model
        // was loaded. A failing dispose is just logged, so the caller still gets null.
        if (initCount.getAndSet(0) > 0) {
            try {
                SegmentHelper.nativeDispose(type);
                SegmentHelper.nativeDispose(-1);
            } catch (Throwable d) {
                Log.e("Segmenter", name + " dispose failed", d);
            }
        }
    }

    // type 11: cartoon, 1: object, otherwise human
    public Bitmap segment(int type, Bitmap srcBitmap) {
        Bitmap result;
        final long startTime = System.currentTimeMillis();
        // All three paths share one lock. Because each path inits and disposes native state,
        // holding the lock keeps segmentations started through this method from running at the
        // same time.
        synchronized (SyncLock.INSTANCE.lock) {
            final long lockGetTime = System.currentTimeMillis();
            // Any type other than 11 or 1, for example 2, falls through to the human model.
            if (type == 11) {
                result = segmentCartoon(srcBitmap);
            } else if (type == 1) {
                result = segmentObject(srcBitmap);
            } else {
                result = segmentHuman(srcBitmap);
            }
            return result;
        }
    }
}
