// Stand-in for the Weibo login SDK: its error type.
package com.sina.weibo.sdk.exception;

/** A failed Weibo call. */
public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
