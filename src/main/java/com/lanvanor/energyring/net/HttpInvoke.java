/*
 * Issues asynchronous GET requests, creating a new AsyncHttpClient for each call. Each outcome
 * goes to an inherited httpInvoke overload along with the caller's HttpCallback. On success that
 * overload gets the status and the raw response bytes. On failure it gets the status and the
 * Throwable, and the failure body is dropped.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.BaseHttpInvoke;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.util.LogUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * get请求
 */
public class HttpInvoke extends BaseHttpInvoke {

    public static AsyncHttpClient get(String url, RequestParams params, final HttpCallback handler) {
        AsyncHttpClient client = new AsyncHttpClient();
        //不重试，重试间隔500ms
        client.setMaxRetriesAndTimeout(0, 500);
        // With params, the logged address is url followed by "?" and the encoded params, for
        // example url?page=1. With null params, only the url is logged.
        LogUtil.w("get请求地址", url + (params == null ? "" : "?" + params.toString()));
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                httpInvoke(statusCode, responseBody, handler);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                httpInvoke(statusCode, error, handler);
            }
        });
        // The client is returned so the caller can keep a handle on the request it started.
        return client;
    }

    /**
     * Convenience overload that sends no query parameters.
     */
    public static AsyncHttpClient get(String url, final HttpCallback handler) {
        return get(url, null, handler);
    }
}
