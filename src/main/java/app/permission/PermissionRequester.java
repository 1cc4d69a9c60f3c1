/*
 * Checks whether a set of permissions is granted and asks the system for them when one is not. For
 * storage and camera on API 23 and later, an AppOps mode of ignored also counts as denied, next to
 * the runtime grant. If every permission passes, the callback gets true at once. Otherwise all the
 * given permissions are requested with code 10, and this class does not call the callback on that
 * path.
 */
package app.permission;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;

public final class PermissionRequester {

    public final Activity activity;
    /**
     * The same object as activity, used for system services and permission checks.
     */
    public final Activity context;
    public final PermissionCallback callback;

    /**
     * Filled only on API 23 and later; on older versions no permission has an op, so only the
     * runtime check applies.
     */
    public static final HashMap<String, String> PERMISSION_OPS;

    static {
        PERMISSION_OPS = new HashMap<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PERMISSION_OPS.put(permission.READ_EXTERNAL_STORAGE, "android:read_external_storage");
            PERMISSION_OPS.put(permission.WRITE_EXTERNAL_STORAGE, "android:write_external_storage");
            PERMISSION_OPS.put(permission.CAMERA, "android:camera");
        }
    }

    public PermissionRequester(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.context = activity;
        this.callback = callback;
    }

    public interface PermissionCallback {

        void onResult(boolean granted);

    }

    public final void requestPermissions(String[] permissions) {
        boolean granted = true;

        for (String perm : permissions) {
            // The AppOps lookup is skipped when the service is null or the permission has no op.
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            String op = PERMISSION_OPS.get(perm);

            if (appOps != null && op != null) {
                // An operation ignored by AppOps counts as not granted.
                boolean isModeIgnored = appOps.checkOp(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_IGNORED;
                if (isModeIgnored) {
                    granted = false;
                    break;
                }
            }

            // The loop stops at the first failing permission; an empty array leaves granted true,
            // so the callback fires with true.
            granted = granted && (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
            if (!granted) {
                break;
            }
        }

        if (!granted) {
            if (activity != null) {
                // Requests every given permission, not only the missing ones; the result returns
                // to the activity under request code 10.
                ActivityCompat.requestPermissions(activity, permissions, 10);
            }
        } else {
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }
}
