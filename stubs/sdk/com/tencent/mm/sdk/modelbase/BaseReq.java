// Stand-in for the WeChat SDK: the base of requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

/** A request, identified by its transaction. */
public abstract class BaseReq {
    public String transaction;
}
