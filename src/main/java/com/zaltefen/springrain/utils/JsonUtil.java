package com.zaltefen.springrain.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * JSON text to a bean or to a key/value map; text that does not parse gives null. In a map, whole
 * numbers stay whole (1, not 1.0): callers parse them with Integer.parseInt.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();
    private static final Gson MAP_GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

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
            return MAP_GSON.fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            LogUtils.e("JsonUtil", "parseJsonToMap " + e);
            return null;
        }
    }
}
