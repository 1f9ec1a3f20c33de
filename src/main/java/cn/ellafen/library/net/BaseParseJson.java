package cn.ellafen.library.net;

import com.alibaba.fastjson.JSON;

/**
 * fastjson parsing; keys match fields case-insensitively (Data → data). Null or empty text gives null.
 */
public class BaseParseJson {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
