// Stand-in for the app's native library "toonutil" (com.prilaren.jni.ToonUtil, the cartoon
// "distill" model): a Robolectric shadow of its static initializer and native methods. toonMe
// gives a plain cartoon look computed from the picture: smoothed colours, reduced to a few levels
// per channel (how few depends on the prepared model), with dark outlines where the picture has
// edges.
package stubs.shadows;

import android.graphics.Bitmap;

import com.prilaren.jni.ToonUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(ToonUtil.class)
public class ShadowToonUtil {

    private static final AtomicLong nextApp = new AtomicLong(1);
    /** Colour levels per prepared app. */
    private static final Map<Long, Integer> levels = new ConcurrentHashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
        // The native library would be loaded here; the stand-in needs none.
    }

    @Implementation
    protected static long nativeCreateApp() {
        long id = nextApp.getAndIncrement();
        levels.put(id, 5);
        return id;
    }

    @Implementation
    protected static boolean nativePrepareToonModel(long appId, byte[] param, byte[] bin) {
        if (!levels.containsKey(appId) || param == null || bin == null) {
            return false;
        }
        levels.put(appId, 3 + Pixels.pick(bin, 7, 4));
        return true;
    }

    @Implementation
    protected static Bitmap nativeToonMe(long appId, Bitmap src, int color) {
        Integer level = levels.get(appId);
        if (level == null || src == null || src.isRecycled()) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = Pixels.read(src);
        int[] smooth = Pixels.boxBlur(px, w, h, Math.max(1, Math.min(w, h) / 200));
        int[] edge = Pixels.edges(smooth, w, h);
        int step = 255 / (level - 1);
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = smooth[i];
            int r = Math.round(Pixels.r(c) / (float) step) * step;
            int g = Math.round(Pixels.g(c) / (float) step) * step;
            int b = Math.round(Pixels.b(c) / (float) step) * step;
            if (edge[i] > 160) {
                r = r / 5;
                g = g / 5;
                b = b / 5;
            }
            out[i] = Pixels.argb(Pixels.a(px[i]), r, g, b);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
