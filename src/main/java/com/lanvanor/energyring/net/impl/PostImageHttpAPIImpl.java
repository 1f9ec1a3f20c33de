/*
 * Uploads a list of image streams as one multipart POST with its own AsyncHttpClient, handing the
 * response to the caller's AsyncHttpResponseHandler instead of going through HttpInvoke.
 */
package com.lanvanor.energyring.net.impl;

import cn.ellafen.library.util.LogUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanvanor.energyring.net.PostImageHttpAPI;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * 上传图片
 */
public class PostImageHttpAPIImpl implements PostImageHttpAPI {


    @Override
    public void uploadImage(List<InputStream> images, AsyncHttpResponseHandler callback) throws FileNotFoundException {
        RequestParams p=new RequestParams();
        for (int i=0;i<images.size();i++){
            // Each stream is keyed by its index with a matching file name, e.g. the third image
            // becomes part "2" named "2.jpg"; autoClose true lets RequestParams close the stream
            // after sending.
            p.put(i+"",images.get(i),i+".jpg","multipart/form-data",true);
        }
        AsyncHttpClient client=new AsyncHttpClient();
        LogUtil.w("上传文件;",POST_IMAGE_URL+"?"+p.toString());
        // One retry and a 10,000 ms timeout apply to this client only.
        client.setMaxRetriesAndTimeout(1,10*1000);
        client.post(POST_IMAGE_URL,p,callback);
    }
}
