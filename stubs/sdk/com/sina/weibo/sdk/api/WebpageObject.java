// Stand-in for the Weibo share SDK: the web page object of a share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** A web page to share: link, texts and thumbnail. */
public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
