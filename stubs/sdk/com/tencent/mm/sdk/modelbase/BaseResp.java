// Stand-in for the WeChat SDK: the base of answers from WeChat.
package com.tencent.mm.sdk.modelbase;

/** An answer: errCode 0 is success. */
public abstract class BaseResp {
    public int errCode;
    public String transaction;
}
