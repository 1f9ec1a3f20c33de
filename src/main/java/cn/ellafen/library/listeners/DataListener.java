package cn.ellafen.library.listeners;

/**
 * 数据监听
 */
public interface DataListener<T> {
    /**
     * 完成加载数据
     *
     * @param data 数据
     */
    void onComplete(T data);
}
