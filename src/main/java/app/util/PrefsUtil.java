/*
 * Reads one boolean straight from the private "Preferences" shared-preferences file, returning the
 * default when the key is absent.
 */
package app.util;

import android.content.Context;

/**
 * Reads the app's "Preferences" file without a settings object.
 */
public class PrefsUtil {
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
