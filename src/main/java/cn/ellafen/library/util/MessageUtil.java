/*
 * Thin Toast wrappers: every overload ends in toastPrint, which makes and shows the toast at once,
 * so calls belong on a thread with a looper such as the main thread.
 */
package cn.ellafen.library.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class MessageUtil {

    public static void toastPrintShort(Context context, String message) {
        toastPrint(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * The resource id is turned into text through the given context first.
     */
    public static void toastPrintShort(Context context, int resId) {
        toastPrint(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void toastPrint(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Shows a message from the server.
     */
    public static void showMessage(Context context, String message) {
        // Server messages use the long duration, unlike the short helpers.
        toastPrint(context, message, Toast.LENGTH_LONG);
    }
}
