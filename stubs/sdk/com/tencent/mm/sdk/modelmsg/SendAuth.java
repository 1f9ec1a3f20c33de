// Stand-in for the WeChat SDK: the login request and its answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Holder of the login request and answer. */
public class SendAuth {

    /** Login request with the wanted scope. */
    public static class Req extends BaseReq {
        public String scope;
    }

    /** Login answer carrying the auth code. */
    public static class Resp extends BaseResp {
        public String code;
    }
}
