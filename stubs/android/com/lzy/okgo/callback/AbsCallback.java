/*
 * Replacement for OkGo's AbsCallback (com.lzy.okgo): the callbacks of one request. All run on the main thread
 * except convertResponse, which runs on the network thread. Order: onStart (before the request is built, so
 * params added there are sent), [onCacheSuccess], onSuccess or onError, onFinish.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    /** a stored entry of the cache (CacheMode.FIRST_CACHE_THEN_REQUEST), before the network answer */
    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    /** turns the HTTP answer into T (network thread); a throw is delivered to onError */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
