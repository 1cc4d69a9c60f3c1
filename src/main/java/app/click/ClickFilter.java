/*
 * Decides whether a click on a view should be dropped: each view id gets one ClickRecord in the
 * shared bounded list in throttle, and that record's timing check gives the answer. Null views and
 * CompoundButton views always pass.
 */
package app.click;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.play.core.assetpacks.ClickRecords;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 点击过滤控制，如果连续时间过短的点击，会过滤
 */
public final class ClickFilter {

    public static final ClickRecords throttle = new ClickRecords();

    /**
     * 判断两个点击距离是不是太短了
     */
    public static boolean isRepeatedClick(View v) {
        if (v != null && !(v instanceof CompoundButton)) {
            int id = v.getId();
            // Scans a snapshot copy, and the first record with this id decides. Views with no id
            // set all report View.NO_ID, so they share one record.
            for (ClickRecord record : new ArrayList<>(throttle.records)) {
                if (record.viewId == id) {
                    return record.isTooFrequent();
                }
            }
            ClickRecord record = new ClickRecord(id);
            LinkedList<ClickRecord> records = throttle.records;
            // 记录满了就丢掉最早的
            if (records.size() >= throttle.capacity) {
                // When the list is full, the head (the oldest record offered) is dropped to make
                // room.
                records.poll();
            }
            records.offer(record);
            return record.isTooFrequent();
        }
        return false;
    }

}
