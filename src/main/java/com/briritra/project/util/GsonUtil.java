package com.briritra.project.util;

import com.google.gson.Gson;

/**
 * JSON to VO and back; deser gives null for text that is not the VO's JSON.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T deser(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogUtil.e("GsonUtil", e.toString());
            return null;
        }
    }

    public static String ser(Object object) {
        return GSON.toJson(object);
    }
}
