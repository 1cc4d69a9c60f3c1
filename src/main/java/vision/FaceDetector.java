/*
 * Detects faces in a Bitmap and turns the flat float output into FaceInfoBean objects.
 * detectLandmarks converts the bitmap to packed RGB bytes with toRgbBytes and, while useFastPath
 * is true, hands them to ImageDecoder.detect. Otherwise it loads the models once through readAsset
 * and loadModels, runs native detection, and retries with other byte offsets when the result is
 * too short. parseFaceInfos reads that array, whose first float is the face count. The static
 * appContext must be set before readAsset runs.
 */
package vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.prilaren.jni.exceptionhandle.ExceptionHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class FaceDetector {
    /**
     * While true, detectLandmarks returns straight after ImageDecoder.detect and skips model
     * loading and the retry.
     */
    public static final boolean useFastPath = true;
    public static final FaceDetector instance = new FaceDetector();
    /**
     * For each of the 72 output points, gives the index of the 106-layout point to copy. Input
     * points 78 and 79 each appear twice (output 47/48 and 55/56), and parseFaceInfos later
     * replaces one copy of each with a midpoint.
     */
    public static final int[] LANDMARK_INDEX = new int[]{
            0, 3, 6, 9, 12, 14, 16, 18, 20, 23, 26, 29, 32,
            52, 53, 72, 54,
            55, 56, 73, 57,
            104, 33, 34, 35, 36, 67, 66, 65, 64,
            58, 59, 75, 60,
            61, 62, 76, 63, 105,
            68, 39, 40, 41, 42, 71, 70, 69,
            78, 78, 80, 82, 48, 50, 83, 81, 79, 79, 46, 84, 85, 87, 89, 90, 91, 93, 95, 97, 98, 99, 101, 102, 103};

    /**
     * Dereferenced without a null check by readAsset and Segmenter.resolveModelPath, so it must be
     * assigned first.
     */
    public static volatile Context appContext;

    /**
     * Set to 1 only after both model pairs have been passed in, so a throw during loading leaves
     * it at 0 and the next call tries again.
     */
    public final AtomicInteger modelsLoaded = new AtomicInteger(0);

    /**
     * Returns width*height*3 bytes made of the first three bytes of every four-byte pixel. For
     * ARGB_8888, copyPixelsToBuffer writes bytes in R,G,B,A order, so this drops alpha; a 2x1
     * bitmap gives 8 bytes in and 6 out. A null or recycled bitmap, or an OutOfMemoryError, gives
     * null.
     */
    public static byte[] toRgbBytes(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        Bitmap conversionBitmap = null;
        try {
            conversionBitmap = bitmap;
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                // only allocate when necessary
                conversionBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            ByteBuffer buf = ByteBuffer.allocate(conversionBitmap.getByteCount());
            conversionBitmap.copyPixelsToBuffer(buf);
            byte[] bytes = buf.array();

            // strip alpha
            int numPixels = bytes.length / 4;
            byte[] rgbBytes = new byte[numPixels * 3];
            for (int i = 0; i < numPixels; i++) {
                rgbBytes[i * 3] = bytes[i * 4];
                rgbBytes[i * 3 + 1] = bytes[i * 4 + 1];
                rgbBytes[i * 3 + 2] = bytes[i * 4 + 2];
            }
            return rgbBytes;
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError 是 Error，不是 Exception；必须捕获
            e.printStackTrace();
            return null;
        } finally {
            // 只有当确实创建了新的 ARGB 副本时才回收，避免回收外部传入的 bitmap
            if (conversionBitmap != null && conversionBitmap != bitmap) {
                conversionBitmap.recycle();
            }
        }
    }

    public static byte[] readAsset(String path) {
        try {
            // Reads the whole asset in 1000-byte chunks. Any exception, including a missing asset
            // or a null appContext, makes the method return null.
            InputStream is = appContext.getAssets().open(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();
            baos.close();
            byte[] data = baos.toByteArray();
            // Holding the class lock lets only one thread at a time run the native call on the
            // asset bytes, and its result is returned as is.
            synchronized (FaceDetector.class) {
                return ExceptionHelper.ll111l1llll(data);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * landmarks[0] is the face count. Face i's block starts at 1+216*i, with four box floats
     * followed by 212 coordinates (106 x,y pairs). For example, face 1's box is
     * landmarks[217..220] and its points start at 221. The result holds one FaceInfoBean per
     * counted face.
     */
    public static ArrayList parseFaceInfos(boolean detect106, float[] landmarks) {
        ArrayList faces = new ArrayList();

        for (int i = 0; i < landmarks[0]; i++) {
            float[] faceLms;
            if (detect106) {
                // 每个面占 216 个 float：4 个人脸框值，随后是 212 个关键点坐标值
                int stride = 216;
                int bodyOffset = 1 + stride * i;
                if (i >= 0 && bodyOffset + stride <= landmarks.length) {
                    faceLms = new float[212];
                    System.arraycopy(landmarks, bodyOffset + 4, faceLms, 0, 212);
                } else {
                    // A block that runs past the end of the array gives all-zero landmarks instead
                    // of an exception.
                    faceLms = new float[212];
                }
            } else {
                // 按 LANDMARK_INDEX 把 106 点重排成 72 点
                int stride = 216;
                // Starting at 5+216*i skips the count and this face's box. copyOfRange pads with
                // zeros past the end of the array, so the last face's 216-float window never
                // throws; only the first 212 floats are read.
                float[] subArray = Arrays.copyOfRange(landmarks, 5 + stride * i, 5 + stride * (i + 1));
                float[] newSubArray = new float[LANDMARK_INDEX.length * 2];
                for (int j = 0; j < newSubArray.length; j += 2) {
                    // The 106-point input is stored as x,y pairs, so point n lives at floats 2n
                    // and 2n+1.
                    int oldIndex = LANDMARK_INDEX[j / 2] * 2;
                    newSubArray[j] = subArray[oldIndex];
                    newSubArray[j + 1] = subArray[oldIndex + 1];
                }
                // dedupe
                newSubArray[96] = (newSubArray[94] + newSubArray[98]) / 2;
                newSubArray[97] = (newSubArray[95] + newSubArray[99]) / 2;
                // Output point 55 (floats 110-111), the first copy of input point 79, becomes the
                // midpoint of points 54 and 56. The two lines above likewise replace point 48, the
                // second copy of input 78, with the midpoint of points 47 and 49.
                newSubArray[110] = (newSubArray[108] + newSubArray[112]) / 2;
                newSubArray[111] = (newSubArray[109] + newSubArray[113]) / 2;
                faceLms = newSubArray;
            }

            // start = i*216+1, 读到 i*216+5 -> +4
            int faceRectStart = 1 + 216 * i;
            float[] rectArray = Arrays.copyOfRange(landmarks, faceRectStart, faceRectStart + 4);
            boolean detected68 = !detect106;
            // 角度: 两个关键点连线的倾角
            Matrix matrix = new Matrix();
            // In the 72-point layout, entries 21 and 38 are input points 104 and 105, so both
            // branches measure the angle between the same two points.
            int v1 = detected68 ? 21 : 104;
            int v2 = detected68 ? 38 : 105;
            PointF p1 = new PointF(faceLms[2 * v1], faceLms[2 * v1 + 1]);
            PointF p2 = new PointF(faceLms[2 * v2], faceLms[2 * v2 + 1]);
            // Converts the tilt from radians to degrees; for example p1=(0,0) and p2=(10,10) give
            // 45.
            float fAngle = (float) (Math.atan2(p2.y - p1.y, p2.x - p1.x) / Math.PI * 180);

            matrix.reset();
            FaceInfoBean newFaceInfoBean = new FaceInfoBean();
            newFaceInfoBean.setLandmark(faceLms);
            newFaceInfoBean.setAngle(fAngle);

            float left = rectArray[0];
            float top = rectArray[1];
            // Taking absolute differences means the two box corners may come in either order.
            float width = Math.abs(rectArray[2] - rectArray[0]);
            float height = Math.abs(rectArray[3] - rectArray[1]);
            float[] oldPointF8 = new float[]{
                    left, top,
                    left + width, top,
                    left + width, top + height,
                    left, top + height
            };
            // Rotates the four box corners about the top-left corner by the face angle.
            matrix.postRotate(newFaceInfoBean.getAngle(), left, top);
            matrix.mapPoints(oldPointF8);

            ArrayList oldPointFArray4 = new ArrayList();
            for (int j = 0; j < 4; j++) {
                PointF tempPointF = new PointF();
                tempPointF.x = oldPointF8[2 * j];
                tempPointF.y = oldPointF8[2 * j + 1];
                oldPointFArray4.add(tempPointF);
            }

            // RectF: 关键点 x/y 的最小/最大值
            float maxX = -2147483600, minX = 2147483600;
            float maxY = -2147483600, minY = 2147483600;
            // The stored rect is the axis-aligned bounds of the landmarks, not the native box:
            // even indices are x and odd are y. All-zero landmarks give an empty rect at the
            // origin.
            for (int j = 0; j < faceLms.length; j++) {
                if (j % 2 == 0) {
                    minX = Math.min(minX, faceLms[j]);
                    maxX = Math.max(maxX, faceLms[j]);
                } else {
                    minY = Math.min(minY, faceLms[j]);
                    maxY = Math.max(maxY, faceLms[j]);
                }
            }
            RectF rectF = new RectF(minX, minY, maxX, maxY);
            newFaceInfoBean.setRectF(rectF);
            newFaceInfoBean.setDetect106(detect106);
            faces.add(newFaceInfoBean);
        }
        return faces;
    }

    /**
     * Returns at once after a successful load. Otherwise it passes two asset pairs to the native
     * loader under the ids 1 and 2.
     */
    public void loadModels() {
        if (modelsLoaded.get() > 0) return;
        ExceptionHelper.ll11l1l11ll(readAsset("model/348iv.dat"), readAsset("model/287fd.dat"), 1);
        ExceptionHelper.ll11l1l11ll(readAsset("model/874rf.dat"), readAsset("model/239kn.dat"), 2);
        modelsLoaded.set(1);
    }

    /**
     * Returns the flat array that parseFaceInfos reads, or null for a null or recycled bitmap. A
     * one-element array holding 0 means no face, since its count is 0.
     */
    public float[] detectLandmarks(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        if (useFastPath) {
            byte[] bytes = toRgbBytes(bitmap);
            return ImageDecoder.detect(bitmap.getWidth(), bitmap.getHeight(), bytes);
        }
        try {
            loadModels();
        } catch (OutOfMemoryError e) {
            // 模型加载失败时按无脸处理
            return new float[1];
        }

        byte[] bytes = toRgbBytes(bitmap);
        // new float[1] is the no-face result: its only element, the face count, is 0.
        if (bytes == null) return new float[1];
        float[] arr = ExceptionHelper.l1111111111(bytes, bytes.length, bitmap.getWidth(), bitmap.getHeight(), 1, 2, 0, 1);
        // Ten floats or fewer count as a failed detection. The retry takes the three bytes after
        // the first of each pixel (offsets 1 to 3 instead of 0 to 2).
        if (arr == null || arr.length <= 10) {
            // 重试：改用像素的后三个字节
            Bitmap temp = null;
            try {
                temp = bitmap;
                if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                    temp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                ByteBuffer buf = ByteBuffer.allocate(temp.getByteCount());
                temp.copyPixelsToBuffer(buf);
                byte[] bytes2 = buf.array();
                int numPixels = bytes2.length / 4;
                byte[] rgbBytes = new byte[numPixels * 3];
                for (int i = 0; i < numPixels; i++) {
                    rgbBytes[i * 3] = bytes2[i * 4 + 1];
                    rgbBytes[i * 3 + 1] = bytes2[i * 4 + 2];
                    rgbBytes[i * 3 + 2] = bytes2[i * 4 + 3];
                }
                bytes = rgbBytes;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                bytes = null;
            } finally {
                if (temp != null && temp != bitmap) {
                    temp.recycle();
                }
            }
            // If the retry conversion ran out of memory, the method reports no face instead of
            // calling native code.
            if (bytes == null) return new float[1];
            arr = ExceptionHelper.l1111111111(bytes, bytes.length, bitmap.getWidth(), bitmap.getHeight(), 1, 2, 0, 1);
        }
        return arr;
    }
}
