/*
 * Replacement for OkGo's CacheMode (com.lzy.okgo): how a request uses the response cache.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** no cache: only the network */
    NO_CACHE,
    /** a stored entry is delivered first through onCacheSuccess, then the network is asked and its answer stored */
    FIRST_CACHE_THEN_REQUEST
}
