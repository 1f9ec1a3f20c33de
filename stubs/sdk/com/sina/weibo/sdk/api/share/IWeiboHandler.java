// Stand-in for the Weibo share SDK: the callback of a share.
package com.sina.weibo.sdk.api.share;

/** Holder of the share callback interface. */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse resp);
    }
}
