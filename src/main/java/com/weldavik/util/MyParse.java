package com.weldavik.util;

/**
 * Formats server dates for display.
 */
public class MyParse {

    /**
     * "2017-05-02T10:20:30.123" or "2017-05-02 10:20:30" gives "2017-05-02 10:20".
     */
    public static String parseDate(String date) {
        if (date == null) {
            return "";
        }
        date = date.replace('T', ' ');
        return date.length() > 16 ? date.substring(0, 16) : date;
    }
}
