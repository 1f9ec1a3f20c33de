/*
 * Adapts the OkHttp Callback so that subclasses receive results on the Android main thread. Both
 * network callbacks are final and repost their work to a main-looper handler, which then calls the
 * abstract onOkHttpFailure or onOkHttpResponse. JSON, cast and I/O errors thrown while handling a
 * response are routed to onOkHttpFailure with a null request, so implementations must accept a
 * null request there. loadingDialog is a public field that this class never reads or writes.
 */
package com.lanvanor.energyring.util.okhttputils;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;

public abstract class OkhttpCallback implements Callback {
    public ProgressDialog loadingDialog;
    //get main thread handler to loading resource
    //获取主线程的handler
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 请求失败时切换到UI线程回调onOkHttpFailure
     */
    @Override
    public final void onFailure(final Request request, final IOException e) {
        // OkHttp calls onFailure off the main thread; posting lets onOkHttpFailure touch views
        // directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onOkHttpFailure(request, e);
            }
        });
    }

    /**
     * 此方法在当前为子线程中
     * 由于不能操作UI，需要显式的切换到UI线程
     */
    @Override
    public final void onResponse(final Response response) throws IOException {
        // Handling is deferred to the main thread, so onOkHttpResponse itself runs there, not on
        // the OkHttp thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onOkHttpResponse(response);
                } catch (JSONException e) {
                    //the response data is not correct JSON format
                    //转换json出错,Json数据格式错误
                    LogUtil.e("okhttp jsonException:" + e.getMessage());
                    // The request is null because this failure arose while handling the response,
                    // not while sending it.
                    onOkHttpFailure(null,e);
                }catch (ClassCastException e){
                    LogUtil.e("okhttp jsonException:" + e.getMessage());
                    onOkHttpFailure(null,e);
                } catch (IOException e) {
                    LogUtil.e("okhttp jsonException:" + e.getMessage());
                    onOkHttpFailure(null,e);
                }
            }
        });
    }

    /**
     * cause occurs exception
     * 请求出现异常
     */
    public abstract void onOkHttpFailure(Request request,Exception e);

    /**
     * 请求成功
     * get request success
     */
    public abstract void onOkHttpResponse(Response response) throws IOException,JSONException;
}
