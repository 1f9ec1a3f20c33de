/*
 * Percent-encodes strings for use in URLs and decodes them back, using UTF-8 in both directions.
 */
package com.lanvanor.energyring.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlParse {

    //用URLEncoder解决中文路径,防止编码错误
    public static String parse2URL(String URLString) {
        try {
            return URLEncoder.encode(URLString, "UTF-8");
        } catch (Exception e) {
            //如果出现异常,则截取到最后的百分号之前再重新编码
            String truncated = URLString.substring(0, URLString.lastIndexOf("%"));
            return parse2URL(truncated);
        }
    }
    //解码
    public static String parseFromURL(String URLString) {
        try {
            return URLDecoder.decode(URLString, "UTF-8");
        } catch (Exception e) {

        }
        // Any decode failure, such as a malformed percent escape, falls back to returning the
        // input unchanged.
        return URLString;
     }
}
