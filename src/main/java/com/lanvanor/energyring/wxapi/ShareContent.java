/*
 * Carries a share's link, title and description, and writes them to and reads them from a Parcel.
 */
package com.lanvanor.energyring.wxapi;

import android.os.Parcel;
import android.os.Parcelable;

/** What a share sends: a link, a title and a description. */
public class ShareContent implements Parcelable {
    public String url;
    public String title;
    public String content;

    public ShareContent(String url, String title, String content) {
        this.url = url;
        this.title = title;
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(content);
    }

    public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {
        @Override
        public ShareContent createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the three reads match the write order
            // url, title, content. Changing one order without the other would swap fields.
            return new ShareContent(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };
}
