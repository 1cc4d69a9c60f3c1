package crashlytics.report;

import app.prefs2.PrefsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Named preference stores for counters kept across launches (ad pop counts and times); one
 * PrefsStore per name, made on first use.
 */
public final class EventTracker {

    public static final String DEFAULT_STORE = "event_tracker";
    private static final EventTracker INSTANCE = new EventTracker();
    private final Map<String, PrefsStore> stores = new HashMap<>();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public synchronized PrefsStore getStore(String name) {
        PrefsStore store = stores.get(name);
        if (store == null) {
            store = new PrefsStore(name);
            stores.put(name, store);
        }
        return store;
    }

    public PrefsStore getDefaultStore() {
        return getStore(DEFAULT_STORE);
    }
}
