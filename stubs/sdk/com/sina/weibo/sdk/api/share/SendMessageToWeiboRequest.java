// Stand-in for the Weibo share SDK: a share request.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/** Request to share a message, identified by its transaction. */
public class SendMessageToWeiboRequest {
    public String transaction;
    public WeiboMessage message;
}
