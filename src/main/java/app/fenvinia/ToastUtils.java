/*
 * Entry points for toasts from any thread. Each method wraps the message in ToastResRunnable or
 * ToastTextRunnable and posts it to the main thread through ThreadUtils. There the runnable fills
 * in and shows the shared toast field. show and showShort are aliases for the two main methods.
 */
package app.fenvinia;

import android.content.Context;
import android.widget.Toast;

import app.util.AppUtils;
import me.drakeet.support.toast.ToastCompat;

public final class ToastUtils {

    /**
     * One toast shared by both runnables. It is only touched in their run methods on the main
     * thread, so no locking is used.
     */
    public static Toast toast;
    /**
     * AppUtils.context is read when this class loads, so it must be set first.
     */
    public static final Context appContext = AppUtils.context;
    public static final Context context = appContext;

    public static void showResId(int resId) {
        ThreadUtils.runOnMain(new ToastResRunnable(resId));
    }

    public static void showText(CharSequence text) {
        ThreadUtils.runOnMain(new ToastTextRunnable(text));
    }

    /**
     * A toast whose window token failures are caught (ToastCompat), on the application context.
     */
    public static ToastCompat createToast() {
        // Created with empty text; the runnables set text and duration before every show.
        return ToastCompat.makeText(appContext, "", Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        showText(text);
    }

    public static void show(int resId) {
        showResId(resId);
    }

    public static void showShort(int resId) {
        showResId(resId);
    }
}
