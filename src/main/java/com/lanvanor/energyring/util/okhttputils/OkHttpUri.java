/*
 * Wraps an Android Uri.Builder so a URL can be parsed once, extended by chained append calls, and
 * read out with toString.
 */
package com.lanvanor.energyring.util.okhttputils;

import android.net.Uri;
import android.text.TextUtils;

public class OkHttpUri {
    private Uri.Builder builder;

    private OkHttpUri(Uri.Builder builder) {
        this.builder = builder;
    }

    public static OkHttpUri parse(final String url) {
        return new OkHttpUri(Uri.parse(url).buildUpon());
    }

    public OkHttpUri append(String key, String value) {
        // 空的键或值不添加到查询参数中
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // appendQueryParameter encodes the key and value, and a repeated key is added again
            // rather than replacing the earlier one.
            this.builder = this.builder.appendQueryParameter(key, value);
        }
        return this;
    }

    public OkHttpUri append(String key, int value) {
        // The int becomes its decimal string, so 0 is still appended as "0", since only empty
        // strings are skipped.
        return this.append(key, value + "");
    }

    @Override
    public String toString() {
        return builder != null ? this.builder.toString() : "";
    }
}
