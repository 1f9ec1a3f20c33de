// Stand-in for the WeChat SDK: the message of a share.
package com.tencent.mm.sdk.modelmsg;

/** Share message: texts, thumbnail and one media object. */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Content a message can carry. */
    public interface IMediaObject {
    }
}
