/*
 * Logging facade with verbose, debug and error levels, each with and without a tag, whose methods
 * all have empty bodies.
 */
package com.lanvanor.energyring.util.okhttputils;

/**
 * 日志输出已关闭,所有方法均不做处理
 */
public class LogUtil {
    private static final String TAG = "bamai";

    public static void v(String info) {
    }

    public static void v(String tag, String info) {
    }

    public static void d(String info) {
    }

    public static void d(String tag, String info) {
    }

    public static void e(String info) {
    }

    public static void e(String tag, String info) {
    }
}
