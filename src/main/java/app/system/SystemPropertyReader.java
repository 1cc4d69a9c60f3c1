/*
 * Looks up the platform's android.os.SystemProperties.get(String) by reflection once and reads
 * string properties through it. The constructor resolves the method into the static sysPropGetter,
 * and the static getSystemProperty reads through it. Until an instance has been constructed the
 * getter is null, so every lookup returns an empty string.
 */
package app.system;

import android.util.Log;

import java.lang.reflect.Method;

public final class SystemPropertyReader {

    public static SystemPropertyReader instance;

    /**
     * Set only by the constructor; it stays null if the class or its get method could not be
     * found.
     */
    public static Method sysPropGetter;

    public SystemPropertyReader() {
        Method method = null;
        Class<?> realClass = null;
        try {
            realClass = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            Log.e("c", e.getMessage());
            try {
                // If Class.forName fails, a second attempt goes through the system class loader
                // before giving up.
                ClassLoader cl = ClassLoader.getSystemClassLoader();
                realClass = cl.loadClass("android.os.SystemProperties");
            } catch (ClassNotFoundException ex) {
                Log.e("c", ex.getMessage());
                realClass = null;
            }
        }
        if (realClass != null) {
            try {
                method = realClass.getMethod("get", String.class);
            } catch (Exception e3) {
                Log.e("c", e3.getMessage());
            }
        }
        // Each construction overwrites the shared static, including with null when the lookup
        // failed.
        sysPropGetter = method;
    }

    public static String getSystemProperty(String key) {
        String propValue = null;
        try {
            if (sysPropGetter != null) {
                // The invoke receiver is null because the target method is static.
                propValue = (String) sysPropGetter.invoke(null, key);
            }
            if (propValue != null) {
                return propValue.trim();
            }
        } catch (Exception e) {
        }
        // Returns an empty string when the getter is missing, when the value is null, or when the
        // invoke throws; otherwise it returns the value trimmed.
        return "";
    }
}
