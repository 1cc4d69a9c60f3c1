/*
 * Maps three Priority values to the integers 0, 1 and 2 and back. A HashMap is filled in the
 * static block, and a SparseArray is built from it for the reverse lookup. toValue throws
 * IllegalStateException for a priority missing from the map, and fromValue throws
 * IllegalArgumentException for any integer other than 0, 1 or 2.
 */
package priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import transport.Priority;

import java.util.HashMap;

/**
 * A static mapping of "priority" numbers and {@link Priority} values.
 */
public final class PriorityMapping {
    public static final SparseArray<Priority> priorityByValue;
    public static final HashMap<Priority, Integer> valueByPriority = new HashMap<>();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        priorityByValue = new SparseArray<>();
        for (Priority priority : valueByPriority.keySet()) {
            // HashMap iteration order is not sorted by value. SparseArray.append falls back to an
            // ordered insert when a key is lower than the last one added, so get still finds every
            // key.
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int toValue(@NonNull Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    @NonNull
    public static Priority fromValue(int priorityValue) {
        Priority priority = priorityByValue.get(priorityValue);
        if (priority == null) {
            throw new IllegalArgumentException(android.support.v4.media.a_2.join("Unknown Priority for value ", priorityValue));
        }
        return priority;
    }
}
