package app.util;

import app.prefs.PrefsManager;
import app.prefs2.PrefsStore;

/**
 * Shortcut to the general settings store of PrefsManager.
 */
public final class AppPrefs {

    public static final PrefsStore store = PrefsManager.getInstance().store;
}
