// Stand-in for the app's native library "facegender"
// (com.prilaren.hotdl.libfacegender.FaceGenderUtil): a Robolectric shadow of its static
// initializer and native methods. The gender of each face (0 male, 1 female) is judged from the
// picture with two plain cues: hair that falls beside the lower half of the face (pixels there in
// the colour of the hair above the forehead), and the redness of the lips against the cheeks.
package stubs.shadows;

import android.graphics.Bitmap;

import com.prilaren.hotdl.libfacegender.FaceGenderUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(FaceGenderUtil.class)
public class ShadowFaceGenderUtil {

    private static final AtomicLong nextApp = new AtomicLong(1);
    private static final Set<Long> apps = ConcurrentHashMap.newKeySet();

    @Implementation
    protected static void __staticInitializer__() {
        // The native library would be loaded here; the stand-in needs none.
    }

    @Implementation
    protected static long nativeCreateApp(byte[] param, byte[] bin) {
        long id = nextApp.getAndIncrement();
        apps.add(id);
        return id;
    }

    /** faceRect holds left, top, right, bottom per face; the answer holds one gender per face. */
    @Implementation
    protected static int[] nativeDetectGender(long nativeObj, Bitmap bitmap, int[] faceRect) {
        if (!apps.contains(nativeObj) || bitmap == null || bitmap.isRecycled() || faceRect == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = Pixels.read(bitmap);
        int[] genders = new int[faceRect.length / 4];
        for (int f = 0; f < genders.length; f++) {
            int l = Math.max(0, Math.min(faceRect[4 * f], faceRect[4 * f + 2]));
            int t = Math.max(0, Math.min(faceRect[4 * f + 1], faceRect[4 * f + 3]));
            int r = Math.min(w - 1, Math.max(faceRect[4 * f], faceRect[4 * f + 2]));
            int b = Math.min(h - 1, Math.max(faceRect[4 * f + 1], faceRect[4 * f + 3]));
            if (r - l < 4 || b - t < 4) {
                genders[f] = 0;
                continue;
            }
            int fw = r - l;
            int fh = b - t;
            // Hair colour: the band just above the forehead.
            int hair = mean(px, w, h, l + fw / 4, t - fh / 6, r - fw / 4, t);
            // Hair beside the lower half of the face.
            int sideW = Math.max(2, fw / 4);
            float sides = (near(px, w, h, l - sideW, t + fh / 2, l, b, hair)
                    + near(px, w, h, r, t + fh / 2, r + sideW, b, hair)) / 2f;
            // Lips (lower middle) against the cheeks.
            float lips = redness(mean(px, w, h, l + fw * 3 / 8, t + fh * 7 / 10, r - fw * 3 / 8, t + fh * 17 / 20));
            float cheeks = redness(mean(px, w, h, l + fw / 8, t + fh / 2, l + fw * 3 / 8, t + fh * 2 / 3));
            genders[f] = (hair != 0 && sides > 0.45f) || lips - cheeks > 0.12f ? 1 : 0;
        }
        return genders;
    }

    @Implementation
    protected static void nativeDestroyApp(long nativeObj) {
        apps.remove(nativeObj);
    }

    /** Mean colour of a rectangle clipped to the picture, 0 when nothing is left. */
    private static int mean(int[] px, int w, int h, int l, int t, int r, int b) {
        l = Math.max(0, l);
        t = Math.max(0, t);
        r = Math.min(w, r);
        b = Math.min(h, b);
        long sr = 0, sg = 0, sb = 0, n = 0;
        for (int y = t; y < b; y++) {
            for (int x = l; x < r; x++) {
                int c = px[y * w + x];
                sr += Pixels.r(c);
                sg += Pixels.g(c);
                sb += Pixels.b(c);
                n++;
            }
        }
        return n == 0 ? 0 : Pixels.argb(255, (int) (sr / n), (int) (sg / n), (int) (sb / n));
    }

    /** Share of the rectangle's pixels within a small colour distance of the reference. */
    private static float near(int[] px, int w, int h, int l, int t, int r, int b, int ref) {
        l = Math.max(0, l);
        t = Math.max(0, t);
        r = Math.min(w, r);
        b = Math.min(h, b);
        int hit = 0, n = 0;
        for (int y = t; y < b; y++) {
            for (int x = l; x < r; x++) {
                int c = px[y * w + x];
                int d = Math.abs(Pixels.r(c) - Pixels.r(ref)) + Math.abs(Pixels.g(c) - Pixels.g(ref))
                        + Math.abs(Pixels.b(c) - Pixels.b(ref));
                if (d < 60) {
                    hit++;
                }
                n++;
            }
        }
        return n == 0 ? 0f : hit / (float) n;
    }

    private static float redness(int c) {
        int sum = Pixels.r(c) + Pixels.g(c) + Pixels.b(c);
        return sum == 0 ? 0f : (Pixels.r(c) - (Pixels.g(c) + Pixels.b(c)) / 2f) / sum;
    }
}
