package cn.ellafen.library.net;

/**
 * HTTP answer, delivered on the main thread: the status code and the body text.
 */
public interface HttpCallback {
    void onResponse(int code, String json);
}
