// Stand-in for the app's native library "styletransfer"
// (com.prilaren.hotdl.utils.StyleTransferJniUtil): a Robolectric shadow of its static initializer
// and native methods. The style look is computed from the picture: its brightness is mapped onto
// a three-colour palette chosen by the style model, over a softened copy, and mixed with the
// picture by transValue (0 keeps the picture, 1 gives the full style).
package stubs.shadows;

import android.graphics.Bitmap;

import com.prilaren.hotdl.utils.StyleTransferJniUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(StyleTransferJniUtil.class)
public class ShadowStyleTransferJniUtil {

    /** Palettes (dark, middle, light) a style model can pick. */
    private static final int[][] PALETTES = {
            {0xff1b1f3b, 0xffc0504d, 0xfff4e3b1},
            {0xff0b3d2e, 0xff6a994e, 0xfff2e8cf},
            {0xff2d1e2f, 0xff5f7adb, 0xfffde2e4},
            {0xff3e2723, 0xffd4a373, 0xfffefae0},
            {0xff102a43, 0xff2ec4b6, 0xffffe66d},
            {0xff222222, 0xff9d4edd, 0xffe0c3fc},
    };

    private static final AtomicLong nextApp = new AtomicLong(1);
    private static final Map<Long, int[]> apps = new ConcurrentHashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
        // The native library would be loaded here; the stand-in needs none.
    }

    @Implementation
    protected static long nativeCreateApp(byte[] param, byte[] bin) {
        long id = nextApp.getAndIncrement();
        apps.put(id, PALETTES[Pixels.pick(bin, 13, PALETTES.length)]);
        return id;
    }

    @Implementation
    protected static void nativeTransferStyle(long appId, Bitmap sourceAndResult, float transValue, int style) {
        int[] palette = apps.get(appId);
        if (palette == null || sourceAndResult == null || sourceAndResult.isRecycled()) {
            return;
        }
        float mix = Math.max(0f, Math.min(1f, transValue));
        int w = sourceAndResult.getWidth();
        int h = sourceAndResult.getHeight();
        int[] px = Pixels.read(sourceAndResult);
        int[] soft = Pixels.boxBlur(px, w, h, Math.max(1, Math.min(w, h) / 150));
        for (int i = 0; i < px.length; i++) {
            float t = Pixels.luma(soft[i]) / 255f;
            int lo = t < 0.5f ? palette[0] : palette[1];
            int hi = t < 0.5f ? palette[1] : palette[2];
            float u = t < 0.5f ? t * 2 : (t - 0.5f) * 2;
            int sr = (int) (Pixels.r(lo) + (Pixels.r(hi) - Pixels.r(lo)) * u);
            int sg = (int) (Pixels.g(lo) + (Pixels.g(hi) - Pixels.g(lo)) * u);
            int sb = (int) (Pixels.b(lo) + (Pixels.b(hi) - Pixels.b(lo)) * u);
            int c = px[i];
            px[i] = Pixels.argb(Pixels.a(c),
                    (int) (Pixels.r(c) + (sr - Pixels.r(c)) * mix),
                    (int) (Pixels.g(c) + (sg - Pixels.g(c)) * mix),
                    (int) (Pixels.b(c) + (sb - Pixels.b(c)) * mix));
        }
        sourceAndResult.setPixels(px, 0, w, 0, 0, w, h);
    }

    @Implementation
    protected static void nativeDestroyApp(long appId) {
        apps.remove(appId);
    }
}
