/*
 * Two static helpers: encoding a Bitmap as PNG bytes, and trimming trailing zeros from decimal
 * text.
 */
package com.lanvanor.energyring.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Small helpers for sharing and price text.
 */
public class Util {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Recycling must come after compress, because a recycled bitmap can no longer be
        // compressed.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * "12.50" gives "12.5", "12.00" gives "12".
     */
    public static String subZeroAndDot(String number) {
        // Only text with a dot after its first char is trimmed, so "1200" keeps its zeros and
        // ".50" is returned unchanged.
        if (number != null && number.indexOf('.') > 0) {
            number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return number;
    }
}
