package app.prefs;

import app.prefs2.PrefsStore;

/**
 * The app's general settings file (first start, album hints, rating, market flag), created on
 * first use.
 */
public final class PrefsManager {

    private static volatile PrefsManager instance;

    public final PrefsStore store = new PrefsStore("app_settings");

    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }
}
