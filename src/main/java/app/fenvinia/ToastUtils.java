package app.fenvinia;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;
import db.ToastCompat;
import db.ToastContextWrapper;

import java.lang.reflect.Field;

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
        int duration = ToastCompat.defaultDuration;
        Context context = appContext;
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        View view = toast.getView();

        final ToastContextWrapper contextWrapper = new ToastContextWrapper(context, toast);

        // Only on Android 7.1 (N_MR1) is the toast view's context replaced by reflection with the
        // wrapper. If that fails it is logged, and the plain toast is still returned.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                Field viewContextField = View.class.getDeclaredField("mContext");
                viewContextField.setAccessible(true);
                viewContextField.set(view, contextWrapper);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return new ToastCompat(toast);
    }
}
