// Stand-in for the Weibo share SDK: the result of a share.
package com.sina.weibo.sdk.api.share;

/** Share result: errCode 0 done, 1 cancelled, 2 failed. */
public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
