/*
 * Declares a multi-image upload that takes open input streams and a loopj response handler instead
 * of the HttpCallback used elsewhere.
 */
package com.lanvanor.energyring.net;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * 图片上传
 */
public interface PostImageHttpAPI extends HttpAPI {
    /**
     * Declares FileNotFoundException, so every caller must handle or rethrow it.
     */
    void uploadImage(final List<InputStream> files, AsyncHttpResponseHandler handler) throws FileNotFoundException;

    String POST_IMAGE_URL = URL + "/Other/Article_PostFile";

}
