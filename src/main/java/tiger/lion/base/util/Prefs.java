/*
 * Stores and reads simple settings through one process-wide instance built by init, which
 * BaseActivity calls each time a screen is created. put picks the typed SharedPreferences setter
 * from the value's runtime type, and get picks the getter from the default's type. A key must
 * therefore be read back with a default of the same type it was written with.
 */
package tiger.lion.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings kept in SharedPreferences, so they outlive the activity that wrote them.
 */
public class Prefs {

    /**
     * Null until init runs; each later init replaces it with a new wrapper over the same "prefs"
     * file.
     */
    private static Prefs instance;
    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Holding the application context keeps the instance from keeping an activity alive.
        instance = new Prefs(context.getApplicationContext());
    }

    public static Prefs getInstance() {
        return instance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Every other type, including Double and null, is stored in string form; null becomes
            // the text "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, while the in-memory value is visible to get at
        // once.
        editor.apply();
    }

    /**
     * Reads the value as the type of defaultValue.
     */
    public Object get(String key, Object defaultValue) {
        // A key stored with another type makes SharedPreferences throw ClassCastException; for
        // example, put("n", 5) followed by get("n", 5L) fails in getLong.
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // Strings and any other default type are read back as strings; a null default stays null.
        return preferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
