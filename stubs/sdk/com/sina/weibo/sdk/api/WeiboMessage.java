// Stand-in for the Weibo share SDK: the message a share request carries.
package com.sina.weibo.sdk.api;

/** Message sent to Weibo; holds one web page object. */
public class WeiboMessage {
    public WebpageObject mediaObject;
}
