/*
 * Replacement for OkGo's CacheEntity (com.lzy.okgo): one stored response under its cache key.
 */
package com.lzy.okgo.cache;

public class CacheEntity<T> {

    /** cacheTime value that never expires */
    public static final long CACHE_NEVER_EXPIRE = -1;

    private String key;
    private long localExpire;
    private T data;

    public CacheEntity(String key, long localExpire, T data) {
        this.key = key;
        this.localExpire = localExpire;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    /** the time (ms) the entry was stored */
    public long getLocalExpire() {
        return localExpire;
    }

    public T getData() {
        return data;
    }

    /** expired when cacheTime (ms) has passed since it was stored; CACHE_NEVER_EXPIRE never expires */
    public boolean checkExpire(long cacheTime, long now) {
        if (cacheTime == CACHE_NEVER_EXPIRE) return false;
        return localExpire + cacheTime < now;
    }
}
