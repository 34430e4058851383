package com.zaltefen.springrain.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * JSON text to a bean or to a key/value map; text that does not parse gives null.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            LogUtils.e("JsonUtil", "parseJsonToBean " + e);
            return null;
        }
    }

    public static HashMap<String, Object> parseJsonToMap(String json) {
        try {
            return GSON.fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            LogUtils.e("JsonUtil", "parseJsonToMap " + e);
            return null;
        }
    }
}
