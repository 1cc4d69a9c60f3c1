/*
 * Remembers when one view id last passed the filter, and rejects a new click that comes within
 * 1000 ms of that time.
 */
package app.click;

import java.util.Calendar;

/**
 * 点击记录，用于判断两个点击事件之间的间隔够不够远
 */
public final class ClickRecord {

    public final int viewId;
    public long lastTime = 0;

    public ClickRecord(int viewId) {
        this.viewId = viewId;
    }

    /**
     * 当前时间和viewId上次被点击的时间距离是不是太近了
     */
    public final boolean isTooFrequent() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();

        // 正常情况，看两次点击事件间隔时间够不够远
        if (currentTime - lastTime > 1000) {
            lastTime = currentTime;
            return false;

            // 特殊情况，系统时间后退了，重置记录时间
        } else if (currentTime < lastTime) {
            lastTime = currentTime;
            return false;
        }

        // A rejected click leaves lastTime unchanged. After a pass at 5000 ms, a click at 5600 is
        // rejected and one at 6001 passes, because the gap is measured from the last accepted
        // click.
        return true;
    }

}
