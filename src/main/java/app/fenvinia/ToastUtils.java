package app.fenvinia;

import android.content.Context;
import android.widget.Toast;

import app.util.AppUtils;
import me.drakeet.support.toast.ToastCompat;

public final class ToastUtils {

    public static Toast toast;
    public static final Context appContext = AppUtils.context;

    /**
     * Callable from any thread; display is posted to the main thread.
     */
    public static void showResId(int resId) {
        ThreadUtils.runOnMain(new ToastResRunnable(resId));
    }

    public static void showText(CharSequence text) {
        ThreadUtils.runOnMain(new ToastTextRunnable(text));
    }

    public static ToastCompat createToast() {
        // ToastCompat wraps the toast view's context on Android 7.1 (N_MR1) so a bad window
        // token is caught instead of crashing.
        return ToastCompat.makeText(appContext, "", Toast.LENGTH_SHORT);
    }
}
