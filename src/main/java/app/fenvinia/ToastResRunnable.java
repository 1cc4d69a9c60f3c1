/*
 * Shows a short toast from a string resource and is meant to run on the main thread. It reuses the
 * single toast held in ToastUtils, creating it on first run, so a new message replaces the
 * previous text. Any error is printed, not thrown.
 */
package app.fenvinia;

import android.widget.Toast;

public final class ToastResRunnable implements Runnable {
    public final int duration = Toast.LENGTH_SHORT;
    public final int resId;

    public ToastResRunnable(int resId) {
        this.resId = resId;
    }

    @Override
    public void run() {
        try {
            if (ToastUtils.toast == null) {
                ToastUtils.toast = ToastUtils.createToast();
            }
            ToastUtils.toast.setDuration(duration);
            // setText(int) loads the string resource; an invalid id throws, which the catch below
            // absorbs.
            ToastUtils.toast.setText(resId);
            ToastUtils.toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
