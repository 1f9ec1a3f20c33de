/*
 * Static gate in front of android.util.Log: messages are written only after setDebugMode(true),
 * and debugMode starts false.
 */
package cn.ellafen.library.util;

import android.util.Log;

/**
 * Log that writes only in debug mode.
 */
public class LogUtil {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void e(String tag, String msg) {
        if (debugMode) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (debugMode) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
