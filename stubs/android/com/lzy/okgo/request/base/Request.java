/*
 * Replacement for OkGo's Request (com.lzy.okgo): one HTTP request being set up (url, params, tag, cache
 * settings) and run through okhttp3 by execute(callback). R is the concrete request type the setters return.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected HttpParams params = new HttpParams();
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected long cacheTime = CacheEntity.CACHE_NEVER_EXPIRE;

    private volatile boolean canceled;
    private volatile Call call;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** copies the given params in (a key given again replaces the earlier values) */
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode == null ? CacheMode.NO_CACHE : cacheMode;
        return (R) this;
    }

    /** ms a stored entry stays usable; CacheEntity.CACHE_NEVER_EXPIRE (default) for ever */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** the okhttp3 request from the current url and params */
    protected abstract okhttp3.Request generateRequest();

    /** url with every param value in its query */
    protected HttpUrl urlWithParams() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("unexpected url: " + url);
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                builder.addQueryParameter(e.getKey(), value);
            }
        }
        return builder.build();
    }

    /** called by OkGo.cancelTag: no further callback of this request is delivered */
    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Runs the request: onStart on the main thread (params added there are sent), then the request is built and
     * run on a worker (convertResponse there), then onCacheSuccess (cache mode), onSuccess or onError, and
     * onFinish on the main thread. A cancelled request (OkGo.cancelTag) delivers nothing more.
     */
    public void execute(AbsCallback<?> callback) {
        final AbsCallback<T> cb = (AbsCallback<T>) callback;
        final OkGo okGo = OkGo.getInstance();
        okGo.register(this);
        okGo.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (canceled) {
                    okGo.unregister(Request.this);
                    return;
                }
                if (cb != null) cb.onStart(Request.this);
                final okhttp3.Request request;
                final String key;
                try {
                    request = generateRequest().newBuilder().tag(tag).build();
                    key = cacheKey != null ? cacheKey : urlWithParams().toString();
                } catch (Exception e) {
                    deliver(cb, null, Response.<T>error(false, null, e));
                    return;
                }
                okGo.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        runCall(cb, request, key);
                    }
                });
            }
        });
    }

    /**
     * Makes a single attempt: this stub has no retry count, unlike OkGo's requests, which can
     * repeat a failed call.
     */
    private void runCall(final AbsCallback<T> cb, okhttp3.Request request, String key) {
        final OkGo okGo = OkGo.getInstance();
        if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
            CacheEntity<String> entry = CacheManager.getInstance().getRaw(key);
            if (entry != null && !entry.checkExpire(cacheTime, System.currentTimeMillis())) {
                try {
                    okhttp3.Response cached = new okhttp3.Response.Builder()
                            .request(request)
                            .protocol(Protocol.HTTP_1_1)
                            .code(200)
                            .message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json;charset=utf-8"), entry.getData()))
                            .build();
                    T data = cb == null ? null : cb.convertResponse(cached);
                    final Response<T> cacheResponse = Response.success(true, data, null);
                    okGo.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!canceled && cb != null) cb.onCacheSuccess(cacheResponse);
                        }
                    });
                } catch (Throwable ignored) {
                    // an unreadable entry is skipped: the network answer follows
                }
            }
        }
        if (canceled) {
            okGo.unregister(this);
            return;
        }
        okhttp3.Response raw = null;
        try {
            call = okGo.getOkHttpClient().newCall(request);
            if (canceled) call.cancel();
            raw = call.execute();
            int code = raw.code();
            if (code == 404 || code >= 500) {
                raw.close();
                // Reports a plain IOException for a 404 or 5xx answer, where OkGo gives its own
                // HttpException for the same codes.
                deliver(cb, null, Response.<T>error(false, raw, new IOException("HTTP " + code + " " + raw.message())));
                return;
            }
            ResponseBody body = raw.body();
            byte[] bytes = body == null ? null : body.bytes();
            MediaType type = body == null ? null : body.contentType();
            okhttp3.Response buffered = bytes == null ? raw
                    : raw.newBuilder().body(ResponseBody.create(type, bytes)).build();
            T data = cb == null ? null : cb.convertResponse(buffered);
            if (cacheMode != CacheMode.NO_CACHE && bytes != null && data != null) {
                // Stores only the buffered body text, not the converted object and response
                // headers that OkGo's cache keeps, so a later cache hit is converted again through
                // convertResponse from a made-up 200 answer.
                CacheManager.getInstance().replace(key, new String(bytes, type != null && type.charset() != null
                        ? type.charset() : java.nio.charset.Charset.forName("UTF-8")));
            }
            deliver(cb, Response.success(false, data, buffered), null);
        } catch (Throwable e) {
            if (raw != null) raw.close();
            deliver(cb, null, Response.<T>error(false, raw, e));
        }
    }

    private void deliver(final AbsCallback<T> cb, final Response<T> success, final Response<T> error) {
        final OkGo okGo = OkGo.getInstance();
        okGo.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                okGo.unregister(Request.this);
                if (canceled || cb == null) return;
                if (success != null) {
                    cb.onSuccess(success);
                } else {
                    cb.onError(error);
                }
                cb.onFinish();
            }
        });
    }
}
