/*
 * Holds the app's private SharedPreferences file named "data", created when the class loads.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

import app.fenvinia.AppContextHolder;

public final class DataPrefsHolder {

    public static SharedPreferences prefs = AppContextHolder.context.getSharedPreferences("data", Context.MODE_PRIVATE);

    public static SharedPreferences getPrefs() {
        // Recreates the instance if the public field has been set to null.
        if (prefs == null) {
            prefs = AppContextHolder.context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
