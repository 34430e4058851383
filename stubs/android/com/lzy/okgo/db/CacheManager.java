/*
 * Replacement for OkGo's CacheManager (com.lzy.okgo): the response cache. Each entry is the response body text
 * under its cache key with the time it was stored; kept in the SharedPreferences file "okgo_cache" once
 * OkGo.getInstance().init(app) has given a context, in memory before that.
 */
package com.lzy.okgo.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    private static final String PREFS = "okgo_cache";
    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, String> memory = new HashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = OkGo.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** the stored body text of the key with its store time, or null */
    public synchronized CacheEntity<String> getRaw(String key) {
        if (key == null) return null;
        SharedPreferences prefs = prefs();
        String stored = prefs != null ? prefs.getString(key, null) : memory.get(key);
        if (stored == null) return null;
        try {
            JSONObject json = new JSONObject(stored);
            return new CacheEntity<>(key, json.getLong("time"), json.getString("body"));
        } catch (Exception e) {
            return null;
        }
    }

    /** the entry of the key with its body parsed (Gson) into clazz, or null when nothing is stored */
    public <T> CacheEntity<T> get(String key, Class<T> clazz) {
        CacheEntity<String> raw = getRaw(key);
        if (raw == null) return null;
        T data = String.class.equals(clazz) ? clazz.cast(raw.getData()) : new Gson().fromJson(raw.getData(), clazz);
        return new CacheEntity<>(key, raw.getLocalExpire(), data);
    }

    /** stores (or replaces) the body text of the key, stamped now */
    public synchronized void replace(String key, String body) {
        if (key == null || body == null) return;
        String stored;
        try {
            JSONObject json = new JSONObject();
            json.put("time", System.currentTimeMillis());
            json.put("body", body);
            stored = json.toString();
        } catch (Exception e) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, stored).apply();
        } else {
            memory.put(key, stored);
        }
    }

    public synchronized boolean remove(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            return prefs.edit().remove(key).commit();
        }
        memory.remove(key);
        return true;
    }

    /** removes every entry; true when done */
    public synchronized boolean clear() {
        memory.clear();
        SharedPreferences prefs = prefs();
        return prefs == null || prefs.edit().clear().commit();
    }
}
