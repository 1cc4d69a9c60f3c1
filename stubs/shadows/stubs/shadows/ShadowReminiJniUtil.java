// Stand-in for the app's native library "remini" (com.prilaren.utils.ReminiJniUtil, the waifu2x
// and face super-resolution enhancer): a Robolectric shadow of its static initializer and native
// methods. normalEnhance upscales the picture into the output bitmap (bilinear, to the output's
// size) and sharpens it with an unsharp mask; a cancel stops it between rows.
package stubs.shadows;

import android.graphics.Bitmap;

import com.prilaren.utils.ReminiJniUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(ReminiJniUtil.class)
public class ShadowReminiJniUtil {

    private static volatile boolean cancelled;
    private static volatile int waifu2xModelBytes;
    private static volatile int faceSrModelBytes;

    @Implementation
    protected static void __staticInitializer__() {
        // The native library would be loaded here; the stand-in needs none. The rest of the
        // original initializer stays.
        ReflectionHelpers.setStaticField(ReminiJniUtil.class, "logTag", "ReminiJniUtil");
    }

    @Implementation
    protected static void nativeSendCancel() {
        cancelled = true;
    }

    @Implementation
    protected static void nativeInitWaifu2xMnn(byte[] mnnModel) {
        waifu2xModelBytes = mnnModel == null ? 0 : mnnModel.length;
    }

    @Implementation
    protected static void nativeInitFaceSRMnn(byte[] mnnModel) {
        faceSrModelBytes = mnnModel == null ? 0 : mnnModel.length;
    }

    @Implementation
    protected static void nativeDestroyMNN() {
        waifu2xModelBytes = 0;
        faceSrModelBytes = 0;
    }

    /** bitmap is the input, maskBmp the (larger) output. */
    @Implementation
    protected static void nativeNormalEnhance(Bitmap bitmap, Bitmap maskBmp, int mode) {
        if (bitmap == null || maskBmp == null || bitmap.isRecycled() || maskBmp.isRecycled()) {
            throw new IllegalArgumentException("normalEnhance needs an input and an output bitmap");
        }
        cancelled = false;
        int sw = bitmap.getWidth();
        int sh = bitmap.getHeight();
        int dw = maskBmp.getWidth();
        int dh = maskBmp.getHeight();
        int[] src = Pixels.read(bitmap);
        int[] up = new int[dw * dh];
        for (int y = 0; y < dh && !cancelled; y++) {
            float fy = Math.max(0f, (y + 0.5f) * sh / dh - 0.5f);
            int y0 = Math.min(sh - 1, (int) fy);
            int y1 = Math.min(sh - 1, y0 + 1);
            float ty = fy - y0;
            for (int x = 0; x < dw; x++) {
                float fx = Math.max(0f, (x + 0.5f) * sw / dw - 0.5f);
                int x0 = Math.min(sw - 1, (int) fx);
                int x1 = Math.min(sw - 1, x0 + 1);
                float tx = fx - x0;
                up[y * dw + x] = lerp(lerp(src[y0 * sw + x0], src[y0 * sw + x1], tx),
                        lerp(src[y1 * sw + x0], src[y1 * sw + x1], tx), ty);
            }
        }
        if (cancelled) {
            return;
        }
        int[] blur = Pixels.boxBlur(up, dw, dh, 1);
        for (int i = 0; i < up.length; i++) {
            int c = up[i];
            int s = blur[i];
            up[i] = Pixels.argb(Pixels.a(c),
                    Pixels.r(c) + (Pixels.r(c) - Pixels.r(s)) / 2,
                    Pixels.g(c) + (Pixels.g(c) - Pixels.g(s)) / 2,
                    Pixels.b(c) + (Pixels.b(c) - Pixels.b(s)) / 2);
        }
        maskBmp.setPixels(up, 0, dw, 0, 0, dw, dh);
    }

    private static int lerp(int c0, int c1, float t) {
        return Pixels.argb((int) (Pixels.a(c0) + (Pixels.a(c1) - Pixels.a(c0)) * t),
                (int) (Pixels.r(c0) + (Pixels.r(c1) - Pixels.r(c0)) * t),
                (int) (Pixels.g(c0) + (Pixels.g(c1) - Pixels.g(c0)) * t),
                (int) (Pixels.b(c0) + (Pixels.b(c1) - Pixels.b(c0)) * t));
    }
}
