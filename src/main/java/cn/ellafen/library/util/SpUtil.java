package cn.ellafen.library.util;

import android.content.Context;

/**
 * Boolean flags in the library's own preferences file; a flag never written reads true.
 */
public class SpUtil {

    private static final String SP_NAME = "library_flags";

    public static boolean readBooleanSp(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static void writeBooleanSP(Context context, String key, boolean value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
