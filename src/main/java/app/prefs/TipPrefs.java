package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppHolder;

/**
 * Which "where does this image come from" tips the user has dismissed (SP_KEY_IMAGE_FROM_...).
 * prefs, preferences and sharedPreferences are the same file.
 */
public final class TipPrefs {

    public static final TipPrefs instance = new TipPrefs();

    public final SharedPreferences prefs;
    public final SharedPreferences preferences;
    public final SharedPreferences sharedPreferences;

    private TipPrefs() {
        prefs = AppHolder.context.getSharedPreferences("tip_prefs", Context.MODE_PRIVATE);
        preferences = prefs;
        sharedPreferences = prefs;
    }
}
