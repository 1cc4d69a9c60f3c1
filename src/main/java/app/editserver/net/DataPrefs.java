/*
 * Gives shared access to the app's private "data" SharedPreferences; the write helpers save with
 * apply, which updates the in-memory values at once and writes to disk later.
 */
package app.editserver.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvinia.face.app.App;

/**
 * SharedPreferences 辅助类
 */
public final class DataPrefs {

    public static SharedPreferences prefs = App.instance.getSharedPreferences("data", Context.MODE_PRIVATE);

    public static SharedPreferences getPrefs() {
        // The field is public and non-final, so it is reopened if it was cleared.
        if (prefs == null) {
            prefs = App.instance.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void setTokenGenTime(long time) {
        getPrefs().edit().putLong("server_token_gen_time", time).apply();
    }

    public static void putString2(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

}
