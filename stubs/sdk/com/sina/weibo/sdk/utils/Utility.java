// Stand-in for the Weibo share SDK: its helper for request ids.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

/** Static helpers. */
public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
