/*
 * Sends POST requests with loopj's AsyncHttpClient and turns every outcome into one
 * HttpCallback.onResponse call carrying a status code and JSON text. Success passes the raw body
 * through; failure builds a JSON envelope with IsSuccess, Code and Msg instead.
 */
package cn.ellafen.library.net;

import android.os.Looper;

import cn.ellafen.library.util.LogUtil;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;

/**
 * loopj HTTP helpers; answers reach the HttpCallback on the main looper.
 */
public class BaseHttpInvoke {

    public static AsyncHttpClient post(String url, RequestParams params, final HttpCallback handler) {
        // A new client for each request; it is returned so the caller keeps a handle on it.
        AsyncHttpClient client = new AsyncHttpClient();
        //不重试，重试间隔500ms
        client.setMaxRetriesAndTimeout(0, 500);
        LogUtil.w("post请求地址", url + (params == null ? "" : "?" + params.toString()));
        // The handler is bound to the main looper, so both callbacks, and with them the
        // HttpCallback, run on the main thread.
        client.post(url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                httpInvoke(statusCode, responseBody, handler);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                httpInvoke(statusCode, error, handler);
            }
        });
        return client;
    }

    protected static void httpInvoke(int statusCode, byte[] responseBody, HttpCallback handler) {
        // A null body becomes an empty string; bytes are decoded as UTF-8 whatever the response
        // declares.
        String json = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8);
        LogUtil.w("请求结果", statusCode + " " + json);
        handler.onResponse(statusCode, json);
    }

    /**
     * Failure: a non-200 code and a failed envelope, so callers that parse without checking the code still work.
     */
    protected static void httpInvoke(int statusCode, Throwable error, HttpCallback handler) {
        LogUtil.e("请求失败", statusCode + " " + error);
        // true keeps insertion order, so a request that never got an answer (status 0) yields
        // {"IsSuccess":false,"Code":0,"Msg":...} with the keys in that order.
        JSONObject body = new JSONObject(true);
        body.put("IsSuccess", false);
        body.put("Code", statusCode);
        body.put("Msg", "网络连接失败");
        // A failure that still carries status 200 is passed on as 0, so a caller testing for 200
        // does not take it as success.
        handler.onResponse(statusCode == 200 ? 0 : statusCode, body.toJSONString());
    }
}
