/*
 * Reads the device's total RAM from ActivityManager and converts bytes to gigabytes by dividing by
 * 1024³, so 8589934592 bytes gives 8.0. Any failure is printed and yields 0. If the service is
 * missing, the unfilled MemoryInfo value is returned.
 */
package app.fenvinia;

import android.app.ActivityManager;
import android.content.Context;

import app.util.AppUtils;

public final class MemoryUtils {

    /**
     * 获取内存总大小
     *
     * @return 内存大小GB
     */
    public static float getTotalMemoryGb() {
        long totalMem = 0;
        try {
            ActivityManager activityManager = ((ActivityManager) AppUtils.context.getSystemService(Context.ACTIVITY_SERVICE));
            ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(mem);
            }
            totalMem = mem.totalMem;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return (float) totalMem / (1024 * 1024 * 1024);
    }
}
