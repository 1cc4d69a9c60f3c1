/*
 * Reads and writes single values in a private SharedPreferences file named at construction. Each
 * put opens its own editor and commits through apply, which writes asynchronously.
 * AppUtils.context must be set before a store is constructed.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtils;

public final class PrefsStore {
    public final SharedPreferences prefs;
    /** The same SharedPreferences as prefs. */
    public final SharedPreferences preferences;

    public PrefsStore(String fileName) {
        prefs = AppUtils.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        preferences = prefs;
    }

    public final int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    /**
     * The Integer is unboxed, so a null value throws NullPointerException.
     */
    public final void putInt(String key, Integer value) {
        prefs.edit().putInt(key, value).apply();
    }

    public final void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public final void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public final void putInt2(String key, int value) {
        putInt(key, value);
    }

    public final void putLong2(String key, long value) {
        putLong(key, value);
    }
}
