/*
 * Holds the base server URL and a photo search endpoint built by appending a path and query to it.
 */
package com.lanvanor.energyring.util.okhttputils;

public class HMAPI {
    public static final String URL="http://192.168.2.13:8888";
    public static final String PHOTO=URL+"/Study/Search?types=3&content=2";
}
