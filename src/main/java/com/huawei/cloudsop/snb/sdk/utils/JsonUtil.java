package com.huawei.cloudsop.snb.sdk.utils;

import com.google.gson.Gson;

/**
 * json util
 *
 */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /**
     * parse json into an object of the given class
     *
     * @param content json
     * @param clazz target class
     * @param <T> target type
     * @return object, null for empty content
     */
    public static <T> T parse(String content, Class<T> clazz) {
        return GSON.fromJson(content, clazz);
    }
}
