/*
 * Reads and writes Boolean and String values in one private preferences file named after the
 * package, picking the typed getter or putter from the runtime type of the default or value.
 */
package kr.co.valdaren.YonhapNewsChina.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, kept in its SharedPreferences.
 */
public class SharedData {

    public enum Type {
        WELCOME, COACH_SECTION
    }

    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value of the default's type, Boolean or String.
     */
    public static Object getSharedData(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return getPreferences(context).getBoolean(key, (Boolean) defaultValue);
        }
        // Any non-Boolean default is cast to String, so only Boolean, String or null defaults work
        // here.
        return getPreferences(context).getString(key, (String) defaultValue);
    }

    public static void saveSharedData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        editor.apply();
    }
}
